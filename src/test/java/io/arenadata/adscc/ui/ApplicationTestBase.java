/*
 * Shared base for the API tests. Its static fields start an embedded KRaft broker, a Cruise
 * Control, a schema registry and a Kafka Connect worker once per JVM. hostProperties passes their
 * addresses to each Spring context before it is built. Subclasses reach the application only
 * through call, get and the JSON variants, which send HTTP/1.1 requests to the port bound for the
 * current context over one shared client. await and awaitGet poll until state that is refreshed in
 * the background gives the expected answer.
 */
package io.arenadata.adscc.ui;

import io.arenadata.adscc.stubs.LocalCruiseControl;
import io.arenadata.adscc.stubs.ConnectWorker;
import io.arenadata.adscc.stubs.LocalHosts;
import io.arenadata.adscc.stubs.SchemaRegistryStandIn;
import io.arenadata.adscc.ui.configuration.properties.HttpServerProperties;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Starts the hosts once per test run and the real application against them, with HTTP on a free
 * port. Tests call the API as a user would.
 */
@SpringBootTest(classes = AdsccApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
public abstract class ApplicationTestBase {
    protected static final String CLUSTER = "local";
    /**
     * Must initialize first, because the following static fields read its broker address.
     */
    protected static final EmbeddedKafkaKraftBroker KAFKA = LocalHosts.startKafka(freePort());
    protected static final LocalCruiseControl CRUISE_CONTROL = LocalCruiseControl.start(freePort(), KAFKA.getBrokersAsString(), null, null);
    protected static final SchemaRegistryStandIn SCHEMA_REGISTRY = new SchemaRegistryStandIn(null, null).start(0);
    protected static final String CONNECT = "local-connect";
    protected static final String CONNECT_URL = ConnectWorker.start(freePort(), KAFKA.getBrokersAsString());
    /**
     * One client, reused by every request from every test.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @Autowired
    private HttpServerProperties httpServerProperties;

    @DynamicPropertySource
    static void hostProperties(DynamicPropertyRegistry registry) {
        // Runs each time a new context resolves its properties, switching cache2k to a fresh
        // default manager so this context's fixed-name caches don't clash with those of an earlier
        // cached context.
        ContextCacheManagers.useNewDefaultManager();
        registry.add("kafka.clusters[0].name", () -> CLUSTER);
        registry.add("kafka.clusters[0].bootstrap-servers", KAFKA::getBrokersAsString);
        registry.add("kafka.clusters[0].cruise-control.url", CRUISE_CONTROL::url);
        registry.add("kafka.clusters[0].schema-registry.urls[0]", SCHEMA_REGISTRY::url);
        // Refresh periods of 500 ms here and below let polling tests see changes within a few
        // attempts.
        registry.add("server.vertx.verticle.schema-registry-state-verticle.update-period-ms", () -> 500);
        registry.add("kafka.clusters[0].kafka-connect-clusters[0].name", () -> CONNECT);
        registry.add("kafka.clusters[0].kafka-connect-clusters[0].url", () -> CONNECT_URL);
        // Bound once per application context, so each cached context keeps its own port.
        registry.add("server.http.port", ApplicationTestBase::freePort);
        registry.add("server.vertx.verticle.application-state-verticle.update-period-milliseconds", () -> 500);
        registry.add("server.vertx.verticle.application-state-verticle.update-period-offsets-milliseconds", () -> 500);
        registry.add("server.cache.clusters-ttl-ms", () -> 0);
        registry.add("server.cache.brokers-ttl-ms", () -> 0);
        registry.add("server.cache.connect-clusters-ttl-ms", () -> 0);
        registry.add("server.cache.consumer-groups-ttl-ms", () -> 0);
        registry.add("server.cache.kafka-topics-ttl-ms", () -> 0);
    }

    /**
     * Each call opens a new Admin client, which the caller must close, as the callers do with
     * try-with-resources.
     */
    protected static Admin kafkaAdmin() {
        return Admin.create(Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, KAFKA.getBrokersAsString()));
    }

    protected HttpResponse<String> call(String method, String path, String jsonBody) {
        return call(method, path, jsonBody, null);
    }

    /**
     * Over HTTP/1.1, as browsers and curl speak it, with the given Authorization header value (none
     * when null).
     */
    protected HttpResponse<String> call(String method, String path, String jsonBody, String authorization) {
        // The port is read from this context's bound properties; a null body is sent as no body.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + httpServerProperties.getPort() + path))
                .version(HttpClient.Version.HTTP_1_1)
                .timeout(Duration.ofSeconds(30))
                .method(method, jsonBody == null ? HttpRequest.BodyPublishers.noBody()
                        : HttpRequest.BodyPublishers.ofString(jsonBody));
        // Content-Type is added only when there is a body.
        if (jsonBody != null) {
            request.header("Content-Type", "application/json");
        }
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        return send(request.build());
    }

    protected static String basic(String user, String password) {
        // For example, admin and secret give "Basic YWRtaW46c2VjcmV0".
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    protected HttpResponse<String> get(String path) {
        return call("GET", path, null);
    }

    protected JsonObject getJson(String path) {
        // A body that is not a JSON object fails here with DecodeException.
        return new JsonObject(get(path).body());
    }

    protected JsonArray getJsonArray(String path) {
        return new JsonArray(get(path).body());
    }

    /**
     * Repeats the GET until the answer satisfies the condition (the state is refreshed in the
     * background), and returns the last answer.
     */
    protected HttpResponse<String> awaitGet(String path, Predicate<HttpResponse<String>> condition) {
        return await(path, () -> get(path), condition);
    }

    /**
     * Repeats the request until the answer satisfies the condition, and returns that answer.
     */
    protected static HttpResponse<String> await(String path, Supplier<HttpResponse<String>> request,
                                                Predicate<HttpResponse<String>> condition) {
        // A 60-second deadline with 250 ms pauses allows roughly 240 attempts.
        long deadline = System.currentTimeMillis() + 60_000;
        HttpResponse<String> response = null;
        while (System.currentTimeMillis() < deadline) {
            try {
                // A RuntimeException, such as the UncheckedIOException from send on a refused
                // connection, or one thrown by the condition, is swallowed and retried.
                response = request.get();
                if (condition.test(response)) {
                    return response;
                }
            } catch (RuntimeException notYet) {
                // the server may not listen yet
            }
            sleep(250);
        }
        // Reports the last answer's status and body, or "none" when every attempt threw.
        throw new AssertionError("No expected answer from " + path + ": "
                + (response == null ? "none" : response.statusCode() + " " + response.body()));
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before rethrowing unchecked, so callers can still see
            // it.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    protected static HttpResponse<String> send(HttpRequest request) {
        return send(HTTP, request);
    }

    protected static HttpResponse<String> send(HttpClient client, HttpRequest request) {
        try {
            return client.send(request, HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            // Made unchecked so that await's RuntimeException catch retries failed connections.
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    protected static int freePort() {
        // Port 0 lets the OS choose a free port, which is released when the socket closes so the
        // caller can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
