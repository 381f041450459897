/*
 * Supplies a value of type T and may throw the checked exception E.
 */
package io.arenadata.adscc.ui.utils;

@FunctionalInterface
public interface ThrowableSupplier<T, E extends Exception> {
    T get() throws E;
}
