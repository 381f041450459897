package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.cluster;

import io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.KafkaConnectApiTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.net.http.HttpResponse;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * A second connect cluster names a port where no worker listens.
 */
class KafkaConnectClusterApiTest extends KafkaConnectApiTestBase {
    private static final String DOWN = "down-connect";
    private static final String CONNECT_CLUSTERS = "/api/v1/cluster/" + CLUSTER + "/connect-clusters";

    @DynamicPropertySource
    static void unreachableConnectCluster(DynamicPropertyRegistry registry) {
        registry.add("kafka.clusters[0].kafka-connect-clusters[1].name", () -> DOWN);
        registry.add("kafka.clusters[0].kafka-connect-clusters[1].url", () -> "http://localhost:" + freePort());
    }

    @Test
    void listsConnectClustersWithConnectorCounts() {
        JsonObject before = connectCluster(awaitGet(CONNECT_CLUSTERS, r -> r.statusCode() == 200), CONNECT);
        createOnWorker("counted-running", sourceConfig(), "RUNNING");
        // a file source makes one task only, so with tasks.max 2 it runs degraded
        createOnWorker("counted-degraded", sourceConfig().put("tasks.max", "2"), "RUNNING");
        createOnWorker("counted-paused", sinkConfig(), "PAUSED");
        createOnWorker("counted-stopped", sourceConfig(), "STOPPED");

        JsonObject after = new JsonObject(awaitGet(CONNECT_CLUSTER, r -> r.statusCode() == 200
                && new JsonObject(r.body()).getInteger("stoppedConnectors") > before.getInteger("stoppedConnectors")).body());
        assertThat(after.getString("status")).isEqualTo("ONLINE");
        assertThat(after.getInteger("totalConnectors"))
                .isEqualTo(before.getInteger("totalConnectors") + 4)
                .isEqualTo(new JsonArray(worker("GET", "/connectors", null).body()).size());
        assertThat(after.getInteger("runningConnectors")).isEqualTo(before.getInteger("runningConnectors") + 1);
        assertThat(after.getInteger("degradedConnectors")).isEqualTo(before.getInteger("degradedConnectors") + 1);
        assertThat(after.getInteger("pausedConnectors")).isEqualTo(before.getInteger("pausedConnectors") + 1);
        assertThat(after.getInteger("stoppedConnectors")).isEqualTo(before.getInteger("stoppedConnectors") + 1);

        var all = get(CONNECT_CLUSTERS);
        assertThat(connectCluster(all, CONNECT)).isEqualTo(after);
        assertThat(connectCluster(all, DOWN)).isEqualTo(new JsonObject().put("name", DOWN).put("status", "OFFLINE")
                .put("totalConnectors", 0).put("runningConnectors", 0).put("degradedConnectors", 0)
                .put("failedConnectors", 0).put("pausedConnectors", 0).put("stoppedConnectors", 0));
    }

    @Test
    void refusesUnknownAndUnreachableConnectClusters() {
        var unknown = get("/api/v1/cluster/" + CLUSTER + "/connect-cluster/nope/connectors");
        assertThat(unknown.statusCode()).isEqualTo(404);
        assertThat(new JsonObject(unknown.body()).getString("message")).isEqualTo("Kafka connect cluster nope not found");

        var unreachable = get("/api/v1/cluster/" + CLUSTER + "/connect-cluster/" + DOWN + "/connectors");
        assertThat(unreachable.statusCode()).isEqualTo(412);
        assertThat(new JsonObject(unreachable.body())).isEqualTo(new JsonObject().put("errorCode", 412)
                .put("message", "Kafka connect cluster " + DOWN + " has no active nodes"));
        assertThat(getJson("/api/v1/cluster/" + CLUSTER + "/connect-cluster/" + DOWN).getString("status")).isEqualTo("OFFLINE");
    }

    private static JsonObject connectCluster(HttpResponse<String> response, String name) {
        return new JsonArray(response.body()).stream().map(JsonObject.class::cast)
                .filter(cluster -> name.equals(cluster.getString("name")))
                .findFirst().orElseThrow(() -> new AssertionError(name + " not in " + response.body()));
    }
}
