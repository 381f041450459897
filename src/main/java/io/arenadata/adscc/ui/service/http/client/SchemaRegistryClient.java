package io.arenadata.adscc.ui.service.http.client;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistryCompatibility;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchemaType;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistryConnectionProperties;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySchemaDto;
import io.vertx.core.Future;

import java.util.Collection;

/**
 * Client API applied to interact with Schema Registry Cluster components.
 */
public interface SchemaRegistryClient {

    /**
     * Fetches the schemas reachable through the given connection properties.
     */
    Future<Collection<SchemaRegistrySchemaDto>> getSchemas(SchemaRegistryConnectionProperties connectionProperties);

    /**
     * Method act as /config/<subject> or /config if subject is null
     *
     * @param connectionProperties connection properties
     * @param subject subject, if null - returns global compatibility. Some versions of schema registry may return not implemented if global
     * @param defaultToGlobal if true - in case of empty compatibility at subject level return global compatibility for subject
     * @return compatibility for subject
     */
    Future<SchemaRegistryCompatibility> getSubjectCompatibilityLevel(SchemaRegistryConnectionProperties connectionProperties, String subject, boolean defaultToGlobal);

    /**
     * Registers schema text of schemaType under subject. normalize asks the registry to normalize
     * the schema before it is registered.
     */
    Future<Void> createSubject(SchemaRegistryConnectionProperties connectionProperties,
                               String subject,
                               SchemaRegistrySchemaType schemaType,
                               String schema,
                               boolean normalize);

    /**
     * Deletes every version of subject. permanent selects a hard delete instead of a soft one.
     */
    Future<Void> deleteSubject(SchemaRegistryConnectionProperties connectionProperties,
                               String subject,
                               boolean permanent);

    /**
     * Deletes only the given version of subject. permanent has the same meaning as in the
     * subject-wide delete.
     */
    Future<Void> deleteSubject(SchemaRegistryConnectionProperties connectionProperties,
                               String subject,
                               int version,
                               boolean permanent);

    /**
     * Sets the compatibility level for subject to the given value.
     */
    Future<Void> changeCompatibilityLevel(SchemaRegistryConnectionProperties connectionProperties, String subject, SchemaRegistryCompatibility compatibility);
}
