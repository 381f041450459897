package io.arenadata.adscc.ui.service.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicConfigDefinition;
import io.vertx.core.Future;

import java.util.Collection;

public interface KafkaTopicConfigDefinitionProvider {

    /**
     * Completes with the topic config definitions of the named cluster.
     */
    Future<Collection<KafkaTopicConfigDefinition>> provide(String clusterName);
}
