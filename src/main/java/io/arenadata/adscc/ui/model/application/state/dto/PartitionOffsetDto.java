/*
 * Holds a partition's earliest and latest offsets; both are zero when built with the no-args
 * constructor.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class PartitionOffsetDto {
    private long earliest;
    private long latest;
}
