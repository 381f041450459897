/*
 * Tests the application's connector endpoints under CONNECTORS against a Kafka Connect worker.
 * Each test first creates connectors directly on the worker with createOnWorker, then checks what
 * the application reports or changes: listing, detail, creation, deletion, state changes and error
 * answers. Where a result must show on the worker itself, the tests query it through worker(...)
 * or awaitWorkerState. Each test uses its own connector names, so a filter such as listed- only
 * sees that test's connectors.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

class KafkaConnectorApiTest extends KafkaConnectApiTestBase {

    @Test
    void listsConnectorsFilteredSortedAndPaged() {
        createOnWorker("listed-a", sourceConfig(), "RUNNING");
        createOnWorker("listed-b", sinkConfig(), "PAUSED");
        createOnWorker("listed-c", sourceConfig(), "STOPPED");

        // Filtering ignores case, since LISTED- matches the lower-case names, and order=desc
        // reverses the sort to c, b, a.
        assertThat(names(CONNECTORS + "?filter=LISTED-&order=desc")).containsExactly("listed-c", "listed-b", "listed-a");
        // name works like filter here. The three matches sort ascending, offset=1 skips listed-a,
        // and limit=1 keeps only listed-b.
        assertThat(names(CONNECTORS + "?name=listed-&limit=1&offset=1")).containsExactly("listed-b");
        assertThat(names(CONNECTORS + "?filter=listed-&status=stopped")).containsExactly("listed-c");
        JsonArray sources = getJsonArray(CONNECTORS + "?filter=listed-&type=source");
        assertThat(sources.stream().map(c -> ((JsonObject) c).getString("name"))).containsExactly("listed-a", "listed-c");
        // The state is lower-cased from the worker's RUNNING, and workerId is the worker address
        // without its scheme. A source connector has an empty topics array and one task here.
        assertThat(sources.getJsonObject(0)).isEqualTo(new JsonObject()
                .put("name", "listed-a")
                .put("connectorClass", "org.apache.kafka.connect.file.FileStreamSourceConnector")
                .put("status", new JsonObject().put("state", "running").put("workerId", workerId()))
                .put("type", "source")
                .put("topics", new JsonArray())
                .put("tasksCount", 1));
    }

    @Test
    void getsCreatesAndDeletesConnectors() {
        createOnWorker("got", sourceConfig(), "RUNNING");
        JsonObject got = getJson(CONNECTORS + "/got");
        assertThat(got.getString("type")).isEqualTo("source");
        assertThat(got.getJsonObject("config").getString("file")).isNotEmpty();
        // Each task is listed as a connector and task pair, and tasks are numbered from 0.
        assertThat(got.getJsonArray("tasks")).containsExactly(new JsonObject().put("connector", "got").put("task", 0));
        assertThat(got.getJsonObject("status")).isEqualTo(new JsonObject().put("state", "running").put("workerId", workerId()));

        var created = call("POST", CONNECTORS, new JsonObject().put("name", "created-running")
                .put("config", sourceConfig()).put("initialState", "RUNNING").encode());
        assertThat(created.statusCode()).isEqualTo(201);
        assertThat(new JsonObject(created.body()).getString("name")).isEqualTo("created-running");
        // The 201 only confirms creation, so the worker's state is awaited rather than asserted at
        // once.
        awaitWorkerState("created-running", "RUNNING");
        // without an initial state the new connector is stopped
        assertThat(call("POST", CONNECTORS, new JsonObject().put("name", "created-stopped")
                .put("config", sourceConfig()).encode()).statusCode()).isEqualTo(201);
        awaitWorkerState("created-stopped", "STOPPED");

        assertThat(call("DELETE", CONNECTORS + "/created-running", null).statusCode()).isEqualTo(204);
        // Deletion is checked on the worker itself, which answers 404.
        assertThat(worker("GET", "/connectors/created-running", null).statusCode()).isEqualTo(404);
    }

    @Test
    void changesConnectorState() {
        createOnWorker("switched", sourceConfig(), "RUNNING");
        // Each pair holds the action's path segment and the worker state expected after it. Order
        // matters: resume follows pause, restart keeps RUNNING, and stop ends the run STOPPED.
        for (var action : List.of(List.of("pause", "PAUSED"), List.of("resume", "RUNNING"),
                List.of("restart", "RUNNING"), List.of("stop", "STOPPED"))) {
            var response = call("PUT", CONNECTORS + "/switched/state/" + action.get(0), null);
            assertThat(response.statusCode()).as(action.get(0)).isEqualTo(200);
            awaitWorkerState("switched", action.get(1));
        }
    }

    @Test
    void refusesUnknownConnectorAndInvalidConfig() {
        var unknown = get(CONNECTORS + "/nope");
        assertThat(unknown.statusCode()).isEqualTo(404);
        assertThat(new JsonObject(unknown.body())).isEqualTo(new JsonObject().put("errorCode", 404)
                .put("message", "Kafka connector nope not found"));

        JsonObject noTopics = sinkConfig();
        noTopics.remove("topics");
        // The sink config lacks topics, so the application must answer 400, name topics in its
        // message and leave nothing on the worker.
        var invalid = call("POST", CONNECTORS, new JsonObject().put("name", "invalid").put("config", noTopics).encode());
        assertThat(invalid.statusCode()).isEqualTo(400);
        assertThat(new JsonObject(invalid.body()).getString("message")).contains("topics");
        assertThat(worker("GET", "/connectors/invalid", null).statusCode()).isEqualTo(404);
    }

    private List<String> names(String path) {
        return getJsonArray(path).stream().map(c -> ((JsonObject) c).getString("name")).toList();
    }

    private static String workerId() {
        return CONNECT_URL.substring("http://".length());
    }
}
