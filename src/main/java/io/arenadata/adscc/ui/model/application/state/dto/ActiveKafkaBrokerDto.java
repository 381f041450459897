/*
 * Carries one broker's state, its config entries keyed by string, and its log directories with
 * their replica details; getters only, so fields are set through the all-args constructor.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

import io.arenadata.adscc.ui.model.application.state.KafkaBrokerState;
import io.vertx.kafka.admin.ConfigEntry;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.Collection;
import java.util.Map;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class ActiveKafkaBrokerDto {
    private KafkaBrokerState state;
    private Map<String, ConfigEntry> config;
    private Collection<LogDirInfoDto> logDirInfoDto;
}
