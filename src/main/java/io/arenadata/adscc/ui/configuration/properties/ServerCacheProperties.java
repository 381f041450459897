/*
 * Binds the server.cache settings: a cleanup period and separate time-to-live values for clusters,
 * brokers, connect clusters, consumer groups and Kafka topics. All are plain ints, so any key left
 * unset stays 0.
 */
package io.arenadata.adscc.ui.configuration.properties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@AllArgsConstructor
@NoArgsConstructor
@ConfigurationProperties("server.cache")
public class ServerCacheProperties {
    private int cleanupPeriodMs;
    private int clustersTtlMs;
    private int brokersTtlMs;
    private int connectClustersTtlMs;
    private int consumerGroupsTtlMs;
    private int kafkaTopicsTtlMs;
}
