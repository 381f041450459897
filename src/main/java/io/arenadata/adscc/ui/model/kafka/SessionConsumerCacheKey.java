/*
 * Record key identifying a consumer by cluster, topic and session; record equality uses all three.
 */
package io.arenadata.adscc.ui.model.kafka;

public record SessionConsumerCacheKey(String clusterName, String topicName, String session) {

}
