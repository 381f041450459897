package io.arenadata.adscc.ui.model.client.kafka.connect.exception;

import lombok.Getter;

/**
 * An unexpected answer of a Kafka Connect cluster, with its status and body.
 */
@Getter
public class KafkaConnectClusterCommunicationException extends RuntimeException {
    private final int statusCode;

    public KafkaConnectClusterCommunicationException(int statusCode, String body) {
        super(body);
        this.statusCode = statusCode;
    }
}
