package io.arenadata.adscc.ui.model.application.state;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageOffsetType;
import lombok.Data;

import java.util.Optional;

/**
 * Where reading starts: the earliest or latest messages, or a given offset.
 */
@Data
public class KafkaTopicMessageOffset {
    private final KafkaTopicMessageOffsetType type;
    private final Long offset;

    public Optional<Long> offset() {
        return Optional.ofNullable(offset);
    }

    /**
     * A partition whose end offset is above the requested offset has messages to read from it.
     */
    public boolean lesserThan(Long partitionOffset) {
        return type != KafkaTopicMessageOffsetType.VALUE || offset().orElse(0L) < partitionOffset;
    }
}
