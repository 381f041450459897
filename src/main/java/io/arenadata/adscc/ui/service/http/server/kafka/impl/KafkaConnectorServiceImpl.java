/*
 * Implements connector operations against Kafka Connect clusters: listing names across every
 * connect cluster configured for a Kafka cluster, a paginated listing with per-connector details,
 * fetching, creating, state changes, deletion, and reading or changing offsets. Most methods start
 * from a context whose getUrl() future yields the connect URL, then chain client calls with
 * compose so each step runs only after the previous one succeeds. Failures while fetching a single
 * connector definition are translated into domain exceptions in getClientKafkaConnector. Offset
 * changes first read the connector status and proceed only when it is STOPPED; the private enum
 * selects per-partition update or full reset.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaConnectClusterNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaConnectorNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaConnectorRequestNotCompletedException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaUpdateStateActionNotFoundException;
import io.arenadata.adscc.ui.factory.object.KafkaConnectorFactory;
import io.arenadata.adscc.ui.factory.object.KafkaConnectorInfoFactory;
import io.arenadata.adscc.ui.factory.pagination.CompositePaginationCriteria;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorAction;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorInfo;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorOffsetsEntry;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorOffsetsInfo;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorOffsetsUpdateResponse;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorOffsetsEntry;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorOffsetsUpdateRequest;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorOffsetsUpdateResponse;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatus;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatusConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTopics;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientNewKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.exception.KafkaConnectClusterException;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorOffsetsUpdateContext;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.arenadata.adscc.ui.utils.pagination.StringPaginationProcessor;
import io.vertx.core.CompositeFuture;
import io.vertx.core.Future;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class KafkaConnectorServiceImpl implements KafkaConnectorService {

    private final KafkaConnectClient kafkaConnectClient;
    /**
     * Supplies the configured Kafka clusters and their connect clusters, used only to list
     * connector names by cluster name.
     */
    private final KafkaProperties kafkaProperties;
    private final KafkaConnectorFactory kafkaConnectorFactory;
    private final KafkaConnectorInfoFactory kafkaConnectorInfoFactory;

    public KafkaConnectorServiceImpl(KafkaConnectClient kafkaConnectClient,
            KafkaProperties kafkaProperties,
            KafkaConnectorFactory kafkaConnectorFactory,
            KafkaConnectorInfoFactory kafkaConnectorInfoFactory) {
        this.kafkaConnectClient = kafkaConnectClient;
        this.kafkaProperties = kafkaProperties;
        this.kafkaConnectorFactory = kafkaConnectorFactory;
        this.kafkaConnectorInfoFactory = kafkaConnectorInfoFactory;
    }

    @Override
    public Future<List<String>> getKafkaConnectorNameList(String clusterName) {
        // Every configured connect URL is queried concurrently, and join waits for all of them.
        // Failed calls turn into null, which is filtered out, and the remaining name lists are
        // concatenated in configuration order. For example, clusters returning [a, b], a failure
        // and [c] give [a, b, c].
        return Future.future(promise -> {
            // Unreachable connect clusters are logged and skipped instead of failing the whole list
            Future.join(getKafkaConnectProperties(clusterName).stream().map(KafkaProperties.KafkaConnectProperties::getUrl)
                            .map(kafkaConnectClient::getKafkaConnectors)
                            .map(future -> future.otherwise(throwable -> {
                                // Returning null marks this connect cluster as failed so the
                                // nonNull filter below drops it.
                                log.error(throwable.getMessage(), throwable);
                                return null;
                            }))
                            .collect(Collectors.toList()))
                    .map(future -> future.<List<String>>list().stream().filter(Objects::nonNull).flatMap(List::stream).toList())
                    .onComplete(promise);
        });
    }

    /**
     * Takes the connect clusters of a configured cluster whose name equals clusterName. An unknown
     * name gives an empty list, so no connect cluster is queried.
     */
    private List<KafkaProperties.KafkaConnectProperties> getKafkaConnectProperties(String clusterName) {
        return kafkaProperties.getClusters().stream()
                .filter(cluster -> cluster.getName().equals(clusterName))
                .findAny()
                .map(KafkaProperties.KafkaClusterProperties::getKafkaConnectClusters)
                .orElse(Collections.emptyList());
    }

    @Override
    public Future<KafkaConnector> getKafkaConnector(KafkaConnectorContext kafkaConnectorContext) {
        // Reads the connector definition first, then its status, both from the same URL future.
        // Errors in the definition call are translated by getClientKafkaConnector, while a status
        // failure propagates unchanged.
        return Future.future(promise -> getClientKafkaConnector(kafkaConnectorContext.getUrl(), kafkaConnectorContext.getConnectorName())
                .compose(kafkaConnector -> getClientKafkaConnectorStatus(kafkaConnectorContext.getUrl(), kafkaConnectorContext.getConnectorName(), kafkaConnector))
                .onComplete(promise));
    }

    @Override
    public Future<List<KafkaConnectorInfo>> getKafkaConnectorNameList(KafkaConnectClusterContext kafkaConnectClusterContext,
            CompositePaginationCriteria<String, Predicate<KafkaConnectorInfo>> pagingCriteria) {
        // Pagination has two stages. Connector names are filtered and sorted with the before
        // criterion, each remaining name is fetched in full, and the after predicate is applied to
        // the complete info objects. Criteria that need state or topics can therefore act only
        // after the detail calls.
        return Future.future(promise -> kafkaConnectClusterContext.getUrl()
                .compose(kafkaConnectClient::getKafkaConnectors)
                .map(list -> StringPaginationProcessor.filterAndSort(pagingCriteria.getBefore(), list))
                .compose(connectorNames -> getKafkaConnectorNameList(kafkaConnectClusterContext, connectorNames))
                .map(connectors -> KafkaConnectPaginationProcessor.filter(pagingCriteria.getAfter(), connectors))
                .onComplete(promise));
    }

    /**
     * Pairs the already fetched definition with a freshly requested status to build the UI
     * connector.
     */
    private Future<KafkaConnector> getClientKafkaConnectorStatus(Future<String> activeUrl,
            String connectorName,
            ClientKafkaConnector kafkaConnector) {
        return activeUrl.compose(url -> kafkaConnectClient.getKafkaConnectorStatus(url, connectorName))
                .map(kafkaConnectorStatus -> kafkaConnectorFactory.create(kafkaConnector, kafkaConnectorStatus));
    }

    /**
     * Starts one definition, status and topics chain per name, all concurrently. join completes
     * once every chain finishes and fails if any one failed, so a single failing connector fails
     * the whole page. list() returns results in the order of the input names.
     */
    private Future<List<KafkaConnectorInfo>> getKafkaConnectorNameList(KafkaConnectClusterContext kafkaConnectClusterContext, Collection<String> connectors) {
        return Future.join(connectors.stream()
                        .map(connectorName -> getClientKafkaConnector(kafkaConnectClusterContext.getUrl(), connectorName)
                                .compose(kafkaConnector -> getKafkaConnectorInfo(kafkaConnectClusterContext.getUrl(), connectorName, kafkaConnector)))
                        .collect(Collectors.toList()))
                .map(CompositeFuture::list);
    }

    private Future<ClientKafkaConnector> getClientKafkaConnector(Future<String> activeUrl, String connectorName) {
        // onFailure is attached after compose, so a failure to resolve the URL also passes through
        // the translation below.
        return Future.future(promise -> activeUrl.compose(url -> kafkaConnectClient.getKafkaConnector(url, connectorName))
                .onSuccess(promise::complete)
                .onFailure(fail -> {
                    // HTTP 409: the connect cluster is still processing a previous request
                    if (fail instanceof KafkaConnectClusterException && 409 == ((KafkaConnectClusterException) fail).getCode()) {
                        promise.fail(new KafkaConnectorRequestNotCompletedException());
                    } else if (fail instanceof KafkaClusterNotFoundException || fail instanceof KafkaConnectClusterNotFoundException) {
                        promise.fail(fail);
                    } else {
                        // Any other failure, including a non-409 error status or a transport
                        // error, is reported as the named connector not being found.
                        promise.fail(new KafkaConnectorNotFoundException(connectorName));
                    }
                }));
    }

    private Future<KafkaConnectorInfo> getKafkaConnectorInfo(Future<String> activeUrl, String connectorName, ClientKafkaConnector kafkaConnector) {
        // Status and topics are requested in parallel. resultAt(0) is the status and resultAt(1)
        // the topics, which matches the order of the arguments to join.
        return activeUrl.compose(url -> Future.join(kafkaConnectClient.getKafkaConnectorStatus(url, connectorName),
                        kafkaConnectClient.getKafkaConnectorTopics(url, connectorName))
                .map(cf -> createKafkaConnectorInfo(kafkaConnector, cf.resultAt(0), cf.resultAt(1))));
    }

    /**
     * The connector is built from its definition and status first, and the info object then wraps
     * it together with its topics.
     */
    private KafkaConnectorInfo createKafkaConnectorInfo(ClientKafkaConnector kafkaConnector,
            ClientKafkaConnectorStatus kafkaConnectorStatus,
            ClientKafkaConnectorTopics kafkaConnectorTopics) {
        KafkaConnector adsccKafkaConnector = kafkaConnectorFactory.create(kafkaConnector, kafkaConnectorStatus);
        return kafkaConnectorInfoFactory.create(adsccKafkaConnector, kafkaConnectorTopics);
    }

    @Override
    public Future<KafkaConnector> createKafkaConnector(KafkaConnectorContext kafkaConnectorContext) {
        // Steps run in order: validate, resolve the URL, create the connector on the cluster, read
        // it back through getClientKafkaConnector, apply the context's action, then convert. The
        // result comes from the re-read definition, not from the create response. Because a null
        // action fails in executeAction, a context without an action yields a failed Future after
        // the connector already exists on the cluster.
        return validateNewConnectorRequest(kafkaConnectorContext).compose(ignore -> kafkaConnectorContext.getUrl())
                .compose(url -> kafkaConnectClient.createKafkaConnector(url, kafkaConnectorContext.getNewKafkaConnector()))
                .compose(newKafkaConnector -> getClientKafkaConnector(kafkaConnectorContext.getUrl(), kafkaConnectorContext.getConnectorName()))
                .compose(newKafkaConnector -> updateKafkaConnectorState(kafkaConnectorContext)
                        .map(newKafkaConnector))
                .map(kafkaConnectorFactory::create);
    }

    /**
     * Turns the synchronous check into a Future so it can head the creation chain.
     */
    private Future<Void> validateNewConnectorRequest(KafkaConnectorContext kafkaConnectorContext) {
        return isCreateConnectorRequestValid(kafkaConnectorContext)
                ? Future.succeededFuture()
                : Future.failedFuture(new BadRequestException("Incorrect create new connector request"));
    }

    /**
     * Requires a request object, a name that is neither null nor empty, and a config that is
     * non-null and non-empty. Missing any of these rejects the request.
     */
    private boolean isCreateConnectorRequestValid(KafkaConnectorContext kafkaConnectorContext) {
        ClientNewKafkaConnector newKafkaConnector = kafkaConnectorContext.getNewKafkaConnector();
        return newKafkaConnector != null
                && !StringUtils.isEmpty(newKafkaConnector.getName())
                && newKafkaConnector.getConfig() != null
                && !newKafkaConnector.getConfig().isEmpty();
    }

    @Override
    public Future<Void> updateKafkaConnectorState(KafkaConnectorContext kafkaConnectorContext) {
        return executeAction(kafkaConnectorContext, kafkaConnectorContext.getKafkaConnectorAction());
    }

    private Future<Void> executeAction(KafkaConnectorContext kafkaConnectorContext, KafkaConnectorAction action) {
        // A missing action fails before the URL is resolved. The check also keeps the switch below
        // from receiving null.
        if (action == null) {
            return Future.failedFuture(new KafkaUpdateStateActionNotFoundException());
        }
        return kafkaConnectorContext.getUrl()
                .compose(url -> executeAction(kafkaConnectorContext.getConnectorName(), url, action));
    }

    private Future<Void> executeAction(String connectorName, String url, KafkaConnectorAction action) {
        // The switch expression covers all four actions without a default, so adding an action
        // constant stops compilation until it is mapped to a client call.
        return switch (action) {
            case PAUSE -> kafkaConnectClient.pauseKafkaConnector(url, connectorName);
            case RESUME -> kafkaConnectClient.resumeKafkaConnector(url, connectorName);
            case RESTART -> kafkaConnectClient.restartKafkaConnector(url, connectorName);
            case STOP -> kafkaConnectClient.stopKafkaConnector(url, connectorName);
        };
    }

    @Override
    public Future<Void> deleteKafkaConnector(KafkaConnectorContext kafkaConnectorContext) {
        // Failures are not translated here: URL and delete errors reach the caller as the client
        // raised them.
        return Future.future(promise -> kafkaConnectorContext.getUrl()
                .compose(url -> kafkaConnectClient.deleteKafkaConnector(url, kafkaConnectorContext.getConnectorName()))
                .onComplete(promise));
    }

    @Override
    public Future<KafkaConnectorOffsetsInfo> getKafkaConnectorOffsets(KafkaConnectorContext kafkaConnectorContext) {
        // Converts each client offset entry into a partition and offset pair, keeping the order
        // returned by the cluster.
        return kafkaConnectorContext.getUrl()
                .compose(url -> kafkaConnectClient.getKafkaConnectorOffsets(url, kafkaConnectorContext.getConnectorName())
                        .map(result -> new KafkaConnectorOffsetsInfo(result.getOffsets().stream()
                                .map(o -> new KafkaConnectorOffsetsEntry(o.getPartition(), o.getOffset()))
                                .toList())));
    }

    @Override
    public Future<KafkaConnectorOffsetsUpdateResponse> updateKafkaConnectorOffsets(KafkaConnectorOffsetsUpdateContext kafkaConnectorContext) {
        // UPDATE writes the offsets carried in the context; the shared path also requires the
        // STOPPED state.
        return updateKafkaConnectorOffsets(kafkaConnectorContext, KafkaConnectorOffsetsAction.UPDATE);
    }

    @Override
    public Future<KafkaConnectorOffsetsUpdateResponse> resetKafkaConnectorOffsets(KafkaConnectorContext kafkaConnectorContext) {
        // RESET clears all offsets of the connector and needs no entries in the context.
        return updateKafkaConnectorOffsets(kafkaConnectorContext, KafkaConnectorOffsetsAction.RESET);
    }

    private Future<KafkaConnectorOffsetsUpdateResponse> updateKafkaConnectorOffsets(KafkaConnectorContext context, KafkaConnectorOffsetsAction updateOffsetsAction) {
        // The status is read from the same resolved URL before any change. For example, a RUNNING
        // connector gets a BadRequestException and no offset call is made. Only the message of the
        // client response is passed on.
        return context.getUrl()
                .compose(url -> kafkaConnectClient.getKafkaConnectorStatus(url, context.getConnectorName())
                        .compose(connectorStatus -> changeOffsetsIfCorrectState(context, updateOffsetsAction, url, connectorStatus))
                        .map(response -> new KafkaConnectorOffsetsUpdateResponse(response.getMessage())));
    }

    private Future<ClientKafkaConnectorOffsetsUpdateResponse> changeOffsetsIfCorrectState(KafkaConnectorContext context, KafkaConnectorOffsetsAction updateOffsetsAction, String url, ClientKafkaConnectorStatus connectorStatus) {
        if (isConnectorNotStopped(connectorStatus)) {
            return Future.failedFuture(new BadRequestException("Kafka connector is not in the correct (STOPPED) state"));
        }
        return changeOffsets(url, updateOffsetsAction, context, connectorStatus);
    }

    /**
     * Any state other than STOPPED, such as PAUSED or RUNNING, blocks offset changes.
     */
    private boolean isConnectorNotStopped(ClientKafkaConnectorStatus connectorStatus) {
        return connectorStatus.getConnector().getState() != ClientKafkaConnectorStatusConnector.StateEnum.STOPPED;
    }

    private Future<ClientKafkaConnectorOffsetsUpdateResponse> changeOffsets(String url,
            KafkaConnectorOffsetsAction updateOffsetsAction,
            KafkaConnectorContext context,
            ClientKafkaConnectorStatus connectorStatus) {
        return switch (updateOffsetsAction) {
            // The cast relies on UPDATE being passed only by the public method whose parameter is
            // a KafkaConnectorOffsetsUpdateContext.
            case UPDATE -> updateOffsets(url, (KafkaConnectorOffsetsUpdateContext) context, connectorStatus);
            case RESET -> resetOffsets(url, context);
        };
    }

    private Future<ClientKafkaConnectorOffsetsUpdateResponse> updateOffsets(String url, KafkaConnectorOffsetsUpdateContext context, ClientKafkaConnectorStatus connectorStatus) {
        // An entry with a null offset asks to reset that partition. Source connectors reject such
        // mixed requests here, without calling the cluster. For example, entries (p0, 5) and (p1,
        // null) on a SOURCE connector fail, while the same request for any other connector type is
        // sent as is.
        if (connectorStatus.getType() == ClientKafkaConnectorStatus.TypeEnum.SOURCE && isResetRequest(context)) {
            return Future.failedFuture(new BadRequestException(
                    "Kafka connector with type %s is not support reset offsets for specific partitions".formatted(connectorStatus.getType())
            ));
        }
        // Entries are copied in order, and null offsets are kept so the cluster receives the
        // partition resets.
        var offsetsUpdateRequest = new ClientKafkaConnectorOffsetsUpdateRequest(context.getOffsets().stream()
                .map(o -> new ClientKafkaConnectorOffsetsEntry(o.getPartition(), o.getOffset()))
                .toList());
        return kafkaConnectClient.updateKafkaConnectorOffsets(url, context.getConnectorName(), offsetsUpdateRequest);
    }

    /**
     * True when at least one entry has a null offset; an empty entry list gives false.
     */
    private boolean isResetRequest(KafkaConnectorOffsetsUpdateContext context) {
        return context.getOffsets().stream()
                .anyMatch(o -> o.getOffset() == null);
    }

    /**
     * Resets every offset of the connector in one client call, without per-partition entries.
     */
    private Future<ClientKafkaConnectorOffsetsUpdateResponse> resetOffsets(String url, KafkaConnectorContext context) {
        return kafkaConnectClient.resetKafkaConnectorOffsets(url, context.getConnectorName());
    }

    /**
     * Chooses between per-partition update and full reset while both share the status check in
     * updateKafkaConnectorOffsets.
     */
    private enum KafkaConnectorOffsetsAction {
        UPDATE,
        RESET
    }
}
