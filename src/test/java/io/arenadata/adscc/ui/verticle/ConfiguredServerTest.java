/*
 * Starts one application with HTTPS, metrics, tracing, CORS, session cookie settings, a short
 * streaming-group timeout, a one-slot producer cache and a second, partly unreachable cluster,
 * then checks each behaviour over HTTPS. A self-signed key store is created with keytool when the
 * class loads. The server reads it through a dynamic property, and the test's own HTTP client
 * trusts it through an SSL context built from the same file. Kafka-side checks use an Admin client
 * on the shared broker, and timing-dependent checks poll against deadlines instead of waiting a
 * fixed time.
 */
package io.arenadata.adscc.ui.verticle;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.arenadata.adscc.ui.configuration.properties.HttpServerProperties;
import io.vertx.core.Vertx;
import io.vertx.core.impl.VertxInternal;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.ConsumerGroupListing;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static io.arenadata.adscc.ui.KafkaTestData.unique;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/**
 * One application context with the optional server settings switched on together: HTTPS,
 * Prometheus, OpenTelemetry, CORS and session settings, a short streaming-group inactivity timeout,
 * two schema-registry state verticles, a producer cache with room for one and a second cluster
 * whose broker list names a closed port and whose Connect cluster is not running. Closed after the class, so its clean-up timer leaves the shared broker alone.
 */
@DirtiesContext
@TestPropertySource(properties = {
        "server.monitoring.prometheus.enable=true",
        "server.monitoring.open-telemetry.enable=true",
        "server.http.ssl.enable=true",
        "server.http.ssl.key-store-password=" + ConfiguredServerTest.PASSWORD,
        "server.http.cors-properties.allowed-origin-pattern=https://ui\\.example\\.com",
        "server.http.cors-properties.allowed-headers=X-Custom,Content-Type",
        "server.http.cors-properties.allowed-methods=GET,POST",
        "server.http.session-properties.cookie-same-site-property=strict",
        "server.http.session-properties.cookie-secure-flag=true",
        "server.streaming.consumer.group.inactivity-timeout=" + ConfiguredServerTest.INACTIVITY_TIMEOUT,
        "server.vertx.verticle.schema-registry-state-verticle.instances=2",
        "server.producer-cache.capacity=1"})
class ConfiguredServerTest extends ApplicationTestBase {
    // Must be a compile-time constant because the annotation above concatenates it; the same value
    // opens the key store, its key and the client's trust store.
    static final String PASSWORD = "changeit";
    // Treated as milliseconds, as awaitGroupGone's deadline shows; it is also a constant so the
    // annotation can use it.
    static final long INACTIVITY_TIMEOUT = 8000;
    // Static initialisers run in textual order, so the key store exists before HTTPS is built from
    // it; swapping these two lines would hand trusting a null path.
    private static final Path KEY_STORE = createKeyStore();
    // One shared client that trusts only the generated certificate; all HTTPS helpers send through
    // it.
    private static final HttpClient HTTPS = HttpClient.newBuilder().sslContext(trusting(KEY_STORE)).build();

    // Supplies the port the server listens on, which httpsRequest uses.
    @Autowired
    private HttpServerProperties httpServerProperties;
    // Cast to VertxInternal in the metrics test to reach the tracer.
    @Autowired
    private Vertx vertx;

    @DynamicPropertySource
    static void configuredProperties(DynamicPropertyRegistry registry) {
        // Given as a supplier, so the path is read when the context starts; by then the file
        // exists, because KEY_STORE was set when the class loaded.
        registry.add("server.http.ssl.key-store-filename", KEY_STORE::toString);
        // In the same property source as the base's first cluster: a list binds from one source.
        registry.add("kafka.clusters[1].name", () -> "broken");
        registry.add("kafka.clusters[1].kafka-connect-clusters[0].name", () -> "conn");
        // Two entries, the shared broker and a free local port, so the broken cluster reports two
        // broker URLs while nothing listens on one of them.
        registry.add("kafka.clusters[1].bootstrap-servers", () -> KAFKA.getBrokersAsString() + ",localhost:" + freePort());
        // Points the Connect cluster at another free port, so no Connect worker answers there.
        registry.add("kafka.clusters[1].kafka-connect-clusters[0].url", () -> "http://localhost:" + freePort());
    }

    @Test
    void servesTheApiOverTlsOnly() {
        // Polls until the server is up; the body must list both the base cluster and the broken
        // one.
        var clusters = awaitHttps("/api/v1/clusters", r -> r.statusCode() == 200);
        assertThat(clusters.body()).contains("\"name\":\"" + CLUSTER + "\"", "\"name\":\"broken\"");
        // The base's plain-HTTP get against the TLS port fails with an I/O error instead of
        // returning a status.
        assertThatThrownBy(() -> get("/api/v1/clusters")).isInstanceOf(UncheckedIOException.class);
    }

    @Test
    void corsAndSessionFollowTheConfiguredSettings() {
        // Any response means the server is up; the response itself is not needed.
        awaitHttps("/api/v1/clusters", r -> true);
        var preflight = https("OPTIONS", "/api/v1/clusters",
                "Origin", "https://ui.example.com", "Access-Control-Request-Method", "POST");
        // A preflight from an origin that matches the pattern gets 204 and has its origin echoed
        // back; an origin outside the pattern gets 403 below.
        assertThat(preflight.statusCode()).isEqualTo(204);
        assertThat(preflight.headers().firstValue("access-control-allow-origin")).hasValue("https://ui.example.com");
        // Header values are compared as sets split on commas, so their order does not matter; a
        // space after a comma would break the match.
        assertThat(preflight.headers().firstValue("access-control-allow-headers")).hasValueSatisfying(headers ->
                assertThat(Set.of(headers.split(","))).containsExactlyInAnyOrder("X-Custom", "Content-Type"));
        assertThat(preflight.headers().firstValue("access-control-allow-methods")).hasValueSatisfying(methods ->
                assertThat(Set.of(methods.split(","))).containsExactlyInAnyOrder("GET", "POST"));
        assertThat(https("OPTIONS", "/api/v1/clusters",
                "Origin", "https://other.example.com", "Access-Control-Request-Method", "POST").statusCode()).isEqualTo(403);

        // A plain GET is enough to start a session; its cookie must carry the Secure and
        // SameSite=Strict attributes.
        var cookie = https("GET", "/api/v1/clusters").headers().firstValue("set-cookie");
        assertThat(cookie).hasValueSatisfying(value -> assertThat(value).contains("Secure", "SameSite=Strict"));
    }

    @Test
    void servesPrometheusMetricsWithTracingOn() {
        var metrics = awaitHttps("/api/v1/metrics", r -> true);
        assertThat(metrics.statusCode()).isEqualTo(200);
        // A Prometheus text-format type line for the Vert.x HTTP server metrics, served only
        // because the Prometheus option is on.
        assertThat(metrics.body()).contains("# TYPE vertx_http_server_");
        // A non-null tracer shows that the OpenTelemetry setting reached Vert.x.
        assertThat(((VertxInternal) vertx).tracer()).isNotNull();
    }

    @Test
    void healthIsDownForAMissingBrokerAndAStoppedConnectCluster() {
        // Waits until the healthy cluster reports 200, so the checks below do not run before
        // start-up.
        awaitHttps("/api/v1/health/kafka/clusters/" + CLUSTER, r -> r.statusCode() == 200);

        var cluster = https("GET", "/api/v1/health/kafka/clusters/broken");
        assertThat(cluster.statusCode()).isEqualTo(503);
        JsonObject clusterHealth = new JsonObject(cluster.body());
        assertThat(clusterHealth.getString("status")).isEqualTo("DOWN");
        // The broken cluster reports both of its broker URLs, the reachable broker and the closed
        // port.
        assertThat(clusterHealth.getJsonObject("data").getJsonArray("brokerUrls")).hasSize(2);

        // Polls until the body contains activeNodes, since earlier answers may lack the Connect
        // data; then it expects 503 with no active nodes.
        var connect = awaitHttps("/api/v1/health/kafka/connect-clusters/broken:conn",
                r -> r.body().contains("activeNodes"));
        assertThat(connect.statusCode()).isEqualTo(503);
        assertThat(new JsonObject(connect.body()).getJsonObject("data").getJsonArray("activeNodes")).isEmpty();
    }

    @Test
    void endpointListFillsInClusterConnectAndActionNames() {
        // Any answer ends the wait; the status is checked on the next line.
        var response = awaitHttps("/api/v1/endpoints", r -> true);
        assertThat(response.statusCode()).isEqualTo(200);
        List<Object> services = new JsonObject(response.body()).getJsonArray("services").getList();
        String connectors = "/api/v1/cluster/broken/connect-cluster/conn/connectors/{connectorName}";
        // The cluster, Connect cluster and action placeholders are filled from configuration, so
        // the pause, stop and restart paths appear, while the connector and task placeholders stay
        // as templates.
        assertThat(services).contains("/api/v1/clusters", "/api/v1/cluster/" + CLUSTER + "/topics",
                "/api/v1/cluster/*", connectors + "/state/pause", connectors + "/state/stop",
                connectors + "/tasks/{taskId}/state/restart");
        assertThat(services).noneMatch(service -> service.toString().contains("{clusterName}")
                || service.toString().contains("{connectClusterName}") || service.toString().contains("{action}"));
    }

    @Test
    void deletesStaleStreamingGroupsAndKeepsFreshOnes() throws Exception {
        try (Admin admin = kafkaAdmin()) {
            // Committing offsets needs an existing partition; cleaner-topic provides partition 0.
            admin.createTopics(List.of(new NewTopic("cleaner-topic", 1, (short) 1))).all().get();
            // One hour old, far beyond the 8000 ms timeout, so the first clean-up run after the
            // commit must delete any prefixed group stamped with it.
            long hourAgo = System.currentTimeMillis() - 3_600_000;
            commit(admin, "adscc_stale-1", hourAgo);
            // Same age but without the adscc_ prefix; it must survive, which shows that only
            // prefixed groups are removed.
            commit(admin, "other-stale", hourAgo);
            awaitGroupGone(admin, "adscc_stale-1");

            // Just after a clean-up run: the next run, one timeout later, finds this group younger
            // than the timeout.
            sleep(1000);
            commit(admin, "adscc_fresh", System.currentTimeMillis());
            // Committed after the fresh group, so the run that removes this group has also seen
            // the fresh one.
            commit(admin, "adscc_stale-2", hourAgo);
            awaitGroupGone(admin, "adscc_stale-2");
            // Checked right after stale-2 disappears: at that run the fresh group is about 7000 ms
            // old (8000 ms minus the 1000 ms sleep), which is under the timeout, and other-stale
            // is never a candidate.
            assertThat(groups(admin)).contains("adscc_fresh", "other-stale");
        }
    }

    @Test
    void closesTheProducersThatTheCacheEvicts() {
        String topic = createTopic(unique("evict"), 1);
        String topicPath = "/api/v1/cluster/" + CLUSTER + "/topics/" + topic;
        // Waits until the application can see the new topic before sending to it.
        awaitHttps(topicPath + "/partitions", r -> r.statusCode() == 200);
        // Producer threads that were already running are left out of the count below.
        Set<String> before = producerThreads();
        // Three sends, each with a different compression type and with the value naming that type.
        for (String compressionType : List.of("gzip", "lz4", "snappy")) {
            var sent = postHttps(topicPath + "/messages",
                    new JsonObject().put("value", compressionType).put("compressionType", compressionType).encode());
            assertThat(sent.statusCode()).isEqualTo(201);
        }

        // One producer per compression type; the cache holds one, so the first two are closed.
        long deadline = System.currentTimeMillis() + 10_000;
        // Ends once at most one new producer network thread is alive, the thread of the cached
        // producer; with three sends and a one-slot cache, the two evicted producers must have
        // closed their threads.
        while (producerThreads().stream().filter(thread -> !before.contains(thread)).count() > 1) {
            assertThat(System.currentTimeMillis()).as("evicted producers still open").isLessThan(deadline);
            sleep(200);
        }
    }

    // Kafka names each producer's I/O thread with this prefix, so the set tracks the open
    // producers in this JVM.
    private static Set<String> producerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .map(Thread::getName)
                .filter(name -> name.startsWith("kafka-producer-network-thread"))
                .collect(Collectors.toSet());
    }

    // Stores the given epoch-millisecond time as the commit metadata of offset 0; get blocks until
    // the broker has the group.
    private static void commit(Admin admin, String group, long timestamp) throws Exception {
        admin.alterConsumerGroupOffsets(group, Map.of(new TopicPartition("cleaner-topic", 0),
                new OffsetAndMetadata(0, String.valueOf(timestamp)))).all().get();
    }

    // Lists every group id on the broker, including groups made by other tests.
    private static Set<String> groups(Admin admin) throws Exception {
        return admin.listConsumerGroups().all().get().stream()
                .map(ConsumerGroupListing::groupId)
                .collect(Collectors.toSet());
    }

    private static void awaitGroupGone(Admin admin, String group) throws Exception {
        // Allows four timeouts, 32000 ms with the 8000 ms setting, for clean-up to remove the
        // group; otherwise it fails with the group's name.
        long deadline = System.currentTimeMillis() + 4 * INACTIVITY_TIMEOUT;
        while (groups(admin).contains(group)) {
            assertThat(System.currentTimeMillis()).as("%s still exists", group).isLessThan(deadline);
            sleep(200);
        }
    }

    private HttpResponse<String> awaitHttps(String path, Predicate<HttpResponse<String>> condition) {
        // Retries through the base's await and issues a fresh GET on each attempt.
        return await(path, () -> https("GET", path), condition);
    }

    private HttpResponse<String> https(String method, String path, String... headers) {
        HttpRequest.Builder request = httpsRequest(path)
                .method(method, HttpRequest.BodyPublishers.noBody());
        // Headers come as name and value pairs; the builder's headers method rejects an empty
        // array, so it is called only when some were given.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return send(HTTPS, request.build());
    }

    private HttpResponse<String> postHttps(String path, String json) {
        return send(HTTPS, httpsRequest(path)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json))
                .build());
    }

    private HttpRequest.Builder httpsRequest(String path) {
        // localhost matches the certificate's CN and DNS SAN, so hostname verification passes;
        // each request times out after 30 s.
        return HttpRequest.newBuilder(URI.create("https://localhost:" + httpServerProperties.getPort() + path))
                .timeout(Duration.ofSeconds(30));
    }

    /**
     * A JKS key store with a self-signed certificate for localhost, made by the JDK's keytool.
     */
    private static Path createKeyStore() {
        try {
            Path dir = Files.createTempDirectory("adscc-tls");
            Path keyStore = dir.resolve("server.jks");
            // Runs the keytool of the running JDK, so no PATH lookup is needed; the certificate is
            // valid for two days and names localhost.
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "JKS",
                    "-keystore", keyStore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            // All output is read before waitFor because, with stderr merged in, a full pipe could
            // stall keytool; the text goes into the error if keytool fails.
            String output = new String(keytool.getInputStream().readAllBytes());
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed: " + output);
            }
            // Removed only at JVM exit; the file must outlive the whole class because the server
            // reads it at start-up.
            keyStore.toFile().deleteOnExit();
            dir.toFile().deleteOnExit();
            return keyStore;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into an unchecked
            // failure of the static initialiser.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext trusting(Path keyStore) {
        // Loads the same JKS as a trust store, so the client trusts exactly the self-signed server
        // certificate.
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore trusted = KeyStore.getInstance("JKS");
            trusted.load(in, PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext context = SSLContext.getInstance("TLS");
            // No key managers, so the client presents no certificate; a null random source lets
            // the provider choose one.
            context.init(null, trust.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
