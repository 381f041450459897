package io.arenadata.adscc.ui.verticle.application.state;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;


import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static org.assertj.core.api.Assertions.assertThat;

class ApplicationStateVerticleTest extends ApplicationTestBase {

    @Test
    void topicCreatedDirectlyInKafkaAppearsAfterTheNextRefresh() throws Exception {
        String path = "/api/v1/cluster/" + CLUSTER + "/topic-names?prefix=state-refresh";
        assertThat(awaitGet(path, r -> r.statusCode() == 200).body()).doesNotContain("state-refresh-topic");

        createTopic("state-refresh-topic", 1);

        var response = awaitGet(path, r -> r.statusCode() == 200 && r.body().contains("state-refresh-topic"));
        assertThat(new JsonObject(response.body()).getJsonArray("topics")).containsExactly("state-refresh-topic");
    }
}
