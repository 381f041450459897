/*
 * Calls a Schema Registry REST API to list schemas, read or change a subject's compatibility
 * level, register a schema under a subject, and delete a subject or one of its versions. Each call
 * joins the configured base URL with a path in which the subject name is escaped as a single path
 * segment. Each call also attaches the Basic Authorization header from getHeaders when a username
 * is set. Reads map the JSON body to DTOs or enums. Writes reduce the result to a Future<Void>
 * whose failure keeps only a message string. Every public method except getSchemas catches
 * exceptions thrown while the request is built and returns them as a failed future.
 */
package io.arenadata.adscc.ui.service.http.client.impl;

import com.google.common.escape.Escaper;
import com.google.common.net.UrlEscapers;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistryCompatibility;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchemaType;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistryConnectionProperties;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySchemaDto;
import io.arenadata.adscc.ui.service.http.client.KafkaRestClient;
import io.arenadata.adscc.ui.service.http.client.SchemaRegistryClient;
import io.arenadata.adscc.ui.utils.HttpUtil;
import io.arenadata.adscc.ui.utils.UserUtil;
import io.vertx.core.Future;
import io.vertx.core.MultiMap;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.client.HttpResponse;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SchemaRegistryClientImpl extends AbstractKafkaRestClient implements SchemaRegistryClient {
    /**
     * Sends all requests; this class only shapes URLs, bodies and results.
     */
    private final KafkaRestClient kafkaRestClient;
    /**
     * Escapes the subject name as one path segment, so a name like "a/b" becomes "a%2Fb" and
     * cannot add an extra path level. Guava escapers are stateless, so one instance serves all
     * calls.
     */
    private final Escaper escaper = UrlEscapers.urlPathSegmentEscaper();

    @Override
    public Future<Collection<SchemaRegistrySchemaDto>> getSchemas(SchemaRegistryConnectionProperties properties){
        // Expects a JSON array of objects and maps each element to the DTO with Jackson. An
        // exception thrown while mapping fails the returned future instead of being thrown to the
        // caller.
        return kafkaRestClient.executeGetRequest(properties.url() + "/schemas", getHeaders(properties.username(), properties.password()))
                .map(response -> response.bodyAsJsonArray()
                        .stream().map(object -> ((JsonObject) object).mapTo(SchemaRegistrySchemaDto.class))
                        .toList()
                );
    }

    @Override
    public Future<SchemaRegistryCompatibility> getSubjectCompatibilityLevel(SchemaRegistryConnectionProperties properties, String subjectName, boolean defaultToGlobal) {
        try{
            // defaultToGlobal goes out as the string "true" or "false". The compatibilityLevel
            // text must match an enum constant name exactly; a missing or unknown value throws
            // inside map and fails the future.
            return kafkaRestClient.executeGetRequest(properties.url() + "/config/" + escaper.escape(subjectName),
                                                Map.of("defaultToGlobal", Boolean.toString(defaultToGlobal)),
                                                getHeaders(properties.username(), properties.password()))
                    .map(result -> SchemaRegistryCompatibility.valueOf(
                                        result.bodyAsJsonObject().getString("compatibilityLevel")
                            ));
        } catch (Exception e) {
            // Catches exceptions thrown before any request is sent, for example the escaper
            // rejecting a null subject name.
            return Future.failedFuture(e);
        }
    }

    @Override
    public Future<Void> createSubject(SchemaRegistryConnectionProperties properties, String subjectName, SchemaRegistrySchemaType schemaType, String schema, boolean normalize) {
        try {
            // The body Map becomes {"schemaType": ..., "schema": ...} through sendJson. Map.of
            // throws on a null schemaType or schema, and the catch below turns that into a failed
            // future.
            return kafkaRestClient.executePostRequest(
                            properties.url() + "/subjects/" + escaper.escape(subjectName) + "/versions",
                            Map.of(
                                    "schemaType", schemaType,
                                    "schema", schema
                            ),
                            Map.of("normalize", String.valueOf(normalize)),
                            getHeaders(properties.username(), properties.password())
                    )
                    .transform(result -> result.succeeded() ?
                            result.result().statusCode() == 200 ? Future.succeededFuture() :
                                    Future.failedFuture(result.result().bodyAsJsonObject().getString("message")) :
                            Future.failedFuture(result.cause().getMessage())
                    );
        } catch (Exception e) {
            // Covers a null subject name or a null body value found while the request is being
            // built.
            return Future.failedFuture(e);
        }
    }

    @Override
    public Future<Void> deleteSubject(SchemaRegistryConnectionProperties properties, String subjectName, boolean permanent) {
        try {
            // a permanent delete requires a soft delete first
            var future = permanent ?
                    executeDeleteSubject(properties, subjectName, false)
                            .compose(result -> executeDeleteSubject(properties, subjectName, true)) :
                    executeDeleteSubject(properties, subjectName, false);
            // Only a failure of the HTTP exchange itself fails the result; the response and its
            // status are dropped. The failure is rebuilt from the cause's message, so the original
            // exception type is lost.
            return future.transform(result -> result.succeeded() ?
                    Future.succeededFuture() :
                    Future.failedFuture(result.cause().getMessage())
            );
        } catch (Exception e) {
            return Future.failedFuture(e);
        }
    }

    /**
     * Sends a DELETE with no body and permanent as a "true" or "false" query parameter; the caller
     * decides the soft-then-hard sequence.
     */
    private Future<HttpResponse<Buffer>> executeDeleteSubject(
            SchemaRegistryConnectionProperties properties, String subjectName, boolean permanent) {
        return kafkaRestClient.executeDeleteRequest(
                properties.url() + "/subjects/" + escaper.escape(subjectName),
                null,
                Map.of("permanent", Boolean.toString(permanent)),
                getHeaders(properties.username(), properties.password())
        );
    }

    @Override
    public Future<Void> deleteSubject(SchemaRegistryConnectionProperties properties, String subjectName, int version, boolean permanent) {
        try {
            // Same two-step order as the whole-subject delete. When permanent is true, the second
            // call is made only after the first exchange completes.
            var future = permanent ?
                    executeDeleteSubjectVersion(properties, subjectName, version, false)
                            .compose(result -> executeDeleteSubjectVersion(properties, subjectName, version, true)) :
                    executeDeleteSubjectVersion(properties, subjectName, version, false);
            return future.transform(result -> result.succeeded() ?
                    Future.succeededFuture() :
                    Future.failedFuture(result.cause().getMessage())
            );
        } catch (Exception e) {
            return Future.failedFuture(e);
        }
    }

    private Future<HttpResponse<Buffer>> executeDeleteSubjectVersion(
            SchemaRegistryConnectionProperties properties, String subjectName, int version, boolean permanent) {
        // The version is appended as a decimal number, so version 3 of subject "orders-value"
        // gives the path /subjects/orders-value/versions/3.
        return kafkaRestClient.executeDeleteRequest(
                properties.url() + "/subjects/" + escaper.escape(subjectName) + "/versions/" + version,
                null,
                Map.of("permanent", Boolean.toString(permanent)),
                getHeaders(properties.username(), properties.password())
        );
    }

    @Override
    public Future<Void> changeCompatibilityLevel(SchemaRegistryConnectionProperties properties, String subjectName, SchemaRegistryCompatibility compatibility) {
        try {
            // The body {"compatibility": <enum>} is serialized by sendJson, which writes the enum
            // as its name. A null compatibility makes Map.of throw, and the catch turns that into
            // a failed future.
            return kafkaRestClient.executePutRequest(
                    properties.url() + "/config/" + escaper.escape(subjectName),
                    Map.of("compatibility", compatibility),
                    getHeaders(properties.username(), properties.password())
            ).transform(result -> result.succeeded() ?
                    Future.succeededFuture() :
                    Future.failedFuture(result.cause().getMessage())
            );
        } catch (Exception e) {
            return Future.failedFuture(e);
        }
    }

    /**
     * Builds a new case-insensitive map on every call. An Authorization value of "Basic " plus the
     * encoded credentials is added only when the username is non-null and not blank. Otherwise the
     * map stays empty and KafkaRestClient adds no headers.
     */
    private MultiMap getHeaders(String username, String password) {
        MultiMap headers = MultiMap.caseInsensitiveMultiMap();
        Optional.ofNullable(username)
                .filter(name -> !name.isBlank())
                .map(name -> "Basic " + HttpUtil.getEncodedUserCredentials(UserUtil.getUserCredentials(username, password)))
                .ifPresent(authHeader -> headers.add(HttpUtil.AUTHORIZATION_HEADER, authHeader));
        return headers;
    }


    /**
     * The single constructor, so Spring injects the shared KafkaRestClient through it.
     */
    public SchemaRegistryClientImpl(KafkaRestClient kafkaRestClient) {
        this.kafkaRestClient = kafkaRestClient;
    }
}
