package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.broker;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static io.arenadata.adscc.ui.KafkaTestData.produce;
import static io.arenadata.adscc.ui.KafkaTestData.unique;
import static org.assertj.core.api.Assertions.assertThat;

class KafkaBrokerApiTest extends ApplicationTestBase {
    private static final String BROKERS = "/api/v1/cluster/" + CLUSTER + "/brokers";

    @Test
    void listsBrokersAndShowsOneWithConfigsAndSize() {
        String topic = createTopic(unique("broker"), 2);
        produce(topic, 0, "x".repeat(1000));

        JsonObject brokers = new JsonObject(awaitGet(BROKERS, r -> r.statusCode() == 200).body());
        assertThat(brokers.getMap()).containsEntry("online", 1).containsEntry("total", 1);
        JsonObject broker = brokers.getJsonArray("brokers").getJsonObject(0);
        assertThat(broker.getMap()).containsEntry("address", KAFKA.getBrokersAsString())
                .containsEntry("status", "ONLINE").containsEntry("role", "LEADER");

        JsonObject details = new JsonObject(awaitGet(BROKERS + "/" + broker.getInteger("id"),
                r -> r.statusCode() == 200 && new JsonObject(r.body()).getJsonObject("broker").getLong("size") > 1000).body());
        assertThat(details.getJsonObject("broker").getInteger("partitions")).isGreaterThanOrEqualTo(2);
        JsonObject logGroup = details.getJsonArray("configs").stream().map(JsonObject.class::cast)
                .filter(group -> group.getString("name").equals("log")).findFirst().orElseThrow();
        assertThat(logGroup.getJsonArray("configs").encode()).contains("\"name\":\"log.dirs\"");

        assertThat(get(BROKERS + "/999").statusCode()).isEqualTo(400);
    }
}
