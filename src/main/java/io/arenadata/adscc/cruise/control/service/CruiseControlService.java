/*
 * Contract for getting, asynchronously, the Cruise Control API client of a named cluster.
 */
package io.arenadata.adscc.cruise.control.service;

import io.arenadata.adscc.ui.cruise.control.client.api.DefaultCruiseControlApi;
import io.vertx.core.Future;

public interface CruiseControlService {

    Future<DefaultCruiseControlApi> getCruiseControlClient(String clusterName);
}
