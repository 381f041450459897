/*
 * Holds a replica's size, offset lag and future flag; the fields can only be read through getters.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class ReplicaInfoDto {
    private long size;
    private long offsetLag;
    private boolean future;
}
