/*
 * An action with no result that may throw the checked exception E.
 */
package io.arenadata.adscc.ui.utils;

@FunctionalInterface
public interface ThrowableRunnable<E extends Exception> {
    void run() throws E;
}
