/*
 * Not-found error for a schema registry, built by formatting the registry name into a
 * ResourceNotFoundException message.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class SchemaRegistryNotFoundException extends ResourceNotFoundException {
    public SchemaRegistryNotFoundException(String schemaRegistryName) {
        super(String.format("Schema registry %s not found", schemaRegistryName));
    }
}
