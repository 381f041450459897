/*
 * Wraps the Kafka Connect REST API in Vert.x Futures for connectors, their config and status,
 * tasks, topics, plugins and offsets. Each public method builds an endpoint URL with
 * KafkaConnectUrlFactory from the base Connect URL plus any connector, task or plugin identifier,
 * and sends it through KafkaRestClient with the matching HTTP verb. It then composes the raw
 * response with a private handler that logs the status and body and hands both to a check method
 * inherited from AbstractKafkaRestClient, which produces the typed result. The class holds no
 * state beyond its two injected collaborators, so calls need no particular order.
 */
package io.arenadata.adscc.ui.service.http.client.impl;

import io.arenadata.adscc.ui.factory.url.KafkaConnectUrlFactory;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientConnectorClusterVersion;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorOffsetsInfo;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorOffsetsUpdateRequest;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorOffsetsUpdateResponse;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorPlugin;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorPluginConfigValidationResponse;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorStatus;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTaskExtended;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTopics;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaTaskStatus;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientNewKafkaConnector;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.http.client.KafkaRestClient;
import io.vertx.core.Future;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.client.HttpResponse;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service; the single constructor takes both collaborators, so Spring
 * injects them without field annotations.
 */
@Service
public class KafkaConnectClientImpl extends AbstractKafkaRestClient implements KafkaConnectClient {

    /**
     * Used only for the debug line each handler writes; the whole response body is passed as a log
     * argument.
     */
    private static final Logger log = LoggerFactory.getLogger(KafkaConnectClientImpl.class);

    /**
     * Sends GET, POST, PUT, PATCH and DELETE requests and returns Futures of raw Buffer responses,
     * which the private handlers turn into typed results.
     */
    private final KafkaRestClient kafkaRestClient;
    /**
     * Turns the base Connect URL and path parameters into full endpoint URLs; no URL string is
     * built in this class itself.
     */
    private final KafkaConnectUrlFactory kafkaConnectUrlFactory;

    public KafkaConnectClientImpl(KafkaRestClient kafkaRestClient, KafkaConnectUrlFactory kafkaConnectUrlFactory) {
        this.kafkaRestClient = kafkaRestClient;
        this.kafkaConnectUrlFactory = kafkaConnectUrlFactory;
    }

    @Override
    public Future<ClientConnectorClusterVersion> getConnectClusterVersion(String kafkaConnectUrl) {
        // A GET on the root endpoint; the body is parsed into ClientConnectorClusterVersion.
        return kafkaRestClient.executeGetRequest(kafkaConnectUrlFactory.getRootEndPoint(kafkaConnectUrl))
                .compose(this::handleGetConnectClusterVersion);
    }

    /**
     * Shows the pattern every handler follows: read the status code once, log it with the body,
     * then let an inherited check method interpret both. Changing what counts as success belongs
     * in that check method, not in each handler.
     */
    private Future<ClientConnectorClusterVersion> handleGetConnectClusterVersion(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetConnectClusterVersion] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        // The target class tells checkResponse what model to build from a body it accepts as
        // successful.
        return checkResponse(ClientConnectorClusterVersion.class, response, statusCode);
    }

    @Override
    public Future<List<String>> getKafkaConnectors(String kafkaConnectUrl) {
        // The connectors collection endpoint is also the target of createKafkaConnector; only the
        // verb tells the two calls apart.
        return kafkaRestClient.executeGetRequest(kafkaConnectUrlFactory.getConnectorsEndPoint(kafkaConnectUrl))
                .compose(this::handleGetKafkaConnectors);
    }

    private Future<List<String>> handleGetKafkaConnectors(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectors] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        // checkListResponse takes the element type, so the result is a list of connector names as
        // plain strings.
        return checkListResponse(String.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnector> createKafkaConnector(String kafkaConnectUrl,
                                                             ClientNewKafkaConnector newKafkaConnector) {
        // The new connector is sent as the POST body to the collection endpoint, and the reply is
        // read as the created connector.
        return kafkaRestClient.executePostRequest(
                kafkaConnectUrlFactory.getConnectorsEndPoint(kafkaConnectUrl),
                newKafkaConnector
        ).compose(this::handleCreateKafkaConnector);
    }

    private Future<ClientKafkaConnector> handleCreateKafkaConnector(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [CreateKafkaConnector] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaConnector.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnector> getKafkaConnector(String kafkaConnectUrl, String connectorName) {
        // The single-connector endpoint is shared with deleteKafkaConnector; GET reads it, DELETE
        // removes it.
        return kafkaRestClient.executeGetRequest(kafkaConnectUrlFactory.getConnectorEndPoint(kafkaConnectUrl, connectorName))
                .compose(this::handleGetKafkaConnector);
    }

    private Future<ClientKafkaConnector> handleGetKafkaConnector(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnector] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaConnector.class, response, statusCode);
    }

    @Override
    public Future<Void> deleteKafkaConnector(String kafkaConnectUrl, String connectorName) {
        // The result is Future<Void>, so the caller learns only whether the delete succeeded.
        return kafkaRestClient.executeDeleteRequest(kafkaConnectUrlFactory.getConnectorEndPoint(kafkaConnectUrl, connectorName))
                .compose(this::handleDeleteKafkaConnector);
    }

    private Future<Void> handleDeleteKafkaConnector(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [DeleteKafkaConnector] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        // checkVoidResponse takes no target class because no body is turned into a value here.
        return checkVoidResponse(response, statusCode);
    }

    @Override
    public Future<Map<String, Object>> getKafkaConnectorConfig(String kafkaConnectUrl, String connectorName) {
        // The config is read as a raw key-value map rather than a model class, so any connector's
        // settings pass through unchanged.
        return kafkaRestClient.executeGetRequest(
                kafkaConnectUrlFactory.getConnectorConfigEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleGetKafkaConnectorConfig);
    }

    private Future<Map<String, Object>> handleGetKafkaConnectorConfig(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectorConfig] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        // checkMapResponse produces the map directly, so no model class has to be named.
        return checkMapResponse(response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnector> setKafkaConnectorConfig(String kafkaConnectUrl,
                                                                String connectorName,
                                                                Map<String, Object> kafkaConnectorConfig) {
        // The map is sent as the PUT body to the same config endpoint that getKafkaConnectorConfig
        // reads, but the reply is parsed as a whole ClientKafkaConnector, not echoed back as a
        // map.
        return kafkaRestClient.executePutRequest(
                kafkaConnectUrlFactory.getConnectorConfigEndPoint(kafkaConnectUrl, connectorName),
                kafkaConnectorConfig
        ).compose(this::handleSetKafkaConnectorConfig);
    }

    private Future<ClientKafkaConnector> handleSetKafkaConnectorConfig(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [SetKafkaConnectorConfig] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaConnector.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnectorStatus> getKafkaConnectorStatus(String kafkaConnectUrl, String connectorName) {
        return kafkaRestClient.executeGetRequest(
                kafkaConnectUrlFactory.getConnectorStatusEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleGetKafkaConnectorStatus);
    }

    private Future<ClientKafkaConnectorStatus> handleGetKafkaConnectorStatus(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectorStatus] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaConnectorStatus.class, response, statusCode);
    }

    @Override
    public Future<Void> restartKafkaConnector(String kafkaConnectUrl, String connectorName) {
        // Uses the POST overload without a body; the connector name in the URL is the only input.
        return kafkaRestClient.executePostRequest(
                kafkaConnectUrlFactory.getConnectorRestartEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleRestartKafkaConnector);
    }

    private Future<Void> handleRestartKafkaConnector(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [RestartKafkaConnector] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkVoidResponse(response, statusCode);
    }

    @Override
    public Future<Void> pauseKafkaConnector(String kafkaConnectUrl, String connectorName) {
        // Pause, resume and stop each send a body-less PUT to their own endpoint and complete as
        // Future<Void>.
        return kafkaRestClient.executePutRequest(
                kafkaConnectUrlFactory.getConnectorPauseEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handlePauseKafkaConnector);
    }

    private Future<Void> handlePauseKafkaConnector(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [PauseKafkaConnector] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkVoidResponse(response, statusCode);
    }

    @Override
    public Future<Void> resumeKafkaConnector(String kafkaConnectUrl, String connectorName) {
        // Same shape as pauseKafkaConnector; only the endpoint differs.
        return kafkaRestClient.executePutRequest(
                kafkaConnectUrlFactory.getConnectorResumeEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleResumeKafkaConnector);
    }

    private Future<Void> handleResumeKafkaConnector(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [ResumeKafkaConnector] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkVoidResponse(response, statusCode);
    }

    @Override
    public Future<Void> stopKafkaConnector(String kafkaConnectUrl, String connectorName) {
        // Same shape as pauseKafkaConnector; only the endpoint differs.
        return kafkaRestClient.executePutRequest(
                kafkaConnectUrlFactory.getConnectorStopEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleStopKafkaConnector);
    }

    private Future<Void> handleStopKafkaConnector(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [StopKafkaConnector] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkVoidResponse(response, statusCode);
    }

    @Override
    public Future<List<ClientKafkaConnectorTaskExtended>> getKafkaConnectorsTasks(String kafkaConnectUrl, String connectorName) {
        // Returns every task of the named connector as a list of ClientKafkaConnectorTaskExtended.
        return kafkaRestClient.executeGetRequest(
                kafkaConnectUrlFactory.getConnectorTasksEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleGetKafkaConnectorsTasks);
    }

    private Future<List<ClientKafkaConnectorTaskExtended>> handleGetKafkaConnectorsTasks(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectorsTasks] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkListResponse(ClientKafkaConnectorTaskExtended.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaTaskStatus> getKafkaConnectorTaskStatus(String kafkaConnectUrl, String connectorName, int taskId) {
        // The factory places the numeric taskId in the URL beside the connector name, so task 0
        // and task 1 of one connector hit different endpoints.
        return kafkaRestClient.executeGetRequest(
                kafkaConnectUrlFactory.getConnectorTaskStatusEndPoint(kafkaConnectUrl, connectorName, taskId)
        ).compose(this::handleGetKafkaConnectorTaskStatus);
    }

    private Future<ClientKafkaTaskStatus> handleGetKafkaConnectorTaskStatus(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectorTaskStatus] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaTaskStatus.class, response, statusCode);
    }

    @Override
    public Future<Void> restartKafkaConnectorTask(String kafkaConnectUrl, String connectorName, int taskId) {
        // A body-less POST to the task restart endpoint; like the connector restart, it completes
        // as Future<Void>.
        return kafkaRestClient.executePostRequest(
                kafkaConnectUrlFactory.getConnectorTaskRestartEndPoint(kafkaConnectUrl, connectorName, taskId)
        ).compose(this::handleRestartKafkaConnectorTask);
    }

    private Future<Void> handleRestartKafkaConnectorTask(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [RestartKafkaConnectorTask] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkVoidResponse(response, statusCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Future<ClientKafkaConnectorTopics> getKafkaConnectorTopics(String kafkaConnectUrl, String connectorName) {
        // Runs in two steps: the handler first yields the whole body as a map, then the second
        // compose picks out this connector's entry. For example, with connectorName "orders-sink"
        // and a body of the form {"orders-sink": {...}}, the first step yields a one-key map and
        // the second maps the inner object to ClientKafkaConnectorTopics. The cast of that inner
        // value is unchecked, hence the suppression on the method.
        return kafkaRestClient.executeGetRequest(
                kafkaConnectUrlFactory.getConnectorTopicsEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleGetKafkaConnectorTopics)
         .compose(map -> {
                    // the response body is keyed by connector name
                    JsonObject jsonObject = new JsonObject((Map<String, Object>) map.get(connectorName));
                    // mapTo relies on Jackson data binding; because this runs inside compose, an
                    // exception thrown here fails the returned Future instead of escaping to the
                    // caller.
                    return Future.succeededFuture(jsonObject.mapTo(ClientKafkaConnectorTopics.class));
                 });
    }

    /**
     * Suppression is needed because checkResponse can only be given the raw Map class.
     */
    @SuppressWarnings("unchecked")
    private Future<Map<String, Object>> handleGetKafkaConnectorTopics(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectorTopics] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        // The map step only narrows the raw Map to Map<String, Object> for the caller's generic
        // type; it changes no data.
        return checkResponse(Map.class, response, statusCode).map(v -> (Map<String, Object>) v);
    }

    @Override
    public Future<Void> resetKafkaConnectorTopics(String kafkaConnectUrl, String connectorName) {
        // A body-less PUT to the topics reset endpoint; it completes as Future<Void>.
        return kafkaRestClient.executePutRequest(
                kafkaConnectUrlFactory.getConnectorTopicsResetEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleResetKafkaConnectorTopics);
    }

    private Future<Void> handleResetKafkaConnectorTopics(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [ResetKafkaConnectorTopics] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkVoidResponse(response, statusCode);
    }

    @Override
    public Future<List<ClientKafkaConnectorPlugin>> getKafkaConnectorPlugins(String kafkaConnectUrl) {
        // Lists the installed connector plugins; no connector name is involved, so only the base
        // URL is needed.
        return kafkaRestClient.executeGetRequest(kafkaConnectUrlFactory.getConnectorPluginsEndPoint(kafkaConnectUrl))
                .compose(this::handleGetKafkaConnectorPlugins);
    }

    private Future<List<ClientKafkaConnectorPlugin>> handleGetKafkaConnectorPlugins(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectorPlugins] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkListResponse(ClientKafkaConnectorPlugin.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnectorPluginConfigValidationResponse> validateKafkaConnectorPluginConfig(
            String kafkaConnectUrl, String pluginName, Map<String, Object> kafkaConnectorConfig) {
        // The plugin name goes into the URL and the proposed config map is sent as the PUT body;
        // nothing is created, and the reply is read as a validation response.
        return kafkaRestClient.executePutRequest(
                kafkaConnectUrlFactory.getConnectorPluginConfigValidateEndPoint(kafkaConnectUrl, pluginName),
                kafkaConnectorConfig
        ).compose(this::handleValidateKafkaConnectorPluginConfig);
    }

    private Future<ClientKafkaConnectorPluginConfigValidationResponse> handleValidateKafkaConnectorPluginConfig(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [ValidateKafkaConnectorPluginConfig] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaConnectorPluginConfigValidationResponse.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnectorOffsetsInfo> getKafkaConnectorOffsets(String kafkaConnectUrl, String connectorName) {
        // The offsets endpoint is shared by three calls: GET here reads offsets, PATCH updates
        // them and DELETE resets them.
        return kafkaRestClient.executeGetRequest(
                kafkaConnectUrlFactory.getConnectorOffsetsEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleGetConnectorOffsets);
    }

    private Future<ClientKafkaConnectorOffsetsInfo> handleGetConnectorOffsets(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [GetKafkaConnectorOffsets] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaConnectorOffsetsInfo.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnectorOffsetsUpdateResponse> updateKafkaConnectorOffsets(String kafkaConnectUrl, String connectorName, ClientKafkaConnectorOffsetsUpdateRequest request) {
        // Sends the update request as a PATCH body to the same offsets endpoint that
        // getKafkaConnectorOffsets reads.
        return kafkaRestClient.executePatchRequest(
                kafkaConnectUrlFactory.getConnectorOffsetsEndPoint(kafkaConnectUrl, connectorName),
                request
        ).compose(this::handlePatchConnectorOffsets);
    }

    private Future<ClientKafkaConnectorOffsetsUpdateResponse> handlePatchConnectorOffsets(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [UpdateKafkaConnectorOffsets] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        return checkResponse(ClientKafkaConnectorOffsetsUpdateResponse.class, response, statusCode);
    }

    @Override
    public Future<ClientKafkaConnectorOffsetsUpdateResponse> resetKafkaConnectorOffsets(String kafkaConnectUrl, String connectorName) {
        // Unlike deleteKafkaConnector, this DELETE expects a reply body and parses it as
        // ClientKafkaConnectorOffsetsUpdateResponse, the same type that
        // updateKafkaConnectorOffsets returns.
        return kafkaRestClient.executeDeleteRequest(
                kafkaConnectUrlFactory.getConnectorOffsetsEndPoint(kafkaConnectUrl, connectorName)
        ).compose(this::handleDeleteConnectorOffsets);
    }

    private Future<ClientKafkaConnectorOffsetsUpdateResponse> handleDeleteConnectorOffsets(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        log.debug("handle [DeleteKafkaConnectorOffsets] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        // Shares its target class with handlePatchConnectorOffsets, so callers handle both offset
        // changes the same way.
        return checkResponse(ClientKafkaConnectorOffsetsUpdateResponse.class, response, statusCode);
    }
}
