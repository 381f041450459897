/*
 * Creates a Cruise Control API client from one cluster's Cruise Control settings.
 */
package io.arenadata.adscc.cruise.control.client;

import io.arenadata.adscc.cruise.control.ClusterProperties;
import io.arenadata.adscc.ui.cruise.control.client.api.DefaultCruiseControlApi;

public interface CruiseControlClientFactory {
    DefaultCruiseControlApi build(ClusterProperties.CruiseControlProperties properties);
}
