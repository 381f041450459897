/*
 * Looks up one schema registry's settings by name in the injected SchemaRegistriesProperties and
 * returns them. If no entry exists, it throws SchemaRegistryNotFoundException with that name.
 * Spring registers it as a component and passes the properties in through the constructor.
 */
package io.arenadata.adscc.ui.factory.url.impl;

import io.arenadata.adscc.ui.configuration.properties.SchemaRegistriesProperties;
import io.arenadata.adscc.ui.configuration.properties.KafkaProperties.SchemaRegistryProperties;
import io.arenadata.adscc.ui.exceptions.schema.registry.SchemaRegistryNotFoundException;
import io.arenadata.adscc.ui.factory.url.SchemaRegistryPropertiesProvider;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class SchemaRegistryPropertiesProviderImpl implements SchemaRegistryPropertiesProvider {

    /**
     * This is the class's only state. It is final and is read again on every call to get.
     */
    private final SchemaRegistriesProperties schemaRegistriesProperties;

    public SchemaRegistryPropertiesProviderImpl(SchemaRegistriesProperties schemaRegistriesProperties) {
        this.schemaRegistriesProperties = schemaRegistriesProperties;
    }

    /**
     * For example, a lookup of "x" that returns null gives an empty Optional, so the exception
     * carries "x".
     */
    @Override
    public SchemaRegistryProperties get(String schemaRegistryName) {
        // Missing configuration is turned into SchemaRegistryNotFoundException, so callers never
        // receive null.
        return Optional.ofNullable(schemaRegistriesProperties.getSchemaRegistryProperties(schemaRegistryName))
                .orElseThrow(() -> new SchemaRegistryNotFoundException(schemaRegistryName));
    }
}
