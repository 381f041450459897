/*
 * Gives the system clock's current time in milliseconds since the epoch, as a Spring bean.
 */
package io.arenadata.adscc.ui.utils.impl;

import io.arenadata.adscc.ui.utils.CurrentTimeProvider;
import org.springframework.stereotype.Component;

/**
 * Wall-clock time.
 */
@Component
public class SystemCurrentTimeProvider implements CurrentTimeProvider {

    @Override
    public long millis() {
        return System.currentTimeMillis();
    }
}
