/*
 * Looks up the schema registry properties configured under a given registry name.
 */
package io.arenadata.adscc.ui.factory.url;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties.SchemaRegistryProperties;

public interface SchemaRegistryPropertiesProvider {
    SchemaRegistryProperties get(String schemaRegistryName);
}
