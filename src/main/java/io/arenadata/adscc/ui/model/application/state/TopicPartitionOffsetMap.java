/*
 * Maps each topic name to its PartitionOffsetMap, as a plain HashMap.
 */
package io.arenadata.adscc.ui.model.application.state;

import java.util.HashMap;

public class TopicPartitionOffsetMap extends HashMap<String, PartitionOffsetMap> {

    /**
     * Builds a new map holding one topic entry; callers may still add more topics to it
     * afterwards.
     */
    public static TopicPartitionOffsetMap of(String topic, PartitionOffsetMap partitionOffsetMap) {
        TopicPartitionOffsetMap topicPartitionOffsetMap = new TopicPartitionOffsetMap();
        topicPartitionOffsetMap.put(topic, partitionOffsetMap);
        return topicPartitionOffsetMap;
    }
}
