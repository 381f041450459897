/*
 * Builds and caches one Cruise Control API client per configured cluster name. At construction it
 * keeps only the clusters whose properties include a Cruise Control section. Each lookup goes
 * through a concurrent cache of futures: the client is built on the first request for a name, and
 * a name with no such section gets a failed future.
 */
package io.arenadata.adscc.cruise.control.service;

import io.arenadata.adscc.cruise.control.ClusterProperties;
import io.arenadata.adscc.cruise.control.ClusterProperties.CruiseControlProperties;
import io.arenadata.adscc.cruise.control.ClusterProperties.KafkaClusterProperties;
import io.arenadata.adscc.cruise.control.CruiseControlServerNotFoundException;
import io.arenadata.adscc.cruise.control.client.CruiseControlClientFactory;
import io.arenadata.adscc.ui.cruise.control.client.api.DefaultCruiseControlApi;
import io.vertx.core.Future;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class CruiseControlServiceImpl implements CruiseControlService {

    private final CruiseControlClientFactory cruiseControlClientFactory;
    private final Map<String, CruiseControlProperties> cruiseControlProperties;
    private final Map<String, Future<DefaultCruiseControlApi>> cruiseControlClients;

    public CruiseControlServiceImpl(CruiseControlClientFactory cruiseControlClientFactory,
                                    ClusterProperties clusterProperties) {
        this.cruiseControlClientFactory = cruiseControlClientFactory;
        this.cruiseControlProperties = extractCruiseControlProperties(clusterProperties);
        this.cruiseControlClients = new ConcurrentHashMap<>();
    }

    @Override
    public Future<DefaultCruiseControlApi> getCruiseControlClient(String clusterName) {
        // computeIfAbsent builds at most once per name, and failed futures are cached too, so an
        // unknown name keeps returning the same failure. A null name throws, because
        // ConcurrentHashMap rejects null keys.
        return cruiseControlClients.computeIfAbsent(clusterName, this::buildClient);
    }

    private Future<DefaultCruiseControlApi> buildClient(String clusterName) {
        // If the factory throws, the exception escapes computeIfAbsent and nothing is cached, so
        // the next call for that name tries again.
        return Optional.ofNullable(cruiseControlProperties.get(clusterName))
                .map(cruiseControlClientFactory::build)
                .map(Future::succeededFuture)
                .orElseGet(() -> Future.failedFuture(new CruiseControlServerNotFoundException(clusterName)));
    }


    /**
     * Clusters without a Cruise Control section are dropped here, and duplicate cluster names make
     * Collectors.toMap throw IllegalStateException during construction.
     */
    private Map<String, CruiseControlProperties> extractCruiseControlProperties(ClusterProperties clusterProperties) {
        return clusterProperties.getClusters()
                .stream()
                .filter(it -> it.getCruiseControl() != null)
                .collect(Collectors.toMap(KafkaClusterProperties::getName, KafkaClusterProperties::getCruiseControl));
    }

}
