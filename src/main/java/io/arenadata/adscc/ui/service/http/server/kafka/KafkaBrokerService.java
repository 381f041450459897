/*
 * Declares two asynchronous broker lookups for a named cluster: one returns all brokers, and one
 * returns the details of a single broker chosen by its integer id.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterBrokerDetails;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterBrokers;
import io.vertx.core.Future;

public interface KafkaBrokerService {

    Future<KafkaClusterBrokers> get(String clusterName);

    Future<KafkaClusterBrokerDetails> get(String clusterName, int brokerId);
}
