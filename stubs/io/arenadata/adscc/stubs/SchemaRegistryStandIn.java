/*
 * Stand-in for a Schema Registry (no served package runs one here): a small in-memory working
 * replacement on loopback with only the endpoints the program's SchemaRegistryClientImpl calls -
 * schema listing, per-subject compatibility, registering versions (Avro schemas parsed and checked
 * for compatibility by the served Avro library; other schema types are refused) and soft then
 * permanent deletes - and Basic auth when a user is given. Errors answer with the registry's
 * {"error_code", "message"} body.
 */
package io.arenadata.adscc.stubs;

import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServer;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.BodyHandler;
import org.apache.avro.Schema;
import org.apache.avro.SchemaCompatibility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps subjects, versions and global schema ids in memory and serves them through a Vert.x router
 * whose first two handlers read the body and check the optional Basic credentials. Every handler
 * that touches the maps is synchronized on the instance, as are the versions and compatibility
 * accessors that let callers inspect the state. Unlike the registry, nothing is stored in Kafka,
 * so all subjects are lost when the process ends.
 */
public class SchemaRegistryStandIn {
    private static final Vertx VERTX = Vertx.vertx();
    private static final String DEFAULT_COMPATIBILITY = "BACKWARD";

    private final Map<String, Subject> subjects = new LinkedHashMap<>();
    /** Schema ids are global: the same schema text keeps its id in every subject. */
    private final Map<String, Integer> schemaIds = new HashMap<>();
    private final String credentials;
    private HttpServer server;

    private static final class Subject {
        private final List<Version> versions = new ArrayList<>();
        private String compatibility;

        private List<Version> live() {
            return versions.stream().filter(version -> !version.deleted).toList();
        }
    }

    private static final class Version {
        private final int number;
        private final int id;
        private final String schema;
        private boolean deleted;

        private Version(int number, int id, String schema) {
            this.number = number;
            this.id = id;
            this.schema = schema;
        }
    }

    /**
     * @param username null for no authentication
     */
    public SchemaRegistryStandIn(String username, String password) {
        this.credentials = username == null ? null : "Basic " + Base64.getEncoder()
                .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public SchemaRegistryStandIn start(int port) {
        Router router = Router.router(VERTX);
        router.route().handler(BodyHandler.create());
        router.route().handler(this::authenticate);
        router.get("/schemas").handler(this::listSchemas);
        router.get("/config/:subject").handler(this::getConfig);
        router.put("/config/:subject").handler(this::putConfig);
        router.post("/subjects/:subject/versions").handler(this::register);
        router.delete("/subjects/:subject").handler(this::deleteSubject);
        router.delete("/subjects/:subject/versions/:version").handler(this::deleteVersion);
        server = VERTX.createHttpServer().requestHandler(router)
                .listen(port, "localhost").toCompletionStage().toCompletableFuture().join();
        return this;
    }

    public String url() {
        return "http://localhost:" + server.actualPort();
    }

    public void stop() {
        server.close().toCompletionStage().toCompletableFuture().join();
    }

    /**
     * Version number to soft-deleted flag, in version order; empty for an unknown subject.
     */
    public synchronized Map<Integer, Boolean> versions(String subject) {
        Map<Integer, Boolean> versions = new LinkedHashMap<>();
        if (subjects.containsKey(subject)) {
            subjects.get(subject).versions.forEach(version -> versions.put(version.number, version.deleted));
        }
        return versions;
    }

    /**
     * The subject-level compatibility, null when none is set.
     */
    public synchronized String compatibility(String subject) {
        return subjects.containsKey(subject) ? subjects.get(subject).compatibility : null;
    }

    private void authenticate(RoutingContext ctx) {
        if (credentials == null || credentials.equals(ctx.request().getHeader("Authorization"))) {
            ctx.next();
        } else {
            error(ctx, 401, 401, "Unauthorized");
        }
    }

    /**
     * Every version that is not soft-deleted; schemaType is left out for Avro, as the registry does.
     */
    private synchronized void listSchemas(RoutingContext ctx) {
        JsonArray schemas = new JsonArray();
        // The registry's query parameters for this call, such as subjectPrefix or deleted, are
        // ignored here, so soft-deleted versions are never listed.
        subjects.forEach((name, subject) -> subject.live().forEach(version -> schemas.add(new JsonObject()
                .put("subject", name).put("version", version.number).put("id", version.id)
                .put("schema", version.schema))));
        ctx.json(schemas);
    }

    private synchronized void getConfig(RoutingContext ctx) {
        Subject subject = subjects.get(ctx.pathParam("subject"));
        if (subject != null && subject.compatibility != null) {
            ctx.json(new JsonObject().put("compatibilityLevel", subject.compatibility));
        } else if (Boolean.parseBoolean(ctx.queryParams().get("defaultToGlobal"))) {
            ctx.json(new JsonObject().put("compatibilityLevel", DEFAULT_COMPATIBILITY));
        } else {
            error(ctx, 404, 40408, "Subject does not have subject-level compatibility configured");
        }
    }

    private synchronized void putConfig(RoutingContext ctx) {
        // Any compatibility string is stored as given, without the check of the level that the
        // registry makes; compatible then treats an unknown level, for example FOO, as neither
        // backward nor forward and accepts every schema.
        String compatibility = ctx.body().asJsonObject().getString("compatibility");
        subjects.computeIfAbsent(ctx.pathParam("subject"), name -> new Subject()).compatibility = compatibility;
        ctx.json(new JsonObject().put("compatibility", compatibility));
    }

    /**
     * Registers the schema as the next version, or answers the id of a live version with the same
     * schema. The stored text is the parsed schema's canonical JSON, so normalize changes nothing.
     */
    private synchronized void register(RoutingContext ctx) {
        JsonObject body = ctx.body().asJsonObject();
        String schemaType = body.getString("schemaType", "AVRO");
        // Only Avro is accepted: JSON and PROTOBUF schemas, which the registry supports, get 422
        // with code 42201 here.
        if (!"AVRO".equals(schemaType)) {
            error(ctx, 422, 42201, "Invalid schema: schema type " + schemaType + " is not supported here");
            return;
        }
        Schema schema;
        try {
            schema = new Schema.Parser().parse(body.getString("schema"));
        } catch (RuntimeException e) {
            error(ctx, 422, 42201, "Invalid schema: " + e.getMessage());
            return;
        }
        Subject subject = subjects.computeIfAbsent(ctx.pathParam("subject"), name -> new Subject());
        List<Version> live = subject.live();
        String text = schema.toString();
        for (Version version : live) {
            if (version.schema.equals(text)) {
                ctx.json(new JsonObject().put("id", version.id));
                return;
            }
        }
        if (!compatible(subject.compatibility == null ? DEFAULT_COMPATIBILITY : subject.compatibility, schema, live)) {
            error(ctx, 409, 409, "Schema being registered is incompatible with an earlier schema for subject \""
                    + ctx.pathParam("subject") + "\"");
            return;
        }
        int id = schemaIds.computeIfAbsent(text, key -> schemaIds.size() + 1);
        int number = subject.versions.isEmpty() ? 1 : subject.versions.getLast().number + 1;
        subject.versions.add(new Version(number, id, text));
        ctx.json(new JsonObject().put("id", id));
    }

    /**
     * BACKWARD: the new schema reads data of the latest live one (all live ones when _TRANSITIVE);
     * FORWARD: the other way round; FULL: both; NONE: no check.
     */
    private static boolean compatible(String level, Schema schema, List<Version> live) {
        if (live.isEmpty() || level.startsWith("NONE")) {
            return true;
        }
        List<Version> against = level.endsWith("_TRANSITIVE") ? live : List.of(live.getLast());
        boolean backward = level.startsWith("BACKWARD") || level.startsWith("FULL");
        boolean forward = level.startsWith("FORWARD") || level.startsWith("FULL");
        for (Version version : against) {
            Schema old = new Schema.Parser().parse(version.schema);
            if (backward && !readable(schema, old) || forward && !readable(old, schema)) {
                return false;
            }
        }
        return true;
    }

    private static boolean readable(Schema reader, Schema writer) {
        return SchemaCompatibility.checkReaderWriterCompatibility(reader, writer).getType()
                == SchemaCompatibility.SchemaCompatibilityType.COMPATIBLE;
    }

    /**
     * Soft delete marks every live version deleted; permanent delete needs all of them soft-deleted
     * first and then forgets the subject.
     */
    private synchronized void deleteSubject(RoutingContext ctx) {
        String name = ctx.pathParam("subject");
        Subject subject = subjects.get(name);
        boolean permanent = Boolean.parseBoolean(ctx.queryParams().get("permanent"));
        if (subject == null || subject.versions.isEmpty()) {
            error(ctx, 404, 40401, "Subject '" + name + "' not found.");
            return;
        }
        List<Version> live = subject.live();
        if (!permanent && live.isEmpty()) {
            error(ctx, 404, 40404, "Subject '" + name + "' was soft deleted. Set permanent=true to delete permanently");
        } else if (permanent && !live.isEmpty()) {
            error(ctx, 404, 40405, "Subject '" + name + "' was not deleted first before being permanently deleted");
        } else {
            JsonArray numbers = new JsonArray();
            (permanent ? subject.versions : live).forEach(version -> numbers.add(version.number));
            if (permanent) {
                subjects.remove(name);
            } else {
                live.forEach(version -> version.deleted = true);
            }
            ctx.json(numbers);
        }
    }

    private synchronized void deleteVersion(RoutingContext ctx) {
        String name = ctx.pathParam("subject");
        Subject subject = subjects.get(name);
        int number = Integer.parseInt(ctx.pathParam("version"));
        boolean permanent = Boolean.parseBoolean(ctx.queryParams().get("permanent"));
        if (subject == null || subject.versions.isEmpty()) {
            error(ctx, 404, 40401, "Subject '" + name + "' not found.");
            return;
        }
        Version version = subject.versions.stream()
                .filter(candidate -> candidate.number == number).findFirst().orElse(null);
        if (version == null) {
            error(ctx, 404, 40402, "Version " + number + " not found.");
        } else if (!permanent && version.deleted) {
            error(ctx, 404, 40406, "Subject '" + name + "' Version " + number
                    + " was soft deleted. Set permanent=true to delete permanently");
        } else if (permanent && !version.deleted) {
            error(ctx, 404, 40407, "Subject '" + name + "' Version " + number
                    + " was not deleted first before being permanently deleted");
        } else {
            if (permanent) {
                subject.versions.remove(version);
            } else {
                version.deleted = true;
            }
            ctx.json(number);
        }
    }

    private static void error(RoutingContext ctx, int status, int code, String message) {
        ctx.response().setStatusCode(status).putHeader("Content-Type", "application/json")
                .end(new JsonObject().put("error_code", code).put("message", message).encode());
    }
}
