package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupDetails;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroups;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.PartitionOffset;
import io.vertx.core.Future;

import java.util.Collection;

public interface KafkaConsumerGroupService {

    Future<KafkaConsumerGroups> getAll(String projectName, String clusterName);

    Future<KafkaConsumerGroupDetails> get(String projectName, String clusterName, String consumerGroupName);

    /**
     * This overload omits the consumer group name that the three-argument get takes.
     */
    Future<KafkaConsumerGroupDetails> get(String projectName, String clusterName);

    Future<Void> delete(String projectName, String clusterName);

    Future<Void> deleteOffsets(String projectName, String clusterName, String topicName);

    /**
     * The int overload limits offset deletion to one partition, while the other overload covers
     * the whole topic.
     */
    Future<Void> deleteOffsets(String projectName, String clusterName, String topicName, int partitionId);

    /**
     * Target offsets for the named topic arrive as a collection of PartitionOffset values.
     */
    Future<Void> alterOffsets(String projectName, String clusterName, String topicName, Collection<PartitionOffset> offsets);
}
