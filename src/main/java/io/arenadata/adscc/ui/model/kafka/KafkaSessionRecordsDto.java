/*
 * Bundles one string-keyed consumer with a fixed record limit, plus mutable state that callers
 * read and update through the getters and setter. The state is a map of recent message lists keyed
 * by integer and a last-cleared timestamp.
 */
package io.arenadata.adscc.ui.model.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessage;
import io.vertx.kafka.client.consumer.KafkaConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class KafkaSessionRecordsDto {
    private final KafkaConsumer<String, String> consumer;
    private final int limit;
    /**
     * The getter returns this map itself, so callers change it in place. It is a plain HashMap.
     * Each value pairs a long with a list of messages.
     */
    private final Map<Integer, Pair<Long, List<KafkaTopicMessage>>> lastMessages = new HashMap<>();
    /**
     * Holds zero until setLastClearedTime is first called; it is the only field that can be
     * reassigned.
     */
    private long lastClearedTime;

    public void setLastClearedTime(long lastClearedTime) {
        this.lastClearedTime = lastClearedTime;
    }

    public KafkaConsumer<String, String> getConsumer() {
        return consumer;
    }

    public int getLimit() {
        return limit;
    }

    public Map<Integer, Pair<Long, List<KafkaTopicMessage>>> getLastMessages() {
        return lastMessages;
    }

    public long getLastClearedTime() {
        return lastClearedTime;
    }

    public KafkaSessionRecordsDto(KafkaConsumer<String, String> consumer, int limit) {
        this.consumer = consumer;
        this.limit = limit;
    }
}
