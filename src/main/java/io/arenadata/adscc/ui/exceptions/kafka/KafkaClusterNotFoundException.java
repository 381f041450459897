/*
 * Not-found exception whose message names the missing Kafka cluster, e.g. "Kafka cluster main not
 * found".
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaClusterNotFoundException extends ResourceNotFoundException {
    public KafkaClusterNotFoundException(String clusterName) {
        super(String.format("Kafka cluster %s not found", clusterName));
    }
}
