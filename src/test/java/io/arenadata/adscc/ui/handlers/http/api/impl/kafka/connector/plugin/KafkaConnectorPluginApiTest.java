/*
 * Tests the connector plugin endpoints: listing plugins installed on the Connect worker, fetching
 * a plugin's config schema, and validating a config. A validation result gives an error count and
 * attaches the errors to each config value.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.plugin;

import io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.KafkaConnectApiTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class KafkaConnectorPluginApiTest extends KafkaConnectApiTestBase {
    private static final String PLUGINS = CONNECT_CLUSTER + "/connector-plugins";
    private static final String SINK = "org.apache.kafka.connect.file.FileStreamSinkConnector";

    @Test
    void listsPlugins() {
        // Only these two entries are required, so other plugins in the list do not fail the check.
        assertThat(getJsonArray(PLUGINS)).contains(
                new JsonObject().put("name", "FileStreamSinkConnector").put("className", SINK).put("type", "sink"),
                new JsonObject().put("name", "FileStreamSourceConnector")
                        .put("className", "org.apache.kafka.connect.file.FileStreamSourceConnector").put("type", "source"));
    }

    @Test
    void describesAndValidatesPluginConfig() {
        // The plugin name goes in the path, while the type and the fully qualified class go as
        // query parameters. The schema's name is the class.
        JsonObject schema = getJson(PLUGINS + "/FileStreamSinkConnector/config-schema?type=sink&class=" + SINK);
        assertThat(schema.getString("name")).isEqualTo(SINK);
        assertThat(schema.getJsonArray("configs").stream().map(c -> ((JsonObject) c).getJsonObject("definition").getString("name")))
                .contains("file", "topics", "tasks.max");

        JsonObject valid = sinkConfig().put("name", "validated");
        JsonObject validation = new JsonObject(call("PUT", PLUGINS + "/FileStreamSinkConnector/config/validate", valid.encode()).body());
        assertThat(validation.getInteger("errorCount")).isZero();

        // valid is changed in place, so tasks.max becomes non-numeric. The error must land on that
        // key alone, leaving file without errors.
        JsonObject invalid = new JsonObject(call("PUT", PLUGINS + "/FileStreamSinkConnector/config/validate",
                valid.put("tasks.max", "many").encode()).body());
        assertThat(invalid.getInteger("errorCount")).isPositive();
        assertThat(configValue(invalid, "tasks.max").getJsonArray("errors")).isNotEmpty();
        assertThat(configValue(invalid, "file").getJsonArray("errors")).isEmpty();
    }

    /**
     * Finds the value object of the named config in a validation result. orElseThrow fails the
     * test when the name is absent.
     */
    private static JsonObject configValue(JsonObject validation, String name) {
        return validation.getJsonArray("configs").stream().map(c -> ((JsonObject) c).getJsonObject("value"))
                .filter(value -> name.equals(value.getString("name"))).findFirst().orElseThrow();
    }
}
