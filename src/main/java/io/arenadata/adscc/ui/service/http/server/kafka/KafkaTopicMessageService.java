/*
 * Reads messages from one topic of a named cluster, starting at a given offset and within the
 * given partitions, and sends a message to a topic, with each result delivered through a Vert.x
 * Future.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessage;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageSendRequest;
import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.vertx.core.Future;

import java.util.Collection;
import java.util.List;

public interface KafkaTopicMessageService {

    /**
     * Unlike the streaming poll, this read takes an explicit limit and carries no session id.
     */
    Future<List<KafkaTopicMessage>> get(String clusterName,
                                        String topicName,
                                        int limit,
                                        KafkaTopicMessageOffset offset,
                                        Collection<Integer> partitions);

    /**
     * The Future carries no value, so a caller can learn only whether the send succeeded or
     * failed.
     */
    Future<Void> send(String clusterName,
                      String topicName,
                      KafkaTopicMessageSendRequest request);
}
