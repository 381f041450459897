package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessage;
import io.arenadata.adscc.ui.model.application.state.KafkaTopicMessageOffset;
import io.vertx.core.Future;

import java.util.Collection;
import java.util.List;

public interface KafkaTopicMessageStreamingService {

    /**
     * The sessionId ties polls to a session, and closeSession takes the same cluster, topic and
     * session id.
     */
    Future<List<KafkaTopicMessage>> pollMessages(String clusterName, String topicName,
                                                 KafkaTopicMessageOffset offset, Collection<Integer> partitions,
                                                 String sessionId);

    Future<Void> closeSession(String clusterName, String topicName, String sessionId);
}
