/*
 * Tests the schema registry endpoints of the API. It covers creating subjects with a compatibility
 * level, listing and describing them, soft and permanent deletion, passing registry refusals on,
 * and failing over between registry URLs. Each change is confirmed on the registry itself through
 * SCHEMA_REGISTRY. Reads that depend on polled state are retried with awaitGet.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.schema.registry;

import io.arenadata.adscc.stubs.SchemaRegistryStandIn;
import io.arenadata.adscc.ui.ApplicationTestBase;
import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.net.http.HttpResponse;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

class SchemaRegistryApiTest extends ApplicationTestBase {
    private static final String SUBJECTS = "/api/v1/cluster/" + CLUSTER + "/schema-registry/subjects";
    /**
     * A record with one int field, the first version registered by most tests.
     */
    private static final String V1 = "{\"type\":\"record\",\"name\":\"Order\",\"fields\":[{\"name\":\"id\",\"type\":\"int\"}]}";
    /** V1 plus a field with a default: compatible both ways. */
    private static final String V2 = "{\"type\":\"record\",\"name\":\"Order\",\"fields\":[{\"name\":\"id\",\"type\":\"int\"},"
            + "{\"name\":\"note\",\"type\":\"string\",\"default\":\"\"}]}";
    /** V1 plus a field without a default: cannot read data written with V1. */
    private static final String NOT_BACKWARD = "{\"type\":\"record\",\"name\":\"Order\",\"fields\":[{\"name\":\"id\",\"type\":\"int\"},"
            + "{\"name\":\"qty\",\"type\":\"int\"}]}";

    /**
     * The bound properties bean. The failover test edits its registry settings in place.
     */
    @Autowired
    private KafkaProperties kafkaProperties;

    @Test
    void createsASubjectWithItsCompatibilityAndASecondVersion() {
        assertThat(create("create", V1, "FULL").statusCode()).isEqualTo(201);
        assertThat(create("create", V2, "FULL").statusCode()).isEqualTo(201);

        // Each entry pairs a version number with its soft-deleted flag, and both versions are live
        // after creation.
        assertThat(SCHEMA_REGISTRY.versions("create")).containsExactly(entry(1, false), entry(2, false));
        assertThat(SCHEMA_REGISTRY.compatibility("create")).isEqualTo("FULL");
    }

    @Test
    void listsSubjectsWithTheirLatestVersionAndShowsAllVersionsOfOne() {
        create("list", V1, "FORWARD");
        create("list", V2, "FORWARD");

        // Retries the list until the subject shows latestVersion 2. subject may return null, which
        // is checked before its version is read.
        JsonObject subject = subject(awaitGet(SUBJECTS, r -> r.statusCode() == 200
                && subject(r, "list") != null && subject(r, "list").getInteger("latestVersion") == 2), "list");
        assertThat(subject.getString("format")).isEqualTo("AVRO");
        assertThat(subject.getString("compatibility")).isEqualTo("FORWARD");

        JsonObject details = getJson(SUBJECTS + "/list");
        JsonArray versions = details.getJsonArray("versions");
        assertThat(details.getString("compatibility")).isEqualTo("FORWARD");
        assertThat(details.getInteger("latestVersion")).isEqualTo(2);
        assertThat(versions).hasSize(2);
        assertThat(versions.getJsonObject(0).getInteger("version")).isEqualTo(1);
        assertThat(new JsonObject(versions.getJsonObject(0).getString("schema"))).isEqualTo(new JsonObject(V1));
        assertThat(new JsonObject(versions.getJsonObject(1).getString("schema"))).isEqualTo(new JsonObject(V2));
        // The subject's id equals the id of its latest version, in both the details and the list.
        assertThat(details.getInteger("id")).isEqualTo(versions.getJsonObject(1).getInteger("id"))
                .isEqualTo(subject.getInteger("id"));
    }

    @Test
    void deletesAVersionThenTheSubjectSoftThenPermanently() {
        create("delete", V1, "BACKWARD");
        create("delete", V2, "BACKWARD");
        String subject = SUBJECTS + "/delete";

        // Deleting version 1 without permanent only marks it soft-deleted and leaves version 2
        // live.
        assertThat(call("DELETE", subject + "/versions/1", null).statusCode()).isEqualTo(204);
        assertThat(SCHEMA_REGISTRY.versions("delete")).containsExactly(entry(1, true), entry(2, false));
        // permanent = soft (already done: the registry's refusal is ignored) then hard
        assertThat(call("DELETE", subject + "/versions/1?permanent=true", null).statusCode()).isEqualTo(204);
        // After the permanent delete, version 1 is gone from the registry.
        assertThat(SCHEMA_REGISTRY.versions("delete")).containsExactly(entry(2, false));

        // Deleting the subject soft-deletes its remaining version. The permanent delete then
        // leaves nothing for the subject.
        assertThat(call("DELETE", subject, null).statusCode()).isEqualTo(204);
        assertThat(SCHEMA_REGISTRY.versions("delete")).containsExactly(entry(2, true));
        // Waits until the API also reports the subject as gone before the permanent delete.
        awaitGet(subject, r -> r.statusCode() == 404);
        assertThat(call("DELETE", subject + "?permanent=true", null).statusCode()).isEqualTo(204);
        assertThat(SCHEMA_REGISTRY.versions("delete")).isEmpty();
    }

    @Test
    void showsTheRegistryOnlineAndTheSubjectCountInTheClusterViews() {
        create("count", V1, "NONE");

        awaitGet("/api/v1/clusters", r -> r.body().contains("\"schemaRegistryStatus\":\"ONLINE\""));
        // The schema count is compared with the total of a subjects listing fetched inside the
        // same predicate, so both are read on each retry.
        awaitGet("/api/v1/cluster/" + CLUSTER + "/general", r -> {
            Integer count = new JsonObject(r.body()).getInteger("schemaRegistrySchemasCount");
            JsonObject subjects = getJson(SUBJECTS);
            return count != null && count == subjects.getInteger("total") && subject(subjects, "count") != null;
        });
    }

    @Test
    void passesTheRegistryRefusalsOnAndAnswersUnknownSubjects() {
        // the client fails with the registry's message alone, which nothing maps: 500
        HttpResponse<String> invalid = create("invalid", "{\"type\":\"nope\"}", "BACKWARD");
        assertThat(invalid.statusCode()).isEqualTo(500);
        assertThat(new JsonObject(invalid.body()).getString("message")).startsWith("Invalid schema");
        assertThat(SCHEMA_REGISTRY.versions("invalid")).isEmpty();

        // NOT_BACKWARD adds a field without a default, so under BACKWARD it is refused and only
        // version 1 stays.
        create("compatibility-checked", V1, "BACKWARD");
        HttpResponse<String> incompatible = create("compatibility-checked", NOT_BACKWARD, "BACKWARD");
        assertThat(incompatible.statusCode()).isEqualTo(500);
        assertThat(new JsonObject(incompatible.body()).getString("message")).contains("incompatible");
        assertThat(SCHEMA_REGISTRY.versions("compatibility-checked")).containsExactly(entry(1, false));

        // An unknown subject answers 404 with a message naming both the cluster and the subject.
        HttpResponse<String> unknown = get(SUBJECTS + "/unknown");
        assertThat(unknown.statusCode()).isEqualTo(404);
        assertThat(new JsonObject(unknown.body()).getString("message"))
                .isEqualTo("Schema registry " + CLUSTER + " subject unknown not found");
    }

    /**
     * A second application context cannot start in the same JVM (its named cache2k caches clash with
     * the first one's), so the bound registry properties, which are read on every call and poll, are
     * pointed at a closed port and then at a registry that wants Basic auth, and restored afterwards.
     */
    @Test
    void failsOverToTheNextUrlAndReportsTheRegistryUnavailableWhenNoneAnswers() {
        // A second registry that requires the credentials adscc and secret.
        SchemaRegistryStandIn secured = new SchemaRegistryStandIn("adscc", "secret").start(0);
        KafkaProperties.SchemaRegistryProperties registry = kafkaProperties.getClusters().getFirst().getSchemaRegistry();
        // The first URL is a free port with no listener, so calls must move on to the secured
        // registry.
        registry.setUrls(List.of("http://localhost:" + freePort(), secured.url()));
        registry.setUsername("adscc");
        registry.setPassword("secret");
        try {
            // The subject lands on the secured registry, which shows that both the failover and
            // the Basic credentials worked.
            assertThat(create("failover", V1, "NONE").statusCode()).isEqualTo(201);
            assertThat(secured.versions("failover")).containsExactly(entry(1, false));
            awaitGet(SUBJECTS, r -> r.statusCode() == 200 && subject(r, "failover") != null);

            // Once the secured registry stops, no URL answers. A create fails with 500, the
            // subject listing turns 503 and the cluster list reports OFFLINE.
            secured.stop();
            assertThat(create("failover", V2, "NONE").statusCode()).isEqualTo(500);
            awaitGet(SUBJECTS, r -> r.statusCode() == 503);
            awaitGet("/api/v1/clusters", r -> r.body().contains("\"schemaRegistryStatus\":\"OFFLINE\""));
        } finally {
            // Restores the single original URL and clears the credentials, so later tests reach
            // the shared registry without auth.
            registry.setUrls(List.of(SCHEMA_REGISTRY.url()));
            registry.setUsername(null);
            registry.setPassword(null);
        }
    }

    /**
     * Posts one AVRO schema for the subject with the given compatibility and returns the raw
     * response.
     */
    private HttpResponse<String> create(String subject, String schema, String compatibility) {
        return call("POST", SUBJECTS, new JsonObject().put("name", subject).put("format", "AVRO")
                .put("schema", schema).put("compatibility", compatibility).encode());
    }

    /**
     * Parses a listing response and finds the named subject, or returns null.
     */
    private static JsonObject subject(HttpResponse<String> response, String name) {
        return subject(new JsonObject(response.body()), name);
    }

    /**
     * Returns null rather than failing when the subject is absent, so await predicates can test
     * for it.
     */
    private static JsonObject subject(JsonObject subjects, String name) {
        return subjects.getJsonArray("subjects").stream().map(JsonObject.class::cast)
                .filter(subject -> name.equals(subject.getString("name"))).findFirst().orElse(null);
    }
}
