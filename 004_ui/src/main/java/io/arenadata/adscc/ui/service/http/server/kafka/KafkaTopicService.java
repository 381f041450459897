package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterConfig;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaClusterConfigGroup;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopic;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicConfigDefinition;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicConsumerGroup;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicCreateRequest;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicNames;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicPartition;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopics;
import io.vertx.core.Future;

import java.util.Collection;

public interface KafkaTopicService {

    Future<KafkaTopics> getAll(String projectName, String clusterName);

    /**
     * getNames narrows the result by a name term and an int limit, while getAll takes neither.
     */
    Future<KafkaTopicNames> getNames(String projectName, String clusterName, String topicNameTerm, int limit);

    /**
     * Topic-level calls take a project and a topic name but no cluster name, unlike getAll and
     * getNames.
     */
    Future<KafkaTopic> get(String projectName, String topicName);

    Future<Void> create(String projectName, KafkaTopicCreateRequest request);

    Future<Collection<KafkaClusterConfigGroup>> getConfigs(String projectName, String topicName);

    Future<Void> delete(String projectName, String topicName);

    Future<Void> clear(String projectName, String topicName);

    /**
     * Configs are written as KafkaClusterConfig entries, while getConfigs returns them grouped
     * into KafkaClusterConfigGroup.
     */
    Future<Void> updateConfigs(String projectName, String topicName,
                               Collection<KafkaClusterConfig> kafkaClusterConfigs);

    Future<Collection<KafkaTopicPartition>> getPartitions(String projectName, String topicName);

    Future<Void> setPartitionsCount(String projectName, String topicName, int newPartitionsCount);

    Future<Collection<KafkaTopicConsumerGroup>> getConsumerGroups(String projectName, String topicName);

    /**
     * Config definitions depend only on the project and not on any topic.
     */
    Future<Collection<KafkaTopicConfigDefinition>> getConfigDefinitions(String projectName);
}
