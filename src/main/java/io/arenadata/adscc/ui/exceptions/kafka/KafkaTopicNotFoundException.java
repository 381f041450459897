/*
 * Not-found exception whose message puts the given topic name into "Kafka topic %s not found".
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaTopicNotFoundException extends ResourceNotFoundException {
    public KafkaTopicNotFoundException(String topicName) {
        super(String.format("Kafka topic %s not found", topicName));
    }
}
