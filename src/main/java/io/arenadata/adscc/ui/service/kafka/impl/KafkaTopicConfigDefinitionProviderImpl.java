/*
 * Finds, for each configured Kafka cluster, the sorted names of the topic configuration entries
 * the broker reports. At startup, init maps each cluster name to a Future of these names. Each
 * future describes the __consumer_offsets topic. If that topic is unknown, the future instead
 * creates a one-partition temporary topic, describes it and deletes it. provide returns the cached
 * future, replacing it with a fresh lookup only when the stored one has failed, so successful and
 * in-flight results are reused while failures are retried on demand.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicConfigDefinition;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.arenadata.adscc.ui.service.kafka.KafkaTopicConfigDefinitionProvider;
import io.vertx.core.Future;
import io.vertx.kafka.admin.ConfigEntry;
import io.vertx.kafka.admin.KafkaAdminClient;
import io.vertx.kafka.admin.NewTopic;
import io.vertx.kafka.client.common.ConfigResource;

import jakarta.annotation.PostConstruct;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.kafka.common.errors.TopicExistsException;
import org.apache.kafka.common.errors.UnknownTopicOrPartitionException;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class KafkaTopicConfigDefinitionProviderImpl implements KafkaTopicConfigDefinitionProvider {

    static final String ADSCC_TMP_TOPIC_NAME = "__adscc_tmp_config_topic";
    static final String INTERNAL_TOPIC_NAME = "__consumer_offsets";

    private final KafkaProperties kafkaProperties;
    private final KafkaAdminClientProvider adminClientProvider;
    /**
     * Stays null until init runs, and provide reports every cluster as not found during that time.
     */
    private Map<String, Future<Collection<KafkaTopicConfigDefinition>>> configs;

    @PostConstruct
    public void init() {
        configs = fetchClusterConfigs();
    }

    @Override
    public Future<Collection<KafkaTopicConfigDefinition>> provide(String clusterName) {
        // compute is atomic per key on the ConcurrentHashMap. For an unknown cluster, the old
        // value is null, maybeReplaceFailedFuture returns null, nothing is inserted and compute
        // returns null. The Optional then becomes empty and the result is a failed
        // ResourceNotFoundException.
        return Optional.ofNullable(configs)
                .map(configMap -> configMap.compute(clusterName, this::maybeReplaceFailedFuture))
                .orElseGet(() -> Future.failedFuture(new ResourceNotFoundException("Cluster not found: " + clusterName)));
    }

    private Map<String, Future<Collection<KafkaTopicConfigDefinition>>> fetchClusterConfigs() {
        return kafkaProperties.getClusters().stream()
                .map(KafkaProperties.KafkaClusterProperties::getName)
                .collect(Collectors.toMap(Function.identity(), this::getConfigsForCluster, (lhs, rhs) -> lhs, ConcurrentHashMap::new));
    }

    private Future<Collection<KafkaTopicConfigDefinition>> getConfigsForCluster(String clusterName) {
        var kafkaAdminClient = adminClientProvider.get(clusterName);
        if (kafkaAdminClient == null) {
            // This failed future is replaced on every later provide call, so the admin client is
            // asked for again each time.
            return Future.failedFuture(new ResourceNotFoundException("Cluster not found: " + clusterName));
        }

        return getTopicConfigs(kafkaAdminClient, INTERNAL_TOPIC_NAME).recover(error -> maybeGetTmpTopicConfigs(error, kafkaAdminClient));
    }

    private Future<Collection<KafkaTopicConfigDefinition>> getTmpTopicConfig(KafkaAdminClient kafkaAdminClient) {
        var topicCreateRequest = new NewTopic()
                .setName(ADSCC_TMP_TOPIC_NAME)
                .setNumPartitions(1)
                .setReplicationFactor((short) 1);
        // A TopicExistsException counts as success, so a leftover temporary topic is reused. The
        // delete runs after success or failure, but it is not awaited and its result is ignored.
        // The returned future carries the describe outcome.
        return kafkaAdminClient.createTopics(List.of(topicCreateRequest))
                .recover(this::ignoreAlreadyExistsError)
                .compose(ignore -> getTopicConfigs(kafkaAdminClient, ADSCC_TMP_TOPIC_NAME))
                .onComplete(ignore -> kafkaAdminClient.deleteTopics(List.of(ADSCC_TMP_TOPIC_NAME)));
    }

    private Future<Collection<KafkaTopicConfigDefinition>> getTopicConfigs(KafkaAdminClient kafkaAdminClient,
                                                                           String topicName) {
        // Entries from all returned resources are flattened, and only their names are kept, sorted
        // alphabetically.
        return kafkaAdminClient.describeConfigs(List.of(new ConfigResource(org.apache.kafka.common.config.ConfigResource.Type.TOPIC, topicName)))
                .map(configs -> configs.values().stream()
                        .flatMap(config -> config.getEntries().stream())
                        .map(ConfigEntry::getName)
                        .sorted()
                        .map(KafkaTopicConfigDefinition::new).toList());
    }

    private Future<Collection<KafkaTopicConfigDefinition>> maybeReplaceFailedFuture(String clusterName,
                                                                                    Future<Collection<KafkaTopicConfigDefinition>> oldConfigsFuture) {
        // Only a completed, failed future is replaced. A null, pending or succeeded future is
        // returned as it is.
        return Optional.ofNullable(oldConfigsFuture)
                .filter(Future::failed)
                .map(ignore -> getConfigsForCluster(clusterName))
                .orElse(oldConfigsFuture);
    }

    private Future<Collection<KafkaTopicConfigDefinition>> maybeGetTmpTopicConfigs(Throwable error,
                                                                                   KafkaAdminClient kafkaAdminClient) {
        return maybeUnwrapException(error) instanceof UnknownTopicOrPartitionException
               ? getTmpTopicConfig(kafkaAdminClient)
               : Future.failedFuture(error);
    }

    private Future<Void> ignoreAlreadyExistsError(Throwable error) {
        return maybeUnwrapException(error) instanceof TopicExistsException
               ? Future.succeededFuture()
               : Future.failedFuture(error);
    }

    private Throwable maybeUnwrapException(Throwable throwable) {
        // Only one level of CompletionException is unwrapped, so a cause nested deeper does not
        // match the instanceof checks.
        return throwable instanceof CompletionException
                ? throwable.getCause()
                : throwable;
    }
}
