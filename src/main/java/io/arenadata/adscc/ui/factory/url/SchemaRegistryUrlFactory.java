/*
 * Declares builders of schema registry REST endpoint URLs: schemas by numeric id, subjects and
 * their versions, mode, config, compatibility checks and a status endpoint. Each method takes the
 * server base URL first and returns a full URL string.
 */
package io.arenadata.adscc.ui.factory.url;

public interface SchemaRegistryUrlFactory {
    String getSchemaEndPoint(String schemaRegistryServerUrl, int schemaId);
    String getSchemaVersionEndPoint(String schemaRegistryServerUrl, int schemaId);
    String getSchemaTypesEndPoint(String schemaRegistryServerUrl);
    String getSubjectsEndPoint(String schemaRegistryServerUrl);
    String getSubjectEndPoint(String schemaRegistryServerUrl, String subject);
    String getSubjectVersionsEndPoint(String schemaRegistryServerUrl, String subject);
    /**
     * The version is a string, so the caller may pass a number or any other path value, and the
     * implementation escapes it like the subject.
     */
    String getSubjectVersionEndPoint(String schemaRegistryServerUrl, String subject, String version);
    String getSubjectVersionSchemaEndPoint(String schemaRegistryServerUrl, String subject, String version);
    String getSubjectVersionReferencedByEndPoint(String schemaRegistryServerUrl, String subject, String version);
    String getModeEndPoint(String schemaRegistryServerUrl);
    String getSubjectModeEndPoint(String schemaRegistryServerUrl, String subject);
    String getCompatibilityCheckEndPoint(String schemaRegistryServerUrl, String subject, String version);
    String getCompatibilityCheckLatestVersionEndPoint(String schemaRegistryServerUrl, String subject);
    String getConfigEndPoint(String schemaRegistryServerUrl);
    String getSubjectConfigEndPoint(String schemaRegistryServerUrl, String subject);
    String getSchemaRegistryStatusEndPoint(String schemaRegistryServerUrl);
}
