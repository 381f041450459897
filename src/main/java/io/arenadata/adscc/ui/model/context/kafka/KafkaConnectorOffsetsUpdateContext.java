/*
 * Adds a list of connector offsets to the connector context, to be used when updating a
 * connector's offsets.
 */
package io.arenadata.adscc.ui.model.context.kafka;

import io.vertx.core.Future;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@EqualsAndHashCode(callSuper = true)
@ToString
@Data
public class KafkaConnectorOffsetsUpdateContext extends KafkaConnectorContext {
    private List<KafkaConnectorOffsets> offsets;

    public KafkaConnectorOffsetsUpdateContext(Future<String> url, String clusterName,
                                              String connectClusterName,
                                              String connectorName,
                                              List<KafkaConnectorOffsets> offsets) {
        // The name-only parent constructor is used, so the inherited action and new connector stay
        // null unless set later.
        super(url, clusterName, connectClusterName, connectorName);
        this.offsets = offsets;
    }
}
