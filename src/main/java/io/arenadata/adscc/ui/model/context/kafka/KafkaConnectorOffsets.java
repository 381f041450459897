package io.arenadata.adscc.ui.model.context.kafka;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Map;

/**
 * A connector's source partition and its offset; a null offset resets the partition.
 */
@Data
@AllArgsConstructor
public class KafkaConnectorOffsets {
    private Map<String, Object> partition;
    private Map<String, Object> offset;
}
