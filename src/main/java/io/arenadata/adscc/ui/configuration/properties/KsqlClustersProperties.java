/*
 * Holds ksqlDB cluster settings keyed by cluster name and looks one up by name, throwing
 * KsqlClusterNotFoundException instead of returning null.
 */
package io.arenadata.adscc.ui.configuration.properties;

import io.arenadata.adscc.ui.exceptions.ksql.KsqlClusterNotFoundException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.stereotype.Component;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Component
public class KsqlClustersProperties {

    private Map<String, KsqlClusterProperties> ksql = new HashMap<>();

    /**
     * The exception is thrown when the name is missing from the map, when it is null, or when its
     * value is null, because HashMap.get returns null in all three cases.
     */
    public KsqlClusterProperties getPropertiesByClusterName(String clusterName) {
        return Optional.ofNullable(getKsql().get(clusterName))
                .orElseThrow(() -> new KsqlClusterNotFoundException(clusterName));
    }

}
