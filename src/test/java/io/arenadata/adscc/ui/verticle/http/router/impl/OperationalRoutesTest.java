/*
 * Checks routes outside the Kafka API with the default settings: health for the core and the test
 * cluster, the absence of the metrics route, and static file serving in which any non-API page
 * path gets the index page. The expected index is read from the classpath, so the comparison
 * follows whatever webroot/index.html holds.
 */
package io.arenadata.adscc.ui.verticle.http.router.impl;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Health, metrics and static routes with the shipped settings (Prometheus off).
 */
class OperationalRoutesTest extends ApplicationTestBase {

    @Test
    void healthReportsTheCoreAndTheRunningClusterUp() {
        // Polled until 200, so the field checks run only once the cluster reports healthy.
        var cluster = awaitGet("/api/v1/health/kafka/clusters/" + CLUSTER, r -> r.statusCode() == 200);
        JsonObject clusterHealth = new JsonObject(cluster.body());
        assertThat(clusterHealth.getString("status")).isEqualTo("UP");
        assertThat(clusterHealth.getJsonObject("data").getString("kafkaClusterName")).isEqualTo(CLUSTER);

        var core = get("/api/v1/health/core/adscc");
        assertThat(core.statusCode()).isEqualTo(200);
        assertThat(new JsonObject(core.body()).getString("status")).isEqualTo("UP");
    }

    @Test
    void metricsAreNotServedWhenPrometheusIsOff() {
        // Any answer ends the wait; with Prometheus off, the route must be absent and return 404.
        assertThat(awaitGet("/api/v1/metrics", r -> true).statusCode()).isEqualTo(404);
    }

    @Test
    void servesFilesByExtensionAndTheIndexForEveryOtherPagePath() throws IOException {
        String index;
        // getResourceAsStream returns null for a missing resource, and readAllBytes would then
        // throw NullPointerException.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("webroot/index.html")) {
            index = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }

        var asset = awaitGet("/assets/app.js", r -> true);
        assertThat(asset.statusCode()).isEqualTo(200);
        assertThat(asset.body()).contains("static route test asset");
        // The content type is chosen from the .js extension.
        assertThat(asset.headers().firstValue("content-type")).hasValueSatisfying(type -> assertThat(type).contains("javascript"));

        assertThat(get("/").body()).isEqualTo(index);
        // A client-side page path with no file behind it gets the index page, so the browser
        // application can handle the route.
        var page = get("/clusters/local/topics");
        assertThat(page.statusCode()).isEqualTo(200);
        assertThat(page.body()).isEqualTo(index);

        // A missing file under assets gets a real 404 rather than the index.
        assertThat(get("/assets/missing.js").statusCode()).isEqualTo(404);
        var api = get("/api/v1/no-such-route");
        assertThat(api.statusCode()).isEqualTo(404);
        // Unknown API paths also return 404, and the body must differ from the index so API
        // clients are not handed the HTML page.
        assertThat(api.body()).isNotEqualTo(index);
    }
}
