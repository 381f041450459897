package io.arenadata.adscc.ui.model.authorization;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user whose rights are asked for, on one cluster.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserRightsRequest {
    private String username;
    private String cluster;
}
