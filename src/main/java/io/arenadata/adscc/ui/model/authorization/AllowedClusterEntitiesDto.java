package io.arenadata.adscc.ui.model.authorization;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Collection;

/**
 * Define the access which this user has to cluster entities
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AllowedClusterEntitiesDto {
    /**
     * Shows whether the entity can be displayed on the page
     */
    private boolean allowed;

    /**
     * Shows whether the entity with its id can to read data
     */
    private Collection<String> brokers;
    /**
     * Shows whether the entity with its name can to read data
     */
    private Collection<String> topics;
    /**
     * Shows whether the entity with its name can to read data
     */
    private Collection<String> consumerGroups;
    /**
     * Shows whether the entity with its name can to read data
     */
    private Collection<String> connects;
}
