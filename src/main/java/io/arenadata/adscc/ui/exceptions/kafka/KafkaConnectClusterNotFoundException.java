/*
 * Not-found exception whose message puts the given Kafka Connect cluster name into "Kafka connect
 * cluster %s not found".
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaConnectClusterNotFoundException extends ResourceNotFoundException {

    public KafkaConnectClusterNotFoundException(String connectClusterName) {
        super(String.format("Kafka connect cluster %s not found", connectClusterName));
    }
}
