/*
 * Holds the shared context for requests against a Kafka Connect cluster: an asynchronously
 * resolved URL plus the cluster and connect cluster names, with Lombok-generated accessors and
 * value equality.
 */
package io.arenadata.adscc.ui.model.context.kafka;

import io.vertx.core.Future;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class KafkaConnectClusterContext {
    private Future<String> url;
    private String clusterName;
    private String connectClusterName;

    public KafkaConnectClusterContext(Future<String> url, String clusterName, String connectClusterName) {
        this.url = url;
        this.clusterName = clusterName;
        this.connectClusterName = connectClusterName;
    }
}
