/*
 * Wraps code that can throw, and futures that can stall, into Vert.x futures. The two
 * tryExecuteBlocking overloads run a block on the worker pool and turn any thrown exception into a
 * failed future. executeWithTimeout races a supplied future against a timer that fails the result
 * with a TimeoutException.
 */
package io.arenadata.adscc.ui.utils.impl;

import io.arenadata.adscc.ui.utils.FutureExecutor;
import io.arenadata.adscc.ui.utils.ThrowableRunnable;
import io.arenadata.adscc.ui.utils.ThrowableSupplier;
import io.vertx.core.Future;
import io.vertx.core.Promise;
import io.vertx.core.Vertx;

import java.util.concurrent.TimeoutException;
import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class FutureExecutorImpl implements FutureExecutor {
    private final Vertx vertx;

    @Override
    public <T, E extends Exception> Future<T> tryExecuteBlocking(ThrowableSupplier<T, E> block) {
        // Passing false as the ordered flag lets several blocking blocks run in parallel instead
        // of one after another.
        return vertx.executeBlocking((Promise<T> blockingPromise) -> {
            try {
                blockingPromise.complete(block.get());
            } catch (Exception e) {
                blockingPromise.fail(e);
            }
        }, false);
    }

    @Override
    public Future<Void> tryExecuteBlocking(ThrowableRunnable block) {
        return vertx.executeBlocking(blockingPromise -> {
            try {
                block.run();
                blockingPromise.complete();
            } catch (Exception e) {
                blockingPromise.fail(e);
            }
        }, false);
    }

    @Override
    public <T> Future<T> executeWithTimeout(Supplier<Future<T>> supplier, long timeoutMs) {
        // The timer is armed before the supplier runs, so the time spent creating the future also
        // counts toward timeoutMs.
        return Future.future(promise -> {
            long timerId = vertx.setTimer(timeoutMs, id -> promise.fail(new TimeoutException("Timeout expired while waiting result")));

            // tryComplete and tryFail are used because the timer may already have failed the
            // promise, in which case a late result is dropped.
            supplier.get().onSuccess(result -> {
                vertx.cancelTimer(timerId);
                promise.tryComplete(result);
            }).onFailure(error -> {
                vertx.cancelTimer(timerId);
                promise.tryFail(error);
            });
        });
    }
}
