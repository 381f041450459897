/*
 * Lists the Kafka entity kinds, each with the access types it permits and the parent kinds that
 * must be supplied with it. getOperationDto checks a requested access type and the supplied
 * parents against these sets, then builds an OperationDto whose resource map is keyed by lowercase
 * kind names.
 */
package io.arenadata.adscc.ui.authorization;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Authorization action info
 */
public enum KafkaEntityEnum {
    CLUSTER(
            Set.of("READ"),
            Set.of()
    ),

    BROKER(
            Set.of("READ"),
            Set.of(CLUSTER)
    ),

    TOPIC(
            Set.of("READ", "CREATE", "DELETE", "CLEAR", "READ_CONFIG", "EDIT_CONFIG", "READ_PARTITIONS", "READ_CONSUMER_GROUPS", "READ_MESSAGES", "SEND_MESSAGE"),
            Set.of(CLUSTER)
    ),

    CONSUMER_GROUP(
            Set.of("READ", "DELETE"),
            Set.of(CLUSTER)
    ),

    CONNECT(
            Set.of("READ"),
            Set.of(CLUSTER)
    );

    private final Set<String> accessTypes;
    /**
     * Parent kinds that getOperationDto requires in parentResources; extra keys are also accepted
     * and copied.
     */
    private final Set<KafkaEntityEnum> resources;

    public OperationDto getOperationDto(String accessType, String entityId, Map<KafkaEntityEnum, Object> parentResources) {
        if (!accessTypes.contains(accessType)) {
            throw new IllegalArgumentException("Unknown action: " + accessType);
        }
        // every required parent resource must be supplied
        if (!parentResources.keySet().containsAll(resources)) {
            throw new IllegalArgumentException("Unknown action: " + accessType);
        }
        Map<String, Object> map = new HashMap<>();
        // A null entityId is allowed and the map then holds only parents, e.g. TOPIC with parents
        // {CLUSTER=c1} gives {cluster=c1}.
        Optional.ofNullable(entityId).ifPresent(id -> map.put(this.name().toLowerCase(), entityId));
        // Parents go in after the entity's own id, so a parent keyed by this kind replaces it; a
        // null parent value makes toMap throw.
        map.putAll(parentResources.entrySet().stream()
                .collect(Collectors.toMap(
                        entry -> entry.getKey().name().toLowerCase(),
                        Map.Entry::getValue)
                )
        );
        return new OperationDto(accessType, map);
    }

    public Set<String> getAccessTypes() {
        return accessTypes;
    }

    public Set<KafkaEntityEnum> getResources() {
        return resources;
    }

    KafkaEntityEnum(final Set<String> accessTypes, final Set<KafkaEntityEnum> resources) {
        this.accessTypes = accessTypes;
        this.resources = resources;
    }
}
