/*
 * Not-found exception whose message names the consumer group, e.g. "Consumer group g1 not found".
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaConsumerGroupNotFoundException extends ResourceNotFoundException {
    public KafkaConsumerGroupNotFoundException(String groupName) {
        super(String.format("Consumer group %s not found", groupName));
    }
}
