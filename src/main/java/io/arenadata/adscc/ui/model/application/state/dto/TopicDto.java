/*
 * Pairs a topic's Vert.x Kafka admin description with its config entries keyed by string, set
 * through the all-args constructor.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

import io.vertx.kafka.admin.ConfigEntry;
import io.vertx.kafka.admin.TopicDescription;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.Map;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class TopicDto {
    private TopicDescription description;
    private Map<String, ConfigEntry> configs;
}
