package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.acl;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.arenadata.adscc.ui.configuration.properties.KafkaAclProperties;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.common.acl.AclBinding;
import org.apache.kafka.common.acl.AclBindingFilter;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.net.http.HttpResponse;
import java.util.List;

import static io.arenadata.adscc.ui.KafkaTestData.unique;
import static org.assertj.core.api.Assertions.assertThat;

/**
 * ACL management is switched on and off through the bound server.kafka.acl properties, which the
 * handlers read on every request: a second application context (@TestPropertySource) cannot start
 * in the same JVM, because the cache2k cache names are global.
 */
class KafkaAclApiTest extends ApplicationTestBase {
    private static final String ACLS = "/api/v1/cluster/" + CLUSTER + "/acls";

    @Autowired
    private KafkaAclProperties kafkaAclProperties;

    @Test
    void createsListsAndDeletesAcls() throws Exception {
        kafkaAclProperties.setEnabled(true);
        try {
            manageAcls();
        } finally {
            kafkaAclProperties.setEnabled(false);
        }
    }

    @Test
    void refusesAclManagementWhenDisabled() {
        String rule = rule("topic", "t", "read").encode();
        for (HttpResponse<String> response : List.of(get(ACLS), call("POST", ACLS, rule), call("DELETE", ACLS, rule))) {
            assertThat(response.statusCode()).isEqualTo(400);
            assertThat(new JsonObject(response.body()))
                    .isEqualTo(new JsonObject().put("errorCode", 400).put("message", "Kafka acl management is disabled"));
        }
    }

    private void manageAcls() throws Exception {
        String topic = unique("acl-topic");
        String group = unique("acl-group");
        assertThat(call("POST", ACLS, rule("topic", topic, "read").encode()).statusCode()).isEqualTo(201);
        assertThat(call("POST", ACLS, rule("topic", topic, "write").encode()).statusCode()).isEqualTo(201);
        assertThat(call("POST", ACLS, rule("group", group, "read").encode()).statusCode()).isEqualTo(201);
        assertThat(bindings(topic)).hasSize(2);

        JsonArray topicResources = new JsonObject(awaitGet(ACLS + "?resourceName=" + topic,
                r -> r.statusCode() == 200 && r.body().contains("write")).body()).getJsonArray("resources");
        assertThat(topicResources).hasSize(1);
        JsonObject resource = topicResources.getJsonObject(0);
        assertThat(resource.getMap()).containsEntry("resourceType", "topic").containsEntry("name", topic)
                .containsEntry("patternType", "literal");
        assertThat(resource.getJsonArray("acls")).containsExactlyInAnyOrder(
                new JsonObject().put("principal", "User:alice").put("host", "*").put("operation", "read").put("permissionType", "allow"),
                new JsonObject().put("principal", "User:alice").put("host", "*").put("operation", "write").put("permissionType", "allow"));

        JsonArray groupResources = getJson(ACLS + "?resourceType=GROUP").getJsonArray("resources");
        assertThat(groupResources.stream().map(r -> ((JsonObject) r).getString("name"))).contains(group).doesNotContain(topic);

        var deleted = call("DELETE", ACLS, rule("topic", topic, "any").put("permissionType", "any").encode());
        assertThat(deleted.statusCode()).isEqualTo(204);
        assertThat(bindings(topic)).isEmpty();
        assertThat(bindings(group)).hasSize(1);
    }

    private static JsonObject rule(String resourceType, String name, String operation) {
        return new JsonObject().put("resourceType", resourceType).put("name", name).put("patternType", "literal")
                .put("principal", "User:alice").put("host", "*").put("operation", operation).put("permissionType", "allow");
    }

    private static List<AclBinding> bindings(String resourceName) throws Exception {
        try (Admin admin = kafkaAdmin()) {
            return admin.describeAcls(AclBindingFilter.ANY).values().get().stream()
                    .filter(binding -> binding.pattern().name().equals(resourceName)).toList();
        }
    }
}
