/*
 * HashMap from partition number to committed offset and metadata; of builds a new mutable map
 * holding one entry, and more partitions can be put into it afterwards.
 */
package io.arenadata.adscc.ui.model.application.state;

import io.vertx.kafka.client.consumer.OffsetAndMetadata;

import java.util.HashMap;

public class PartitionOffsetMap extends HashMap<Integer, OffsetAndMetadata> {
        public static PartitionOffsetMap of(Integer partition, OffsetAndMetadata offsetAndMetadata) {
                PartitionOffsetMap partitionOffsetMap = new PartitionOffsetMap();
                partitionOffsetMap.put(partition, offsetAndMetadata);
                return partitionOffsetMap;
        }
}
