/*
 * With neither Ranger nor login configured, reading a broker's details succeeds: the test asks
 * Kafka for a real broker id, then polls the broker endpoint until it answers 200.
 */
package io.arenadata.adscc.ui.handlers.http.auth.impl;

import io.arenadata.adscc.ui.ApplicationTestBase;
import org.apache.kafka.clients.admin.Admin;
import org.junit.jupiter.api.Test;

/**
 * The default context: no Ranger and no login, so authorization is off.
 */
class AuthorizationOffTest extends ApplicationTestBase {

    @Test
    void withoutRangerAnOperationThatRangerWouldCheckIsLetThrough() throws Exception {
        int brokerId;
        try (Admin admin = kafkaAdmin()) {
            // Takes the first node that the cluster reports; any broker id will do.
            brokerId = admin.describeCluster().nodes().get().iterator().next().id();
        }
        awaitGet("/api/v1/cluster/" + CLUSTER + "/brokers/" + brokerId, r -> r.statusCode() == 200);
    }
}
