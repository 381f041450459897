/*
 * Supplies the current time in milliseconds through a single method.
 */
package io.arenadata.adscc.ui.utils;

public interface CurrentTimeProvider {
    long millis();
}
