/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these fields. No
 * field is initialized, so each stays null until it is set.
 */
package io.arenadata.adscc.ui.model.application.state;

import io.arenadata.adscc.ui.model.application.state.dto.ActiveKafkaBrokerDto;
import io.vertx.kafka.admin.ConfigEntry;
import io.vertx.kafka.admin.ConsumerGroupDescription;

import java.util.Map;

import lombok.Data;

/**
 * DTO: Metrics of kafka cluster
 */
@Data
public class KafkaClusterMetrics {

    private Map<Integer, ActiveKafkaBrokerDto> activeBrokers;

    private Map<String, KafkaConnectDto> connects;

    private Integer controllerId;

    /**
     * A two-level map: each outer String key holds its own map of ConfigEntry values keyed by
     * String.
     */
    private Map<String, Map<String, ConfigEntry>> topicConfigs;

    private Map<String, ConsumerGroupDescription> consumerGroups;

}
