/*
 * Asynchronously yields a node URL for a named Kafka Connect cluster within a Kafka cluster.
 */
package io.arenadata.adscc.ui.factory.url;

import io.vertx.core.Future;

public interface KafkaClusterUrlFactory {
    Future<String> create(String clusterName, String connectClusterName);
}
