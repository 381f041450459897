/*
 * Lists the tasks of a running source connector through the API and restarts task 0. It then
 * checks that a pause action is refused with 400.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.task;

import io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.KafkaConnectApiTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class KafkaConnectorTaskApiTest extends KafkaConnectApiTestBase {

    @Test
    void listsAndRestartsTasks() {
        createOnWorker("tasked", sourceConfig(), "RUNNING");
        // The new source connector has a single task with id 0, and its state is expected as
        // lower-case running.
        assertThat(getJsonArray(CONNECTORS + "/tasked/tasks")).isEqualTo(new JsonArray().add(new JsonObject()
                .put("id", new JsonObject().put("connector", "tasked").put("task", 0))
                .put("state", "running")));

        var restarted = call("PUT", CONNECTORS + "/tasked/tasks/0/state/restart", null);
        assertThat(restarted.statusCode()).isEqualTo(200);
        // Waits for the worker to report RUNNING again, so the restart has settled before the next
        // call.
        awaitWorkerState("tasked", "RUNNING");

        var refused = call("PUT", CONNECTORS + "/tasked/tasks/0/state/pause", null);
        // the spec lets only restart through
        assertThat(refused.statusCode()).isEqualTo(400);
        // The error message names the rejected path parameter taskAction.
        assertThat(new JsonObject(refused.body()).getString("message")).contains("taskAction");
    }
}
