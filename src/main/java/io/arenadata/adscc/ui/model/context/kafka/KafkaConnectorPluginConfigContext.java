/*
 * Describes a plugin configuration request on a connect cluster by plugin name, connector class
 * and plugin type, layered over the cluster context.
 */
package io.arenadata.adscc.ui.model.context.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaPluginType;
import io.vertx.core.Future;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class KafkaConnectorPluginConfigContext extends KafkaConnectClusterContext {
    private String pluginName;
    private String connectorClass;
    private KafkaPluginType pluginType;

    public KafkaConnectorPluginConfigContext(Future<String> url, String clusterName,
                                             String connectClusterName,
                                             String pluginName,
                                             String className,
                                             KafkaPluginType pluginType) {
        super(url, clusterName, connectClusterName);
        this.pluginName = pluginName;
        // The className argument is stored as connectorClass, so Lombok exposes it as
        // getConnectorClass and setConnectorClass rather than under the argument's name.
        this.connectorClass = className;
        this.pluginType = pluginType;
    }
}
