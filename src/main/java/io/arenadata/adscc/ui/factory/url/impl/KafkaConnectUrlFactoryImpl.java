/*
 * Builds Kafka Connect REST URLs by appending fixed path segments to the given server base URL.
 * Most endpoints derive from the connectors collection path. The task, topic-reset and
 * plugin-validation paths reuse the narrower builders, so a change to a base path carries through
 * to them. Connector and plugin names pass through a URL path segment escaper before being
 * inserted, while the base URL and task ids are inserted as they are.
 */
package io.arenadata.adscc.ui.factory.url.impl;

import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import io.arenadata.adscc.ui.factory.url.KafkaConnectUrlFactory;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectUrlFactoryImpl implements KafkaConnectUrlFactory {

    /**
     * Guava's path segment escaper percent-encodes characters not allowed within one segment,
     * including '/', so a name cannot add extra path levels. For example, 'a/b c' becomes
     * 'a%2Fb%20c'.
     */
    private final Escaper escaper = UrlEscapers.urlPathSegmentEscaper();

    @Override
    public String getRootEndPoint(String kafkaConnectServerUrl) {
        // Every builder adds its own leading '/', so the base URL is expected without a trailing
        // one. This root endpoint is the only one ending in '/'.
        return kafkaConnectServerUrl + "/";
    }

    @Override
    public String getConnectorsEndPoint(String kafkaConnectServerUrl) {
        return kafkaConnectServerUrl + "/connectors";
    }

    @Override
    public String getConnectorEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName);
    }

    @Override
    public String getConnectorConfigEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/config";
    }

    @Override
    public String getConnectorStatusEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/status";
    }

    @Override
    public String getConnectorTopicsEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/topics";
    }

    @Override
    public String getConnectorTasksEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/tasks";
    }

    @Override
    public String getConnectorPauseEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/pause";
    }

    @Override
    public String getConnectorRestartEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/restart";
    }

    @Override
    public String getConnectorResumeEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/resume";
    }

    @Override
    public String getConnectorStopEndPoint(String kafkaConnectServerUrl, String connectorName) {
        return getConnectorsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(connectorName) + "/stop";
    }

    @Override
    public String getConnectorTopicsResetEndPoint(String kafkaConnectServerUrl, String connectorName) {
        // Builds on the topics endpoint, giving '/connectors/{escaped name}/topics/reset' after
        // the base.
        return getConnectorTopicsEndPoint(kafkaConnectServerUrl, connectorName) + "/reset";
    }

    @Override
    public String getConnectorTaskStatusEndPoint(String kafkaConnectServerUrl, String connectorName, int taskId) {
        return getConnectorTasksEndPoint(kafkaConnectServerUrl, connectorName) + "/" + taskId + "/status";
    }

    @Override
    public String getConnectorTaskRestartEndPoint(String kafkaConnectServerUrl, String connectorName, int taskId) {
        return getConnectorTasksEndPoint(kafkaConnectServerUrl, connectorName) + "/" + taskId + "/restart";
    }

    @Override
    public String getConnectorPluginsEndPoint(String kafkaConnectServerUrl) {
        return kafkaConnectServerUrl + "/connector-plugins";
    }

    @Override
    public String getConnectorPluginConfigValidateEndPoint(String kafkaConnectServerUrl, String pluginName) {
        // The plugin name is escaped as a single segment under the connector-plugins path, then
        // '/config/validate' is appended.
        return getConnectorPluginsEndPoint(kafkaConnectServerUrl) + "/" + escaper.escape(pluginName) + "/config/validate";
    }

    @Override
    public String getConnectorOffsetsEndPoint(String kafkaConnectUrl, String connectorName) {
        // Same shape as the other per-connector paths, ending in '/offsets'.
        return getConnectorsEndPoint(kafkaConnectUrl) + "/" + escaper.escape(connectorName) + "/offsets";
    }
}
