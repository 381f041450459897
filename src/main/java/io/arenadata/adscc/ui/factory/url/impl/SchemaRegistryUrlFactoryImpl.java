/*
 * Builds schema registry REST URLs by appending fixed paths to the base URL. Subject paths nest in
 * order (subjects, one subject, its versions, one version, then that version's schema or
 * referencedBy list), so each builder reuses the one above it. Subjects and version ids are
 * escaped as single path segments. Numeric schema ids and the base URL are inserted as given.
 */
package io.arenadata.adscc.ui.factory.url.impl;

import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import io.arenadata.adscc.ui.factory.url.SchemaRegistryUrlFactory;

import org.springframework.stereotype.Component;

@Component
public class SchemaRegistryUrlFactoryImpl implements SchemaRegistryUrlFactory {
    /**
     * A shared '/versions' segment keeps the schema, subject and compatibility paths consistent.
     */
    private static final String VERSIONS = "/versions";

    private final Escaper escaper = UrlEscapers.urlPathSegmentEscaper();

    @Override
    public String getSchemaEndPoint(String schemaRegistryServerUrl, int schemaId) {
        return schemaRegistryServerUrl + "/schemas/ids/" + schemaId;
    }

    @Override
    public String getSchemaVersionEndPoint(String schemaRegistryServerUrl, int schemaId) {
        return getSchemaEndPoint(schemaRegistryServerUrl, schemaId) + VERSIONS;
    }

    @Override
    public String getSchemaTypesEndPoint(String schemaRegistryServerUrl) {
        return schemaRegistryServerUrl + "/schemas/types";
    }

    @Override
    public String getSubjectsEndPoint(String schemaRegistryUrl) {
        return schemaRegistryUrl + "/subjects";
    }

    @Override
    public String getSubjectEndPoint(String schemaRegistryUrl, String subject) {
        return getSubjectsEndPoint(schemaRegistryUrl) + "/" + escaper.escape(subject);
    }

    @Override
    public String getSubjectVersionsEndPoint(String schemaRegistryUrl, String subject) {
        return getSubjectEndPoint(schemaRegistryUrl, subject) + VERSIONS;
    }

    @Override
    public String getSubjectVersionEndPoint(String schemaRegistryUrl, String subject, String versionId) {
        // The version id is escaped like the subject: a value such as 'latest' passes through
        // unchanged, while a '/' would be encoded as '%2F'.
        return getSubjectVersionsEndPoint(schemaRegistryUrl, subject) + "/" + escaper.escape(versionId);
    }

    @Override
    public String getSubjectVersionSchemaEndPoint(String schemaRegistryUrl, String subject, String versionId) {
        return getSubjectVersionEndPoint(schemaRegistryUrl, subject, versionId) + "/schema";
    }

    @Override
    public String getSubjectVersionReferencedByEndPoint(String schemaRegistryUrl, String subject, String versionId) {
        return getSubjectVersionEndPoint(schemaRegistryUrl, subject, versionId) + "/referencedBy";
    }

    @Override
    public String getModeEndPoint(String schemaRegistryUrl) {
        return schemaRegistryUrl + "/mode";
    }

    @Override
    public String getSubjectModeEndPoint(String schemaRegistryUrl, String subject) {
        // The per-subject mode path appends the escaped subject to the global mode path.
        return getModeEndPoint(schemaRegistryUrl) + "/" + escaper.escape(subject);
    }

    @Override
    public String getCompatibilityCheckEndPoint(String schemaRegistryUrl, String subject, String versionId) {
        // Built with String.format instead of the subject builders because the path starts with
        // '/compatibility'. Example: subject 'a/b' and version '3' give
        // '{base}/compatibility/subjects/a%2Fb/versions/3'.
        return String.format("%s/compatibility/subjects/%s%s/%s",
                schemaRegistryUrl,
                escaper.escape(subject),
                VERSIONS,
                escaper.escape(versionId)
        );
    }

    @Override
    public String getCompatibilityCheckLatestVersionEndPoint(String schemaRegistryUrl, String subject) {
        // Same path as the compatibility check, with the literal 'latest' in place of an escaped
        // version id.
        return String.format("%s/compatibility/subjects/%s%s/latest", schemaRegistryUrl, escaper.escape(subject), VERSIONS);
    }

    @Override
    public String getConfigEndPoint(String schemaRegistryUrl) {
        return schemaRegistryUrl + "/config";
    }

    @Override
    public String getSubjectConfigEndPoint(String schemaRegistryUrl, String subject) {
        // The per-subject config path appends the escaped subject to the global config path.
        return getConfigEndPoint(schemaRegistryUrl) + "/" + escaper.escape(subject);
    }

    @Override
    public String getSchemaRegistryStatusEndPoint(String schemaRegistryUrl) {
        // The status endpoint is the fixed path '/v1/metadata/id' on the base URL, with no other
        // arguments.
        return schemaRegistryUrl + "/v1/metadata/id";
    }
}
