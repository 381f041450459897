/*
 * Builds, per Kafka cluster and user, a list of Kafka Connect cluster summaries by querying each
 * connect cluster through the client, and caches that list under a TTL. getKafkaConnectClusters
 * reads the cluster state, keeps only the configured connect clusters whose names appear in the
 * state's metrics, and fans out to getKafkaConnectCluster for each one. That method checks
 * reachability, lists the connectors, and fetches each connector's config and status in parallel.
 * createKafkaConnectorTasksAndState merges each pair, and the factory aggregates the results.
 * Failures while talking to a connect cluster, except a ResourceNotFoundException from resolving
 * its URL, are logged and replaced by an empty list, a null entry or an OFFLINE zero-count
 * cluster, so one unreachable endpoint does not fail the whole list.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.ServerCacheProperties;
import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.object.KafkaConnectClusterFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectCluster;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaServerStatus;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatus;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.arenadata.adscc.ui.model.kafka.KafkaConnectorTasksAndState;
import io.arenadata.adscc.ui.service.cache.CacheManager;
import io.arenadata.adscc.ui.service.cache.TtlCacheService;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaClusterService;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectClusterService;
import io.vertx.core.Future;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Class that provide methods to work with Kafka Connect Cluster(kafka connectors)
 */
@Service
public class KafkaConnectClusterServiceImpl implements KafkaConnectClusterService {

    private static final Logger log = LoggerFactory.getLogger(KafkaConnectClusterServiceImpl.class);

    private final KafkaProperties kafkaProperties;
    private final KafkaConnectClient kafkaConnectClient;
    private final KafkaConnectClusterFactory kafkaConnectClusterFactory;
    private final KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory;
    private final KafkaClusterService kafkaClusterService;
    /**
     * Holds one result list per "cluster|user" key, kept for the TTL configured as
     * connectClustersTtlMs.
     */
    private final TtlCacheService<List<KafkaConnectCluster>> connectClustersCache;

    public KafkaConnectClusterServiceImpl(KafkaProperties kafkaProperties, KafkaConnectClient kafkaConnectClient,
                                          KafkaConnectClusterFactory kafkaConnectClusterFactory,
                                          KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory,
                                          KafkaClusterService kafkaClusterService,
                                          CacheManager cacheManager,
                                          ServerCacheProperties serverCacheProperties) {
        this.kafkaProperties = kafkaProperties;
        this.kafkaConnectClient = kafkaConnectClient;
        this.kafkaConnectClusterFactory = kafkaConnectClusterFactory;
        this.kafkaConnectClusterContextFactory = kafkaConnectClusterContextFactory;
        this.kafkaClusterService = kafkaClusterService;
        // Each service instance owns a single TTL cache named connectClusters.byCluster and
        // registers it with the injected CacheManager on the next line.
        this.connectClustersCache = new TtlCacheService<>("connectClusters.byCluster", serverCacheProperties.getConnectClustersTtlMs());
        cacheManager.register(this.connectClustersCache);
    }

    @Override
    public Future<List<KafkaConnectCluster>> getKafkaConnectClusters(String clusterName, String username) {
        // The key combines cluster and user because the cluster state is requested per user; for
        // cluster "prod" and user "u1" the key is "prod|u1".
        String key = clusterName + "|" + username;
        // The lambda is the loader handed to the cache for this key. It fetches the cluster state
        // first, because the connect cluster names allowed for display come from that state's
        // metrics.
        return this.connectClustersCache.get(key, () -> kafkaClusterService.getKafkaClusterState(clusterName, username)
                .compose(state -> {
                    // A null metrics object is treated as a state that has not been updated yet,
                    // so the request fails instead of returning an empty list.
                    if (state.getMetrics() != null) {
                        // Only connect clusters that are both configured for this cluster and
                        // named among the metrics' connects keys are queried. A configured one
                        // missing from the metrics is skipped, and a metrics name with no
                        // configuration is ignored.
                        Set<String> allowedConnects = state.getMetrics().getConnects().keySet();
                        Set<KafkaProperties.KafkaConnectProperties> kafkaConnectProperties = this.kafkaProperties
                                .getKafkaClusterProperties(clusterName).getKafkaConnectClusters().stream()
                                .filter(connect -> allowedConnects.contains(connect.getName()))
                                .collect(Collectors.toSet());
                        List<KafkaConnectClusterContext> kafkaConnectClusterInfoList = getKafkaConnectClusterInfoList(kafkaConnectProperties, clusterName);
                        List<Future<KafkaConnectCluster>> kafkaConnectClustersFutureList = kafkaConnectClusterInfoList.stream()
                                .map(this::getKafkaConnectCluster)
                                .toList();
                        // Future.join waits for every per-cluster future before completing, and
                        // fails if any of them failed. Here that happens only when
                        // getKafkaConnectCluster propagates a ResourceNotFoundException. Any null
                        // entries are dropped from the joined results.
                        return Future.join(new ArrayList<>(kafkaConnectClustersFutureList))
                                .map(futureList -> futureList.<KafkaConnectCluster>list().stream()
                                        .filter(Objects::nonNull)
                                        .collect(Collectors.toList()));
                    } else {
                        return Future.failedFuture("Cluster state has not yet been updated");
                    }
                }));
    }

    /**
     * Turns each selected connect cluster's properties into a context through the factory. The
     * contexts follow the Set's unspecified iteration order, so the order of the final list is not
     * fixed.
     */
    private List<KafkaConnectClusterContext> getKafkaConnectClusterInfoList(Collection<KafkaProperties.KafkaConnectProperties> kafkaConnectClusters,
                                                                            String clusterName) {
        return kafkaConnectClusters.stream()
                .map(kafkaConnectCluster -> kafkaConnectClusterContextFactory.create(clusterName, kafkaConnectCluster))
                .collect(Collectors.toList());
    }

    /**
     * An unreachable connect cluster yields an OFFLINE summary with all six counters at zero
     * rather than a failure. Only a ResourceNotFoundException from URL resolution makes this
     * future fail. For an ONLINE cluster, the connector names are listed first and then expanded
     * into per-connector details.
     */
    @Override
    public Future<KafkaConnectCluster> getKafkaConnectCluster(KafkaConnectClusterContext kafkaConnectClusterContext) {
        return getKafkaConnectClusterStatus(kafkaConnectClusterContext)
                .compose(kafkaServerStatus -> {
                    if (kafkaServerStatus == KafkaServerStatus.OFFLINE) {
                        return Future.succeededFuture(new KafkaConnectCluster(
                                kafkaConnectClusterContext.getConnectClusterName(), KafkaServerStatus.OFFLINE, 0, 0, 0, 0, 0, 0));
                    } else {
                        return getKafkaConnectors(kafkaConnectClusterContext)
                                .compose(kafkaConnectors -> createKafkaConnectCluster(kafkaConnectClusterContext, kafkaConnectors));
                    }
                });
    }

    /**
     * Resolves the URL and lists the connector names. On any failure it logs the error and
     * completes with an empty list, so an online cluster whose listing fails is reported with no
     * connectors instead of as offline.
     */
    private Future<List<String>> getKafkaConnectors(KafkaConnectClusterContext kafkaConnectClusterContext) {
        return Future.future(promise -> kafkaConnectClusterContext.getUrl()
                .compose(kafkaConnectClient::getKafkaConnectors)
                .onSuccess(promise::complete)
                .onFailure(error -> {
                    // The error is passed as the last argument to log.error, so SLF4J prints its
                    // stack trace after the formatted text.
                    String errMsg = String.format("List of connectors of Connect Cluster %s of Cluster %s is not accessible due to ",
                            kafkaConnectClusterContext.getConnectClusterName(), kafkaConnectClusterContext.getClusterName());
                    log.error(errMsg, error);
                    promise.complete(Collections.emptyList());
                })
        );
    }

    /**
     * Reachability is judged only by whether the context can resolve a URL; no request is sent to
     * the connect cluster here. A ResourceNotFoundException is propagated so the caller fails, and
     * any other error maps to OFFLINE.
     */
    private Future<KafkaServerStatus> getKafkaConnectClusterStatus(KafkaConnectClusterContext kafkaConnectClusterContext) {
        return Future.future(promise -> kafkaConnectClusterContext.getUrl()
                .onSuccess(url -> promise.complete(KafkaServerStatus.ONLINE))
                .onFailure(error -> {
                    // With two placeholders and three arguments, SLF4J fills the placeholders from
                    // the first two and logs the trailing exception as the throwable.
                    log.error("Connect Cluster {} of Cluster {} is not accessible due to ",
                            kafkaConnectClusterContext.getConnectClusterName(), kafkaConnectClusterContext.getClusterName(), error);
                    if (error instanceof ResourceNotFoundException) {
                        promise.fail(error);
                    } else {
                        promise.complete(KafkaServerStatus.OFFLINE);
                    }
                })
        );
    }

    /**
     * Fetches all connectors in parallel and waits for all of them. Entries that came back null
     * because their data could not be read are dropped before the factory aggregates the rest. For
     * an empty name list, the join completes at once with an empty list. If anything in the chain
     * still fails, otherwise substitutes an OFFLINE summary with zero counters.
     */
    private Future<KafkaConnectCluster> createKafkaConnectCluster(KafkaConnectClusterContext kafkaConnectClusterContext,
                                                                  List<String> kafkaConnectors) {
        return Future.join(kafkaConnectors.stream()
                        .map(connectorName -> getKafkaConnectorTasksAndState(kafkaConnectClusterContext, connectorName))
                        .collect(Collectors.toList()))
                .map(futureList -> futureList.<KafkaConnectorTasksAndState>list().stream()
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList()))
                .map(kafkaConnectorTasksAndStateList -> kafkaConnectClusterFactory.create(kafkaConnectorTasksAndStateList, kafkaConnectClusterContext.getConnectClusterName()))
                .otherwise(new KafkaConnectCluster(kafkaConnectClusterContext.getConnectClusterName(), KafkaServerStatus.OFFLINE, 0, 0, 0, 0, 0, 0));
    }

    /**
     * Config and status are fetched concurrently. Both fetches complete with null instead of
     * failing, so a missing part shows up as an exception thrown by
     * createKafkaConnectorTasksAndState inside map, and that exception reaches onFailure. The
     * connector then resolves to null and is dropped by createKafkaConnectCluster.
     */
    private Future<KafkaConnectorTasksAndState> getKafkaConnectorTasksAndState(KafkaConnectClusterContext kafkaConnectClusterContext,
                                                                               String connectorName) {
        return Future.future(promise -> Future.join(getClientKafkaConnector(kafkaConnectClusterContext, connectorName), getClientKafkaConnectorStatus(kafkaConnectClusterContext, connectorName))
                .map(cf -> createKafkaConnectorTasksAndState(cf.resultAt(0), cf.resultAt(1)))
                .onSuccess(promise::complete)
                .onFailure(error -> {
                    String errMsg = String.format("Data of Connector %s of Connect Cluster %s of Cluster %s is not accessible due to ",
                            connectorName, kafkaConnectClusterContext.getConnectClusterName(), kafkaConnectClusterContext.getClusterName());
                    log.error(errMsg, error);
                    // Completing with no value yields null rather than a failure, which keeps one
                    // bad connector from failing the join in createKafkaConnectCluster.
                    promise.complete();
                })
        );
    }

    /**
     * Fetches one connector's status from the connect cluster; failures are logged and turned into
     * a null result.
     */
    private Future<ClientKafkaConnectorStatus> getClientKafkaConnectorStatus(KafkaConnectClusterContext kafkaConnectClusterContext,
                                                                             String connectorName) {
        return Future.future(promise -> kafkaConnectClusterContext.getUrl()
                .compose(url -> kafkaConnectClient.getKafkaConnectorStatus(url, connectorName))
                .onSuccess(promise::complete)
                .onFailure(error -> {
                    String errMsg = String.format("Status of Connector %s of Connect Cluster %s of Cluster %s is not accessible due to ",
                            connectorName, kafkaConnectClusterContext.getConnectClusterName(), kafkaConnectClusterContext.getClusterName());
                    log.error(errMsg, error);
                    promise.complete();
                })
        );
    }

    /**
     * Follows the same pattern as the status fetch, but reads the connector's definition, whose
     * config map supplies tasks.max.
     */
    private Future<ClientKafkaConnector> getClientKafkaConnector(KafkaConnectClusterContext kafkaConnectClusterContext,
                                                                 String connectorName) {
        return Future.future(promise -> kafkaConnectClusterContext.getUrl()
                .compose(url -> kafkaConnectClient.getKafkaConnector(url, connectorName))
                .onSuccess(promise::complete)
                .onFailure(error -> {
                    String errMsg = String.format("Config of Connector %s of Connect Cluster %s of Cluster %s is not accessible due to ",
                            connectorName, kafkaConnectClusterContext.getConnectClusterName(), kafkaConnectClusterContext.getClusterName());
                    log.error(errMsg, error);
                    promise.complete();
                })
        );
    }

    /**
     * tasks.max is read from the connector config and parsed as an int, defaulting to 1 when the
     * key is absent; for example, a value "4" gives 4. toString lets the stored value be of any
     * type. A non-numeric value throws NumberFormatException, which the caller's map turns into a
     * failure.
     */
    private KafkaConnectorTasksAndState createKafkaConnectorTasksAndState(ClientKafkaConnector clientKafkaConnector,
                                                                          ClientKafkaConnectorStatus clientKafkaConnectorStatus) {
        return new KafkaConnectorTasksAndState(
                Integer.parseInt(clientKafkaConnector.getConfig().getOrDefault("tasks.max", "1").toString()),
                clientKafkaConnectorStatus.getConnector().getState(),
                clientKafkaConnectorStatus.getTasks());
    }

}
