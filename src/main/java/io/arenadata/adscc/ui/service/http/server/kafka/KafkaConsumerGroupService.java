/*
 * Declares asynchronous consumer group operations on a named cluster: listing and lookup, deletion
 * of a whole group, and deletion or change of its offsets for one topic. Only the listing and the
 * three-argument get take a username.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroupDetails;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConsumerGroups;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.PartitionOffset;
import io.vertx.core.Future;

import java.util.Collection;

public interface KafkaConsumerGroupService {

    Future<KafkaConsumerGroups> getAll(String clusterName, String username);

    Future<KafkaConsumerGroupDetails> get(String clusterName, String consumerGroupName, String username);

    /**
     * This overload omits the username that the three-argument get takes.
     */
    Future<KafkaConsumerGroupDetails> get(String clusterName, String consumerGroupName);

    Future<Void> delete(String clusterName, String consumerGroupName);

    Future<Void> deleteOffsets(String clusterName, String consumerGroupName, String topicName);

    /**
     * This overload narrows offset deletion from a whole topic to a single partition id.
     */
    Future<Void> deleteOffsets(String clusterName, String consumerGroupName, String topicName, int partitionId);

    /**
     * Offsets for one topic are changed in a single call, as a collection of partition offsets.
     */
    Future<Void> alterOffsets(String clusterName, String consumerGroupName, String topicName, Collection<PartitionOffset> offsets);
}
