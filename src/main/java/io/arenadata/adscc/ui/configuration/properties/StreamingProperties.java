/*
 * Binds server.streaming into nested consumer settings for the cache, the group and the poll size,
 * each with a default, so an omitted key keeps its initial value; the class is not itself marked
 * @Component.
 */
package io.arenadata.adscc.ui.configuration.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties("server.streaming")
public class StreamingProperties {

    /**
     * The nested objects are created up front, so getConsumer().getGroup() and
     * getConsumer().getCache() never return null, even when no streaming keys are configured.
     */
    private StreamingConsumerProperties consumer = new StreamingConsumerProperties();

    @Data
    public static class StreamingConsumerProperties {

        private CacheProperties cache = new CacheProperties();
        private StreamingConsumerGroupProperties group = new StreamingConsumerGroupProperties();
        private int maxPollRecords = 10;
    }
    @Data
    public static class StreamingConsumerGroupProperties {
        private String idPrefix = "adscc_";
        private long inactivityTimeout = 600000L;
        private long inactiveGroupsCheckInterval = 120000L;
    }
    @Data
    public static class CacheProperties {
        private int capacity = 1000;
        private long expireTime = 10000L;
    }
}
