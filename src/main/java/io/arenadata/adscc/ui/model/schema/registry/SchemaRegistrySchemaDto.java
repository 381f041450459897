/*
 * Immutable view of one registered schema, holding its subject, version number, id, schema type
 * and schema text.
 */
package io.arenadata.adscc.ui.model.schema.registry;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchemaType;

public record SchemaRegistrySchemaDto(String subject,
                                      int version,
                                      int id,
                                      SchemaRegistrySchemaType schemaType,
                                      String schema) {

}
