/*
 * Links a topic partition to its replica details, as one entry in a log directory's replica list.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class TopicPartitionReplicaInfoDto {
    private TopicPartitionDto topicPartition;
    private ReplicaInfoDto replicaInfo;
}
