/*
 * Declares the builders of Kafka Connect REST endpoint URLs. Each method takes the server base URL
 * and, where needed, a connector name, plugin name or task id, and returns the full endpoint as a
 * string. The shown implementation appends fixed path segments and escapes names as path segments.
 */
package io.arenadata.adscc.ui.factory.url;

public interface KafkaConnectUrlFactory {
    String getRootEndPoint(String kafkaConnectServerUrl);
    String getConnectorsEndPoint(String kafkaConnectServerUrl);
    String getConnectorEndPoint(String kafkaConnectServerUrl, String connectorName);
    String getConnectorConfigEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorStatusEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorTopicsEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorTasksEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorPauseEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorRestartEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorResumeEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorStopEndPoint(String kafkaConnectServerUrl,  String connectorName);
    String getConnectorTopicsResetEndPoint(String kafkaConnectServerUrl,  String connectorName);
    /**
     * The task id is numeric and goes into the connector's tasks path as its decimal form.
     */
    String getConnectorTaskStatusEndPoint(String kafkaConnectServerUrl,  String connectorName, int taskId);
    String getConnectorTaskRestartEndPoint(String kafkaConnectServerUrl,  String connectorName, int taskId);
    String getConnectorPluginsEndPoint(String kafkaConnectServerUrl);
    String getConnectorPluginConfigValidateEndPoint(String kafkaConnectServerUrl, String pluginName);
    String getConnectorOffsetsEndPoint(String kafkaConnectServerUrl, String connectorName);
}
