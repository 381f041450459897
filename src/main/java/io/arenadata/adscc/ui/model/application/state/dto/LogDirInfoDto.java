/*
 * Describes one log directory by its path and the topic-partition replica entries listed for it.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.List;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class LogDirInfoDto {
    private String path;
    private List<TopicPartitionReplicaInfoDto> replicaInfos;
}
