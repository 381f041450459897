/*
 * Keeps schema registry settings keyed by registry name and returns them by name, using
 * KafkaProperties.SchemaRegistryProperties as the type for each registry.
 */
package io.arenadata.adscc.ui.configuration.properties;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties.SchemaRegistryProperties;
import io.arenadata.adscc.ui.exceptions.schema.registry.SchemaRegistryNotFoundException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Data
@Component
@Validated
@NoArgsConstructor
@AllArgsConstructor
public class SchemaRegistriesProperties {
    private Map<String, SchemaRegistryProperties> schemaRegistry = new HashMap<>();

    /**
     * Optional.ofNullable turns a missing key, a null name or a null value into a
     * SchemaRegistryNotFoundException that carries the requested name, so callers never get null.
     */
    public SchemaRegistryProperties getSchemaRegistryProperties(String schemaRegistryName){
        return Optional.ofNullable(schemaRegistry.get(schemaRegistryName))
                .orElseThrow(() -> new SchemaRegistryNotFoundException(schemaRegistryName));
    }
}
