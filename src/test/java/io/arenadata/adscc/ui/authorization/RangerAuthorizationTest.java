package io.arenadata.adscc.ui.authorization;

import com.sun.net.httpserver.HttpServer;
import io.arenadata.adscc.stubs.RangerAdminStandIn;
import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.admin.OffsetSpec;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.cache2k.Cache;
import org.cache2k.CacheManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static org.assertj.core.api.Assertions.assertThat;

/**
 * Basic login over stubs/ranger/users.properties; every decision comes from the real Ranger plugin
 * on the policies that the Ranger Admin stand-in serves from stubs/ranger/adscc-ranger.json: alice
 * owns alice.* topics, alice* groups and Connect clusters, may create topics and read brokers; the
 * group "readers" (bob, carol) may read shared.* topics, except carol, who is denied.
 */
@TestPropertySource(properties = {
        "server.security.authentication.fileAuthn.enable=true",
        "server.security.authentication.fileAuthn.passwordFileName=stubs/ranger/users.properties",
        "server.security.authorization.ranger.enable=true",
        "server.vertx.verticle.user-rights-state-verticle.update-period-milliseconds-ms=500",
        "server.user-rights-cache.enabled=true",
        "server.user-rights-cache.capacity=100",
        "server.user-rights-cache.expire-time=600000"})
class RangerAuthorizationTest extends ApplicationTestBase {
    private static final HttpServer RANGER_ADMIN = RangerAdminStandIn.start(0, "stubs/ranger/adscc-ranger.json");
    private static final String TOPICS = "/api/v1/cluster/" + CLUSTER + "/topics";

    static {
        // read by ranger-adscc-security.xml
        System.setProperty("ranger.admin.url", "http://localhost:" + RANGER_ADMIN.getAddress().getPort());
    }

    @DynamicPropertySource
    static void rangerProperties(DynamicPropertyRegistry registry) {
        // Beside the base's worker, Connect clusters that do not answer: they are listed OFFLINE,
        // which is enough to filter.
        registry.add("kafka.clusters[0].kafka-connect-clusters[1].name", () -> "alice-connect");
        registry.add("kafka.clusters[0].kafka-connect-clusters[1].url", () -> "http://localhost:" + freePort());
        registry.add("kafka.clusters[0].kafka-connect-clusters[2].name", () -> "other-connect");
        registry.add("kafka.clusters[0].kafka-connect-clusters[2].url", () -> "http://localhost:" + freePort());
    }

    @BeforeAll
    static void createTopicsAndGroups() throws Exception {
        try (Admin admin = kafkaAdmin()) {
            admin.createTopics(List.of(new NewTopic("alice.orders", 1, (short) 1),
                    new NewTopic("shared.news", 1, (short) 1), new NewTopic("other.secret", 1, (short) 1))).all().get();
            for (String group : List.of("alice-group", "other-group")) {
                admin.alterConsumerGroupOffsets(group,
                        Map.of(new TopicPartition("alice.orders", 0), new OffsetAndMetadata(0))).all().get();
            }
        }
    }

    @Test
    void checkedOperationsAreAllowedOrRefusedByRangerPolicies() throws Exception {
        int brokerId;
        try (Admin admin = kafkaAdmin()) {
            brokerId = admin.describeCluster().nodes().get().iterator().next().id();
        }
        awaitAs("alice", TOPICS + "/alice.orders", r -> r.statusCode() == 200);
        assertThat(callAs("alice", "GET", "/api/v1/cluster/" + CLUSTER + "/brokers/" + brokerId, null).statusCode()).isEqualTo(200);
        assertThat(callAs("alice", "POST", TOPICS, newTopic("alice.created")).statusCode()).isEqualTo(201);
        assertThat(callAs("alice", "POST", TOPICS + "/alice.orders/messages", "{\"key\":\"k\",\"value\":\"v\"}").statusCode())
                .isEqualTo(201);

        assertRefused(callAs("bob", "GET", TOPICS + "/alice.orders", null));
        assertRefused(callAs("bob", "GET", "/api/v1/cluster/" + CLUSTER + "/brokers/" + brokerId, null));
        assertRefused(callAs("bob", "POST", TOPICS, newTopic("bob.created")));
        assertRefused(callAs("bob", "POST", TOPICS + "/alice.orders/messages", "{\"key\":\"k\",\"value\":\"v\"}"));
        try (Admin admin = kafkaAdmin()) {
            assertThat(admin.listTopics().names().get()).contains("alice.created").doesNotContain("bob.created");
            TopicPartition orders = new TopicPartition("alice.orders", 0);
            assertThat(admin.listOffsets(Map.of(orders, OffsetSpec.latest())).partitionResult(orders).get().offset())
                    .isEqualTo(1);
        }

        // A group grant counts for its members; an explicit deny wins over it.
        assertThat(callAs("bob", "GET", TOPICS + "/shared.news", null).statusCode()).isEqualTo(200);
        assertRefused(callAs("carol", "GET", TOPICS + "/shared.news", null));
    }

    @Test
    void listsShowEachUserOnlyWhatRangerLetsThemRead() {
        assertThat(names(awaitAs("alice", TOPICS, r -> r.body().contains("alice.orders")), "topics"))
                .contains("alice.orders").allMatch(name -> name.startsWith("alice."));
        assertThat(names(awaitAs("bob", TOPICS, r -> r.body().contains("shared.news")), "topics"))
                .containsExactly("shared.news");
        assertThat(names(callAs("alice", "GET", "/api/v1/cluster/" + CLUSTER + "/consumer-groups", null), "consumerGroups"))
                .containsExactly("alice-group");
        assertThat(new JsonArray(callAs("alice", "GET", "/api/v1/cluster/" + CLUSTER + "/connect-clusters", null).body()))
                .extracting(connect -> ((JsonObject) connect).getString("name")).containsExactly("alice-connect");
        assertThat(new JsonArray(callAs("alice", "GET", "/api/v1/clusters", null).body())).hasSize(1);

        // carol may read nothing in the cluster: it is not listed, and its lists are refused.
        assertThat(new JsonArray(callAs("carol", "GET", "/api/v1/clusters", null).body())).isEmpty();
        assertThat(callAs("carol", "GET", TOPICS, null).statusCode()).isEqualTo(403);
    }

    @Test
    void userRightsCacheServesRepeatedChecksUntilTheStateIsRefreshed() throws Exception {
        Cache<String, Map<String, ?>> cache = CacheManager.getInstance().getCache("userRightsCache");
        awaitAs("alice", TOPICS, r -> r.statusCode() == 200 && cache.containsKey("alice"));

        createTopic("alice.later", 1);
        awaitAs("alice", TOPICS, r -> r.body().contains("alice.later"));
    }

    /**
     * The refusal as the code gives it: the authorization handler fails the request with 403, and
     * the failure handler, which answers only 400 and 401 itself, writes it as a 500 "Forbidden".
     */
    private static void assertRefused(HttpResponse<String> response) {
        assertThat(response.statusCode()).isEqualTo(500);
        assertThat(new JsonObject(response.body()).getString("message")).isEqualTo("Forbidden");
    }

    private static String newTopic(String name) {
        return new JsonObject().put("name", name).put("partitionsCount", 1).put("replicationFactor", 1).encode();
    }

    private static List<String> names(HttpResponse<String> response, String listField) {
        return new JsonObject(response.body()).getJsonArray(listField).stream()
                .map(entry -> ((JsonObject) entry).getString("name")).toList();
    }

    private HttpResponse<String> callAs(String user, String method, String path, String jsonBody) {
        return call(method, path, jsonBody, basic(user, user + "-secret"));
    }

    /**
     * Repeats the GET as the user until the answer satisfies the condition (state and rights are
     * refreshed in the background).
     */
    private HttpResponse<String> awaitAs(String user, String path, Predicate<HttpResponse<String>> condition) {
        return await(path, () -> callAs(user, "GET", path, null), condition);
    }
}
