/*
 * Holds a snapshot of one Kafka cluster. The name, bootstrap servers, broker addresses and Kafka
 * Connect cluster URLs are fixed when it is built. Metrics, topic offsets, topic descriptions and
 * consumer group offsets are filled in later through the Lombok setters. Null fields are left out
 * of JSON, so parts not yet gathered do not appear.
 */
package io.arenadata.adscc.ui.model.application.state;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.model.application.state.dto.PartitionOffsetDto;
import io.arenadata.adscc.ui.utils.HttpUtil;
import io.vertx.kafka.admin.TopicDescription;
import lombok.Data;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class KafkaClusterState {
    private final String kafkaClusterName;
    private final String bootstrapServers;
    private final Collection<String> brokerUrls;

    private Map<String, Collection<String>> connectUrls;
    private KafkaClusterMetrics metrics;
    private Map<String, Map<Integer, PartitionOffsetDto>> topicPartitionOffsets;
    private Map<String, TopicDescription> topicDescriptions;
    private ConsumerGroupMap consumerGroupTopicPartitionOffsets;

    /**
     * Jackson builds instances through this constructor, mapping the JSON keys "brokers" and
     * "kafkaConnectClusterStates" onto brokerUrls and connectUrls. topicPartitionOffsets starts as
     * an empty immutable map, while metrics, topic descriptions and consumer group offsets stay
     * null.
     */
    @JsonCreator
    public KafkaClusterState(@JsonProperty("kafkaClusterName") String kafkaClusterName,
                             @JsonProperty("bootstrapServers") String bootstrapServers,
                             @JsonProperty("brokers") Collection<String> brokerUrls,
                             @JsonProperty("kafkaConnectClusterStates") Map<String, Collection<String>> connectUrls) {
        this.kafkaClusterName = kafkaClusterName;
        this.bootstrapServers = bootstrapServers;
        this.connectUrls = connectUrls;
        this.brokerUrls = brokerUrls;
        this.topicPartitionOffsets = Map.of();
    }

    /**
     * Name-only instance with an empty bootstrap string, no Connect clusters, an empty mutable
     * broker set and no topic offsets.
     */
    public KafkaClusterState(String kafkaClusterName) {
        this.kafkaClusterName = kafkaClusterName;
        this.bootstrapServers = "";
        this.connectUrls = Map.of();
        this.brokerUrls = new HashSet<>();
        this.topicPartitionOffsets = Map.of();
    }

    public KafkaClusterState(KafkaProperties.KafkaClusterProperties kafkaClusterProperties) {
        this.kafkaClusterName = kafkaClusterProperties.getName();
        this.bootstrapServers = kafkaClusterProperties.getBootstrapServers();
        // toUnmodifiableMap throws IllegalStateException if two configured Connect clusters share
        // a name.
        this.connectUrls = kafkaClusterProperties.getKafkaConnectClusters().stream()
                .collect(Collectors.toUnmodifiableMap(
                        KafkaProperties.KafkaConnectProperties::getName,
                        property -> HttpUtil.splitUrls(property.getUrl())
                ));
        // Splits on commas without trimming and collects into a set, so "h1:9092,h2:9092,h1:9092"
        // yields two broker entries.
        this.brokerUrls = Arrays.stream(kafkaClusterProperties.getBootstrapServers().split(",")).collect(Collectors.toSet());
        this.topicPartitionOffsets = Map.of();
    }
}
