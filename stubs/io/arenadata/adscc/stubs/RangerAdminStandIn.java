/*
 * Stand-in for Ranger Admin (not part of the application jar). The real Ranger plugin in the
 * program (ranger-plugins-common) makes every decision; this server only hands it, on loopback,
 * what its refreshers download: the service definition with its policies, the roles and the user
 * store (user -> groups), all read from one JSON file (stubs/ranger/adscc-ranger.json). The file's
 * modification time is the version of every answer, so an edited file reaches the plugin at its
 * next poll. Grants, role management, tags and the Kerberos (secure) download paths are not served.
 */
package io.arenadata.adscc.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public final class RangerAdminStandIn {

    private RangerAdminStandIn() {
    }

    public static HttpServer start(int port, String jsonFile) {
        Path file = Path.of(jsonFile);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/service/plugins/policies/download/", exchange ->
                    download(exchange, file, "lastKnownVersion", RangerAdminStandIn::policies));
            server.createContext("/service/roles/download/", exchange ->
                    download(exchange, file, "lastKnownRoleVersion", RangerAdminStandIn::roles));
            server.createContext("/service/xusers/download/", exchange ->
                    download(exchange, file, "lastKnownUserStoreVersion", RangerAdminStandIn::userStore));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 404 for another service name, 304 when the plugin already holds this version, else the
     * answer built from the file.
     */
    private static void download(HttpExchange exchange, Path file, String versionParam,
                                 BiFunction<JsonObject, Long, JsonObject> answer) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String serviceName = path.substring(path.lastIndexOf('/') + 1);
            JsonObject data = new JsonObject(Files.readString(file));
            long version = Files.getLastModifiedTime(file).toMillis();
            if (!serviceName.equals(data.getString("serviceName"))) {
                exchange.sendResponseHeaders(404, -1);
            } else if (String.valueOf(version).equals(query(exchange).get(versionParam))) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                byte[] body = answer.apply(data, version).encode().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    private static JsonObject policies(JsonObject data, long version) {
        String serviceName = data.getString("serviceName");
        JsonArray policies = new JsonArray();
        data.getJsonArray("policies").stream()
                .map(JsonObject.class::cast)
                .map(policy -> policy.copy().put("service", serviceName))
                .forEach(policies::add);
        return new JsonObject()
                .put("serviceName", serviceName)
                .put("serviceId", data.getJsonObject("serviceDef").getLong("id"))
                .put("policyVersion", version)
                .put("policyUpdateTime", version)
                .put("serviceDef", data.getJsonObject("serviceDef"))
                .put("policies", policies);
    }

    private static JsonObject roles(JsonObject data, long version) {
        return new JsonObject()
                .put("serviceName", data.getString("serviceName"))
                .put("roleVersion", version)
                .put("roleUpdateTime", version)
                .put("rangerRoles", data.getJsonArray("roles"));
    }

    private static JsonObject userStore(JsonObject data, long version) {
        return new JsonObject()
                .put("userStoreVersion", version)
                .put("userStoreUpdateTime", version)
                .put("userGroupMapping", data.getJsonObject("userGroups"));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return Map.of();
        }
        return Arrays.stream(query.split("&"))
                .map(pair -> pair.split("=", 2))
                .collect(Collectors.toMap(pair -> pair[0],
                        pair -> pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "",
                        (first, second) -> first));
    }
}
