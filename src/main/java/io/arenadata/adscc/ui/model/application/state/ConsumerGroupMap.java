/*
 * A HashMap subtype that maps consumer group names to their TopicPartitionOffsetMap.
 */
package io.arenadata.adscc.ui.model.application.state;

import java.util.HashMap;

public class ConsumerGroupMap extends HashMap<String, TopicPartitionOffsetMap> {

    /**
     * Returns a mutable map with a single entry, so more groups can be put into it afterwards.
     */
    public static ConsumerGroupMap of(String consumerGroupName, TopicPartitionOffsetMap topicPartitionOffsetMap) {
        ConsumerGroupMap consumerOffsets = new ConsumerGroupMap();
        consumerOffsets.put(consumerGroupName, topicPartitionOffsetMap);
        return consumerOffsets;
    }

}
