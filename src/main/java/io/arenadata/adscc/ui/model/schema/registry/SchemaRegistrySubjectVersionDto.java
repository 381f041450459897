/*
 * Immutable id, version number, schema type and schema text of one subject version.
 */
package io.arenadata.adscc.ui.model.schema.registry;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchemaType;

public record SchemaRegistrySubjectVersionDto(int id, int version, SchemaRegistrySchemaType schemaType, String schema) {

}
