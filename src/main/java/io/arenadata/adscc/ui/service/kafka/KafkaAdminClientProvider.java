/*
 * Contract that maps a cluster name to a Vert.x KafkaAdminClient.
 */
package io.arenadata.adscc.ui.service.kafka;

import io.vertx.kafka.admin.KafkaAdminClient;

public interface KafkaAdminClientProvider {

    KafkaAdminClient get(String clusterName);
}
