/*
 * Exercises the connector offsets endpoint, which alters or resets offsets only while the
 * connector is STOPPED. One source connector is taken through the running, stopped, altered and
 * reset states. Each answer is compared with the offsets the worker itself reports.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.offset;

import io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.KafkaConnectApiTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class KafkaConnectorOffsetApiTest extends KafkaConnectApiTestBase {

    @Test
    void changesOffsetsOfStoppedConnectorOnly() {
        JsonObject config = sourceConfig();
        createOnWorker("offsets", config, "RUNNING");
        String offsets = CONNECTORS + "/offsets/offsets";
        // The partition map names the file from the connector config, and the update moves its
        // position to 42.
        JsonObject partition = new JsonObject().put("filename", config.getString("file"));
        String update = new JsonObject().put("offsets", new JsonArray().add(new JsonObject()
                .put("partition", partition).put("offset", new JsonObject().put("position", 42)))).encode();

        // While the connector is RUNNING, both PATCH and DELETE on the offsets answer 400.
        var running = call("PATCH", offsets, update);
        assertThat(running.statusCode()).isEqualTo(400);
        assertThat(new JsonObject(running.body()).getString("message"))
                .isEqualTo("Kafka connector is not in the correct (STOPPED) state");
        assertThat(call("DELETE", offsets, null).statusCode()).isEqualTo(400);

        // Stops the connector on the worker directly, then waits until the worker reports STOPPED,
        // because every later call depends on that state.
        worker("PUT", "/connectors/offsets/stop", null);
        awaitWorkerState("offsets", "STOPPED");
        // A null offset asks to reset one partition. For a source connector the API refuses this
        // with 400, even when the connector is stopped.
        var partitionReset = call("PATCH", offsets, new JsonObject().put("offsets", new JsonArray()
                .add(new JsonObject().put("partition", partition).putNull("offset"))).encode());
        assertThat(new JsonObject(partitionReset.body())).isEqualTo(new JsonObject().put("errorCode", 400)
                .put("message", "Kafka connector with type source is not support reset offsets for specific partitions"));

        var updated = call("PATCH", offsets, update);
        assertThat(updated.statusCode()).isEqualTo(200);
        assertThat(new JsonObject(updated.body()).getString("message")).contains("altered successfully");
        JsonArray stored = new JsonArray().add(new JsonObject().put("partition", partition)
                .put("offset", new JsonObject().put("position", 42)));
        // The altered offset must appear both on the worker and in the API's GET, as the same
        // array.
        assertThat(new JsonObject(worker("GET", "/connectors/offsets/offsets", null).body()).getJsonArray("offsets"))
                .isEqualTo(stored);
        assertThat(getJson(offsets).getJsonArray("offsets")).isEqualTo(stored);

        var reset = call("DELETE", offsets, null);
        assertThat(reset.statusCode()).isEqualTo(200);
        assertThat(new JsonObject(reset.body()).getString("message")).contains("reset successfully");
        // After the reset the worker reports an empty offsets array.
        assertThat(new JsonObject(worker("GET", "/connectors/offsets/offsets", null).body()).getJsonArray("offsets")).isEmpty();
    }
}
