/*
 * Contract with one no-argument, no-result operation for implementers that hold cached state.
 */
package io.arenadata.adscc.ui.service.kafka;

public interface ApplicationStateCacheableService {

    void clearCache();
}
