package io.arenadata.adscc.ui.utils;

import io.vertx.core.Future;

import java.util.function.Supplier;

/**
 * Turns blocking code into futures. A checked exception of type E thrown by the supplier or
 * runnable is meant to fail the returned future instead of propagating.
 */
public interface FutureExecutor {
    /**
     * Trying to process blocking operation and catch possible exception. Use {@link #tryExecuteBlocking(ThrowableRunnable)} to process Void returning blocking functions.
     */
    <T, E extends Exception> Future<T> tryExecuteBlocking(ThrowableSupplier<T, E> blockingFunc);

    /**
     * Trying to process blocking operation and catch possible exception. Use {@link #tryExecuteBlocking(ThrowableSupplier)} to process returning blocking functions
     */
    <E extends Exception> Future<Void> tryExecuteBlocking(ThrowableRunnable<E> blockingFunc);

    /**
     * Allows executing a function returning {@link Future} and having a timeout on it
     *
     * @param functionToExecute future supplier to be executed
     * @param durationTimeout   timeout duration
     * @return future with completed or failed (timeout) result
     */
    <T> Future<T> executeWithTimeout(Supplier<Future<T>> functionToExecute, long durationTimeout);
}
