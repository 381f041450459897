package io.arenadata.adscc.ui.service.http.client;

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
import io.vertx.core.Future;

import java.util.List;
import java.util.Map;

/**
 * Client API applied to interact with Kafka-Connect Cluster components.
 */
public interface KafkaConnectClient {

    /**
     * Get cluster version which is taken from cluster version service
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @return Future with ClientConnectorClusterVersion
     */
    Future<ClientConnectorClusterVersion> getConnectClusterVersion(String kafkaConnectUrl);

    /**
     * Get all connectors running in cluster
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @return Future with List of connectors
     */
    Future<List<String>> getKafkaConnectors(String kafkaConnectUrl);

    /**
     * Create new Kafka connector according to supplied payload
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connector - ClientNewKafkaConnector
     * @return Future with ClientKafkaConnector
     */
    Future<ClientKafkaConnector> createKafkaConnector(String kafkaConnectUrl, ClientNewKafkaConnector connector);

    /**
     * Get basic information on Kafka connector by connector's name
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with ClientKafkaConnector
     */
    Future<ClientKafkaConnector> getKafkaConnector(String kafkaConnectUrl, String connectorName);

    /**
     * Delete kafka connector by name
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with null value
     */
    Future<Void> deleteKafkaConnector(String kafkaConnectUrl, String connectorName);

    /**
     * Get only config information on Kafka connector by connector's name
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with key_values map of config details
     */
    Future<Map<String, Object>> getKafkaConnectorConfig(String kafkaConnectUrl, String connectorName);

    /**
     * Update connector config with new values or insert new config key-values
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @param parameters - config parameters to push
     * @return Future with ClientKafkaConnector, containing only updated fields
     */
    Future<ClientKafkaConnector> setKafkaConnectorConfig(String kafkaConnectUrl, String connectorName,
                                                         Map<String, Object> parameters);

    /**
     * Get current status for connector including task statuses
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with ClientKafkaConnectorStatus
     */
    Future<ClientKafkaConnectorStatus> getKafkaConnectorStatus(String kafkaConnectUrl, String connectorName);

    /**
     * Restart Connector in current cluster with specified name
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with null value
     */
    Future<Void> restartKafkaConnector(String kafkaConnectUrl, String connectorName);

    /**
     * Pause Connector in current cluster with specified name,<br>
     * in case of success, all tasks of current connector will be stopped with {@code 202 Accepted} response
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with null value
     */
    Future<Void> pauseKafkaConnector(String kafkaConnectUrl, String connectorName);

    /**
     * Resume Connector in current cluster with specified name,<br>
     * in case of success, all tasks of current connector will be restarted  with {@code 202 Accepted} response
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with null value
     */
    Future<Void> resumeKafkaConnector(String kafkaConnectUrl, String connectorName);

    /**
     * Stop connector, similar with {@code pauseKafkaConnector} but uninterruptible
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with null value
     */
    Future<Void> stopKafkaConnector(String kafkaConnectUrl, String connectorName);

    /**
     * Get details and status on all tasks running in current cluster and on all nodes where current connector is
     * running<br>
     * It can contain more then one task for the single node
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with List of ClientKafkaConnectorTaskExtended
     */
    Future<List<ClientKafkaConnectorTaskExtended>> getKafkaConnectorsTasks(String kafkaConnectUrl,
                                                                           String connectorName);

    /**
     * Get status on task by id and its connector name
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @param taskId - id of task
     * @return Future with ClientKafkaTaskStatus
     */
    Future<ClientKafkaTaskStatus> getKafkaConnectorTaskStatus(String kafkaConnectUrl, String connectorName,
                                                              int taskId);

    /**
     * Restart task in current cluster by task id and connector name<br>
     * return 202 Accepted (which should be a response) and schedules task restart.
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @param taskId - id of task
     * @return Future with null value
     */
    Future<Void> restartKafkaConnectorTask(String kafkaConnectUrl, String connectorName, int taskId);

    /**
     * Get list of topics that have received data from this connector in this cluster
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with ClientKafkaConnectorTopics object
     */
    Future<ClientKafkaConnectorTopics> getKafkaConnectorTopics(String kafkaConnectUrl, String connectorName);

    /**
     * Reset list of topics that have received data from this connector in this cluster
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with null value
     */
    Future<Void> resetKafkaConnectorTopics(String kafkaConnectUrl, String connectorName);

    /**
     * Get info on installed custom connector plugins in current cluster including still not installed
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @return Future with List of ClientKafkaConnectorPlugin
     */
    Future<List<ClientKafkaConnectorPlugin>> getKafkaConnectorPlugins(String kafkaConnectUrl);

    /**
     * Validate the provided configuration values against the plugin's configuration definition
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param pluginClass - class name of plugin
     * @param config - map of config elements and values
     * @return Future with ClientKafkaConnectorPluginConfigValidationResponse
     */
    Future<ClientKafkaConnectorPluginConfigValidationResponse> validateKafkaConnectorPluginConfig(
            String kafkaConnectUrl,
            String pluginClass,
            Map<String, Object> config);

    /**
     * Get the current offsets for a connector
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - name of connector
     * @return Future with ClientKafkaConnectorOffsetsInfo
     */
    Future<ClientKafkaConnectorOffsetsInfo> getKafkaConnectorOffsets(String kafkaConnectUrl,
                                                                     String connectorName);

    /**
     * Alter the offsets for a connector.
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - Name of connector
     * @param alterRequest - Offsets to modify
     * @return Future with ClientKafkaConnectorOffsetsUpdateResponse
     */
    Future<ClientKafkaConnectorOffsetsUpdateResponse> updateKafkaConnectorOffsets(String kafkaConnectUrl,
                                                                                  String connectorName,
                                                                                  ClientKafkaConnectorOffsetsUpdateRequest alterRequest);

    /**
     * Reset the offsets of provided connector.
     *
     * @param kafkaConnectUrl    - URL of Connect Cluster
     * @param connectorName - Name of connector
     * @return Future with ClientKafkaConnectorOffsetsUpdateResponse
     */
    Future<ClientKafkaConnectorOffsetsUpdateResponse> resetKafkaConnectorOffsets(String kafkaConnectUrl,
                                                                                 String connectorName);
}
