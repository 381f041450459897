package io.arenadata.adscc.ui.verticle.application.state;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

class ApplicationStateVerticleTest extends ApplicationTestBase {

    @Test
    void topicCreatedDirectlyInKafkaAppearsAfterTheNextRefresh() throws Exception {
        String path = "/api/v1/cluster/" + CLUSTER + "/topic-names?prefix=state-refresh";
        assertThat(awaitGet(path, r -> r.statusCode() == 200).body()).doesNotContain("state-refresh-topic");

        try (Admin admin = kafkaAdmin()) {
            admin.createTopics(List.of(new NewTopic("state-refresh-topic", 1, (short) 1))).all().get();
        }

        var response = awaitGet(path, r -> r.statusCode() == 200 && r.body().contains("state-refresh-topic"));
        assertThat(new JsonObject(response.body()).getJsonArray("topics")).containsExactly("state-refresh-topic");
    }
}
