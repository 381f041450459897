/*
 * Not-found error for a subject within a named schema registry; both names are formatted into the
 * ResourceNotFoundException message, registry first.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class SchemaRegistrySubjectNotFoundException extends ResourceNotFoundException {
    public SchemaRegistrySubjectNotFoundException(
        String schemaRegistryName,
        String schemaRegistrySubjectName) {
        super(String.format("Schema registry %s subject %s not found", schemaRegistryName, schemaRegistrySubjectName));
    }
}
