package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.cluster;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class KafkaClusterApiTest extends ApplicationTestBase {

    @Test
    void listsTheClusterWithItsBrokerOnline() {
        var response = awaitGet("/api/v1/clusters", r -> r.statusCode() == 200 && r.body().contains("ONLINE"));
        JsonObject cluster = new JsonArray(response.body()).getJsonObject(0);
        assertThat(cluster.getString("name")).isEqualTo(CLUSTER);
        assertThat(cluster.getString("status")).isEqualTo("ONLINE");
        assertThat(cluster.getJsonArray("brokers")).hasSize(1);
    }
}
