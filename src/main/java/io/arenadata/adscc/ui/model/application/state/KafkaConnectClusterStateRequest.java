/*
 * Names a Kafka Connect cluster within a Kafka cluster, read from JSON by Jackson or built in code
 * with the Lombok builder; @Data gives getters, equals, hashCode and toString.
 */
package io.arenadata.adscc.ui.model.application.state;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Data;

@Data
public class KafkaConnectClusterStateRequest {
    private final String kafkaClusterName;
    private final String kafkaConnectClusterName;

    @Builder
    @JsonCreator
    public KafkaConnectClusterStateRequest(@JsonProperty("kafkaClusterName") String kafkaClusterName,
                                           @JsonProperty("kafkaConnectClusterName") String kafkaConnectClusterName) {
        this.kafkaClusterName = kafkaClusterName;
        this.kafkaConnectClusterName = kafkaConnectClusterName;
    }
}
