/*
 * Not-found error for one version of a subject in a schema registry. The registry, subject and
 * version strings fill the message in that order, and the version is kept as the string it was
 * given.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class SchemaRegistrySubjectVersionNotFoundException extends ResourceNotFoundException {
    public SchemaRegistrySubjectVersionNotFoundException(
        String schemaRegistryName,
        String schemaRegistrySubjectName,
        String schemaRegistrySubjectVersion) {
        super(String.format("Schema registry %s subject %s version %s not found",
            schemaRegistryName, schemaRegistrySubjectName, schemaRegistrySubjectVersion));
    }
}
