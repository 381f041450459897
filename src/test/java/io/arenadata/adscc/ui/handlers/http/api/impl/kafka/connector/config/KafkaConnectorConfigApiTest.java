/*
 * Checks the connector config endpoint against a Kafka Connect worker. A connector created on the
 * worker is read back through the API and updated with PUT. A PUT to an unknown connector name
 * creates that connector.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.config;

import io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.KafkaConnectApiTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class KafkaConnectorConfigApiTest extends KafkaConnectApiTestBase {

    @Test
    void getsAndSetsConnectorConfig() {
        JsonObject config = sourceConfig();
        createOnWorker("configured", config, "RUNNING");
        // The API returns the submitted config with the connector name added. copy() builds that
        // expected value and leaves config unchanged for the later PUT.
        assertThat(getJson(CONNECTORS + "/configured/config")).isEqualTo(config.copy().put("name", "configured"));

        String file = tempFile();
        var updated = call("PUT", CONNECTORS + "/configured/config", config.copy().put("file", file).encode());
        assertThat(updated.statusCode()).isEqualTo(200);
        assertThat(new JsonObject(updated.body()).getJsonObject("config").getString("file")).isEqualTo(file);
        // Reads the worker's own record to show that the change reached Kafka Connect and not only
        // the API response.
        assertThat(workerConfig("configured").getString("file")).isEqualTo(file);

        // an absent connector is created with the config
        var created = call("PUT", CONNECTORS + "/config-created/config", sourceConfig().encode());
        assertThat(created.statusCode()).isEqualTo(200);
        assertThat(new JsonObject(created.body()).getString("name")).isEqualTo("config-created");
        assertThat(workerConfig("config-created").getString("connector.class"))
                .isEqualTo("org.apache.kafka.connect.file.FileStreamSourceConnector");
    }

    /**
     * Skips the application and asks the worker's REST API directly for the stored config of the
     * named connector.
     */
    private static JsonObject workerConfig(String name) {
        return new JsonObject(worker("GET", "/connectors/" + name + "/config", null).body());
    }
}
