/*
 * Builds one Vert.x admin client per configured Kafka cluster during construction and serves the
 * clients by cluster name. The map is filled only by the constructor; get only reads it, and an
 * unknown name throws KafkaClusterNotFoundException instead of returning null.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.factory.kafka.KafkaAdminClientFactory;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.vertx.kafka.admin.KafkaAdminClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class KafkaAdminClientProviderImpl implements KafkaAdminClientProvider {

    private final Map<String, KafkaAdminClient> adminClientMap;

    private final KafkaProperties kafkaProperties;
    private final KafkaAdminClientFactory kafkaAdminClientFactory;

    public KafkaAdminClientProviderImpl(KafkaProperties kafkaProperties,
                                        KafkaAdminClientFactory kafkaAdminClientFactory) {
        this.kafkaProperties = kafkaProperties;
        this.kafkaAdminClientFactory = kafkaAdminClientFactory;
        this.adminClientMap = new HashMap<>();
        // init runs last because it reads kafkaProperties and kafkaAdminClientFactory and writes
        // adminClientMap, all of which must already be assigned.
        init();
    }

    private void init() {
        // A client is created for every configured entry; if two clusters share a name, the later
        // client replaces the earlier one in the map.
        kafkaProperties.getClusters().forEach(kafkaClusterProperties ->
                adminClientMap.put(
                        kafkaClusterProperties.getName(),
                        kafkaAdminClientFactory.create(kafkaClusterProperties)));
    }

    @Override
    public KafkaAdminClient get(String clusterName) {
        // Any name without an entry, including null since HashMap accepts null lookups, ends in
        // KafkaClusterNotFoundException.
        return Optional.ofNullable(adminClientMap.get(clusterName))
                .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName));
    }
}
