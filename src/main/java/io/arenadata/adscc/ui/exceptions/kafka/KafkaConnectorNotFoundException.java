/*
 * Not-found exception whose message is "Kafka connector <name> not found", built from the
 * connector name passed in.
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaConnectorNotFoundException extends ResourceNotFoundException {
    public KafkaConnectorNotFoundException(String connectorName) {
        super(String.format("Kafka connector %s not found", connectorName));
    }
}
