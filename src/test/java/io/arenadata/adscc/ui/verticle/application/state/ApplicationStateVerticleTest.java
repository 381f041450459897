/*
 * Checks the periodic refresh of the application state. A topic created directly in Kafka shows up
 * in the topic-name listing after a refresh, and refreshes that run without the user-rights cache
 * log no missing-bean error. Output capture records everything the application logs during each
 * test.
 */
package io.arenadata.adscc.ui.verticle.application.state;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;


import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static org.assertj.core.api.Assertions.assertThat;

@ExtendWith(OutputCaptureExtension.class)
class ApplicationStateVerticleTest extends ApplicationTestBase {

    @Test
    void topicCreatedDirectlyInKafkaAppearsAfterTheNextRefresh() throws Exception {
        String path = "/api/v1/cluster/" + CLUSTER + "/topic-names?prefix=state-refresh";
        // The prefix filter keeps other tests' topics out; the topic must be absent before it is
        // created.
        assertThat(awaitGet(path, r -> r.statusCode() == 200).body()).doesNotContain("state-refresh-topic");

        createTopic("state-refresh-topic", 1);

        var response = awaitGet(path, r -> r.statusCode() == 200 && r.body().contains("state-refresh-topic"));
        // containsExactly also proves that the prefix filter dropped every other topic.
        assertThat(new JsonObject(response.body()).getJsonArray("topics")).containsExactly("state-refresh-topic");
    }

    @Test
    void refreshWithoutUserRightsCacheLogsNoError(CapturedOutput output) {
        // The test settings refresh every 500 ms and, like the shipped ones, keep the user-rights
        // cache off, so no ApplicationStateCacheableService bean exists.
        awaitGet("/api/v1/clusters", r -> r.statusCode() == 200);
        // Covers about three refresh runs at 500 ms each, so the error would already be logged if
        // a refresh needed the missing bean.
        sleep(1500);

        assertThat(output.getAll()).doesNotContain("NoSuchBeanDefinitionException");
    }
}
