package io.arenadata.adscc.ui.model.application.state;

import lombok.Data;

/**
 * Request naming a single Kafka cluster on behalf of a user.
 */
@Data
public class KafkaClusterStateUserRequest {
    private final String kafkaClusterName;
    private final String username;
}
