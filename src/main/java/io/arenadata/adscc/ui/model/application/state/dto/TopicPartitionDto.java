/*
 * Identifies a topic partition by topic name and partition number; the number is zero with the
 * no-args constructor.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class TopicPartitionDto {
    private int partition;
    private String topic;
}
