/*
 * Carries connector-level context: the inherited cluster data plus a connector name, an optional
 * action and an optional new connector description. Three constructors cover name only, name with
 * action, and name with new connector and action. Any field a constructor does not take stays
 * null, and the no-argument constructor leaves every field null until setters fill them.
 */
package io.arenadata.adscc.ui.model.context.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorAction;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientNewKafkaConnector;
import io.vertx.core.Future;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Equality includes the inherited fields, but toString lists only this class's three fields.
 */
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Data
@ToString
public class KafkaConnectorContext extends KafkaConnectClusterContext {
    private String connectorName;
    private KafkaConnectorAction kafkaConnectorAction;
    private ClientNewKafkaConnector newKafkaConnector;

    public KafkaConnectorContext(Future<String> url, String clusterName,
                                 String connectClusterName,
                                 String connectorName) {
        super(url, clusterName, connectClusterName);
        this.connectorName = connectorName;
    }

    public KafkaConnectorContext(Future<String> url, String clusterName,
                                 String connectClusterName,
                                 String connectorName,
                                 KafkaConnectorAction kafkaConnectorAction) {
        super(url, clusterName, connectClusterName);
        this.connectorName = connectorName;
        this.kafkaConnectorAction = kafkaConnectorAction;
    }

    /**
     * The new connector comes before the action in the argument list, though the action is
     * assigned first.
     */
    public KafkaConnectorContext(Future<String> url, String clusterName,
                                 String connectClusterName,
                                 String connectorName,
                                 ClientNewKafkaConnector newKafkaConnector,
                                 KafkaConnectorAction kafkaConnectorAction) {
        super(url, clusterName, connectClusterName);
        this.connectorName = connectorName;
        this.kafkaConnectorAction = kafkaConnectorAction;
        this.newKafkaConnector = newKafkaConnector;
    }
}
