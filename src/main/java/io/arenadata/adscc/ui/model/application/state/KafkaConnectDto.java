/*
 * Read-only carrier for a Connect cluster, holding node URLs as plain strings next to the active
 * nodes as state objects; the no-arg constructor leaves all three fields null, and there are no
 * setters.
 */
package io.arenadata.adscc.ui.model.application.state;

import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.Collection;

@NoArgsConstructor
public class KafkaConnectDto {
    @Getter
    private String name;

    @Getter
    private Collection<String> allNodes;

    @Getter
    private Collection<KafkaConnectNodeState> activeNodes;

    public KafkaConnectDto(String name, Collection<String> allNodes, Collection<KafkaConnectNodeState> activeNodes) {
        this.name = name;
        this.allNodes = allNodes;
        this.activeNodes = activeNodes;
    }
}
