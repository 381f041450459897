/*
 * Selects consumer groups for cleanup. Of the groups whose id starts with consumerGroupPrefix, it
 * reports those where any partition's commit metadata holds a millisecond timestamp at least
 * inactivityTimeout old. The timestamp is read from the OffsetAndMetadata metadata string that the
 * streaming consumer manager writes on commit. Partitions with missing, blank or unparseable
 * metadata never make a group inactive.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.model.application.state.ConsumerGroupMap;
import io.arenadata.adscc.ui.model.application.state.PartitionOffsetMap;
import io.arenadata.adscc.ui.model.application.state.TopicPartitionOffsetMap;
import io.arenadata.adscc.ui.service.kafka.InactiveConsumerGroupsProvider;
import io.arenadata.adscc.ui.utils.CurrentTimeProvider;
import io.vertx.kafka.client.consumer.OffsetAndMetadata;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public class MetadataBasedConsumerGroupsProvider implements InactiveConsumerGroupsProvider {

    private static final Logger log = LoggerFactory.getLogger(MetadataBasedConsumerGroupsProvider.class);

    private final CurrentTimeProvider currentTimeProvider;
    private final String consumerGroupPrefix;
    private final long inactivityTimeout;

    @Override
    public List<String> getInactiveGroups(ConsumerGroupMap consumerGroupsOffsets) {
        // Both null and empty input yield an empty, immutable list.
        if (consumerGroupsOffsets == null || consumerGroupsOffsets.isEmpty()) {
            return List.of();
        }
        return consumerGroupsOffsets.entrySet()
                .stream()
                .filter(entry -> entry.getKey().startsWith(consumerGroupPrefix))
                .filter(entry -> isInactiveConsumerGroup(entry.getValue()))
                .map(Map.Entry::getKey)
                .toList();
    }

    private boolean isInactiveConsumerGroup(TopicPartitionOffsetMap consumerGroupTopicOffsets) {
        // A single stale partition in any topic is enough, even if other partitions committed
        // recently.
        return consumerGroupTopicOffsets.values().stream().anyMatch(this::isStaleConsumerGroupTopic);
    }

    private boolean isStaleConsumerGroupTopic(PartitionOffsetMap partitionOffsets) {
        return partitionOffsets.values()
                .stream()
                .map(this::getCommitTimestamp)
                .anyMatch(timestampOptional -> timestampOptional.map(this::isStaleConsumerGroupPartition).orElse(false));
    }

    private boolean isStaleConsumerGroupPartition(long groupCommitTimestamp) {
        // The boundary is inclusive. With now 10000, a commit at 4000 and a timeout of 6000, the
        // difference 6000 >= 6000, so the partition is stale.
        return currentTimeProvider.millis() - groupCommitTimestamp >= inactivityTimeout;
    }

    // The commit metadata holds the commit time in milliseconds
    private Optional<Long> getCommitTimestamp(OffsetAndMetadata offsetAndMetadata) {
        // Long.parseLong does not trim whitespace, so metadata such as " 123" or "abc" ends up in
        // the catch and counts as no timestamp.
        try {
            return Optional.ofNullable(offsetAndMetadata.getMetadata())
                    .filter(metadata -> !metadata.isBlank())
                    .map(Long::parseLong);
        } catch (NumberFormatException numberFormatException) {
            log.warn("Error parsing commit timestamp from consumer group metadata: {}", offsetAndMetadata.getMetadata());
            return Optional.empty();
        }
    }
}
