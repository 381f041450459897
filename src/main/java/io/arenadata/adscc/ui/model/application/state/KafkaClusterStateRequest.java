/*
 * Carries the name of a single Kafka cluster read from JSON, ignoring unknown fields; Lombok @Data
 * supplies the getter, equals, hashCode and toString.
 */
package io.arenadata.adscc.ui.model.application.state;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class KafkaClusterStateRequest {
    private final String kafkaClusterName;

    @JsonCreator
    public KafkaClusterStateRequest(@JsonProperty("kafkaClusterName") String kafkaClusterName) {
        this.kafkaClusterName = kafkaClusterName;
    }
}
