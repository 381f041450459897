package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.cluster;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static io.arenadata.adscc.ui.KafkaTestData.unique;
import static org.assertj.core.api.Assertions.assertThat;

class KafkaClusterGeneralApiTest extends ApplicationTestBase {

    @Test
    void summarisesTheCluster() {
        createTopic(unique("general"), 3);
        JsonObject general = new JsonObject(awaitGet("/api/v1/cluster/" + CLUSTER + "/general",
                r -> r.statusCode() == 200 && new JsonObject(r.body()).getInteger("partitions", 0) >= 3).body());
        assertThat(general.getMap()).containsEntry("status", "ONLINE").containsEntry("activeBrokers", 1)
                .containsEntry("totalBrokers", 1).containsEntry("onlineConnects", 1);
        assertThat(general.getDouble("version")).isGreaterThanOrEqualTo(3.0);
        assertThat(general.getInteger("topics")).isPositive();
    }

    @Test
    void answersUnknownClusterWithNotFound() {
        for (String path : new String[] {"/general", "/brokers", "/topics", "/consumer-groups", "/topics/any/partitions"}) {
            var response = get("/api/v1/cluster/no-such-cluster" + path);
            assertThat(response.statusCode()).as(path).isEqualTo(404);
            assertThat(new JsonObject(response.body()).getString("message")).isEqualTo("Kafka cluster no-such-cluster not found");
        }
        var create = call("POST", "/api/v1/cluster/no-such-cluster/topics",
                "{\"name\":\"t\",\"partitionsCount\":1,\"replicationFactor\":1}");
        assertThat(create.statusCode()).isEqualTo(404);
        assertThat(new JsonObject(create.body()).getString("message")).isEqualTo("Kafka cluster no-such-cluster not found");
    }
}
