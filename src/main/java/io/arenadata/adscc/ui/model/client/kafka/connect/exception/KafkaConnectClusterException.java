package io.arenadata.adscc.ui.model.client.kafka.connect.exception;

import lombok.Getter;

/**
 * An error answer of a Kafka Connect cluster, with its error code.
 */
@Getter
public class KafkaConnectClusterException extends RuntimeException {
    private final int code;

    public KafkaConnectClusterException(int code, String message) {
        super(message);
        this.code = code;
    }
}
