/*
 * Declares asynchronous topic operations on a named cluster: listing and name search, lookup,
 * creation, deletion and clearing, config reads and updates, partition listing and partition count
 * change, and the consumer groups of a topic. Each call returns a Vert.x Future. The calls that
 * change a topic complete with no value.
 */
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

    Future<KafkaTopics> getAll(String clusterName, String username);

    /**
     * Name search passes a term and an integer limit alongside the username, and returns topic
     * names rather than full topics.
     */
    Future<KafkaTopicNames> getNames(String clusterName, String username, String topicNameTerm, int limit);

    /**
     * Topic-level calls take a cluster and a topic name but no username, unlike getAll and
     * getNames.
     */
    Future<KafkaTopic> get(String clusterName, String topicName);

    Future<Void> create(String clusterName, KafkaTopicCreateRequest request);

    /**
     * Configs are read back as groups, while updateConfigs takes a flat collection of config
     * entries.
     */
    Future<Collection<KafkaClusterConfigGroup>> getConfigs(String clusterName, String topicName);

    Future<Void> delete(String clusterName, String topicName);

    Future<Void> clear(String clusterName, String topicName);

    Future<Void> updateConfigs(String clusterName, String topicName,
                               Collection<KafkaClusterConfig> kafkaClusterConfigs);

    /**
     * Partitions are read as a collection of partition objects but are changed only through an
     * integer count in setPartitionsCount.
     */
    Future<Collection<KafkaTopicPartition>> getPartitions(String clusterName, String topicName);

    Future<Void> setPartitionsCount(String clusterName, String topicName, int newPartitionsCount);

    /**
     * The consumer groups are looked up per topic here, while the consumer group service lists
     * them per cluster.
     */
    Future<Collection<KafkaTopicConsumerGroup>> getConsumerGroups(String clusterName, String topicName);

    /**
     * Config definitions depend only on the cluster and not on any topic.
     */
    Future<Collection<KafkaTopicConfigDefinition>> getConfigDefinitions(String clusterName);
}
