/*
 * Tests the topic endpoints end to end. It browses a topic with its configs, partitions and
 * consumer groups, and lists topic names by prefix. It creates a topic with retention and extra
 * configs, deletes its messages, changes its configs and partition count, and deletes it. It also
 * checks the error answers. Each change made through the API is confirmed with a fresh Admin
 * client, and reads that depend on broker metadata are retried with awaitGet.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.OffsetSpec;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.config.ConfigResource;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static io.arenadata.adscc.ui.KafkaTestData.commit;
import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static io.arenadata.adscc.ui.KafkaTestData.produce;
import static io.arenadata.adscc.ui.KafkaTestData.unique;
import static org.assertj.core.api.Assertions.assertThat;

class KafkaTopicApiTest extends ApplicationTestBase {
    private static final String TOPICS = "/api/v1/cluster/" + CLUSTER + "/topics";

    @Test
    void browsesTopics() {
        // A unique prefix shared by two topics lets the prefix listing be checked for exact
        // contents, even with topics from other tests present.
        String prefix = unique("browse");
        String topic = createTopic(prefix + "-a", 2);
        createTopic(prefix + "-b", 1);
        // Three records on partition 0 and one on partition 1 give messagesCount 4. The group
        // commits 1 on partition 0 only, so its lag is 3 - 1 = 2.
        produce(topic, 0, "a", "b", "c");
        produce(topic, 1, "d");
        String group = unique("browse-group");
        commit(group, topic, Map.of(0, 1L));

        // Retries until the count shows all four records, so the assertions see the produced data.
        JsonObject one = new JsonObject(awaitGet(TOPICS + "/" + topic,
                r -> r.statusCode() == 200 && r.body().contains("\"messagesCount\":4")).body());
        // Here partitions is a list of partition ids, not objects.
        assertThat(one.getJsonArray("partitions")).containsExactly(0, 1);
        assertThat(one.getString("cleanupPolicy")).isEqualTo("delete");
        assertThat(one.getInteger("replicas")).isEqualTo(1);

        // The full listing also includes internal topics such as __consumer_offsets.
        JsonObject all = getJson(TOPICS);
        assertThat(all.getJsonArray("topics").stream().map(t -> ((JsonObject) t).getString("name")))
                .contains(topic, prefix + "-b", "__consumer_offsets");

        // Matching names come back in order, and limit=1 keeps only the first of them.
        assertThat(getJson("/api/v1/cluster/" + CLUSTER + "/topic-names?prefix=" + prefix).getJsonArray("topics"))
                .containsExactly(prefix + "-a", prefix + "-b");
        assertThat(getJson("/api/v1/cluster/" + CLUSTER + "/topic-names?prefix=" + prefix + "&limit=1").getJsonArray("topics"))
                .containsExactly(prefix + "-a");

        // Configs are grouped by category name, each group holding name and value entries. This
        // topic's cleanup.policy is delete.
        JsonArray configs = getJsonArray(TOPICS + "/" + topic + "/configs");
        assertThat(configs.stream().map(g -> ((JsonObject) g).getString("name")))
                .contains("Storage", "Replication", "Storage Performance", "Others");
        assertThat(configs.encode()).contains("\"name\":\"cleanup.policy\",\"value\":\"delete\"");

        // Partition 0 holds offsets 0 to 2, giving earliest 0, latest 3 and count 3. Partition 1
        // ends at latest 1.
        JsonArray partitions = getJsonArray(TOPICS + "/" + topic + "/partitions");
        assertThat(partitions.getJsonObject(0).getMap())
                .containsEntry("id", 0).containsEntry("earliestOffset", 0).containsEntry("latestOffset", 3)
                .containsEntry("messagesCount", 3);
        assertThat(partitions.getJsonObject(1).getInteger("latestOffset")).isEqualTo(1);

        // Waits until the list names the group. With no member attached, the group is EMPTY and
        // its readingState is STOPPED.
        JsonObject consumerGroup = new JsonArray(awaitGet(TOPICS + "/" + topic + "/consumer-groups",
                r -> r.body().contains(group)).body()).getJsonObject(0);
        assertThat(consumerGroup.getMap()).containsEntry("id", group).containsEntry("lag", 2)
                .containsEntry("state", "EMPTY").containsEntry("readingState", "STOPPED");
    }

    @Test
    void listsTopicConfigDefinitions() {
        // contains compares whole JSON objects, so each expected definition carries exactly the
        // name field.
        JsonArray definitions = getJsonArray("/api/v1/cluster/" + CLUSTER + "/topic-config-definitions");
        assertThat(definitions).contains(new JsonObject().put("name", "cleanup.policy"),
                new JsonObject().put("name", "retention.ms"));
    }

    @Test
    void managesTopics() throws Exception {
        String topic = unique("manage");
        // retentionTime 3600000 ends up on the topic as retention.ms, and additionalConfigs
        // entries pass through under their own keys.
        var created = call("POST", TOPICS, new JsonObject().put("name", topic).put("partitionsCount", 1)
                .put("replicationFactor", 1).put("retentionTime", 3_600_000)
                .put("additionalConfigs", Map.of("max.message.bytes", "200000")).encode());
        assertThat(created.statusCode()).isEqualTo(201);
        assertThat(topicConfig(topic)).containsEntry("retention.ms", "3600000").containsEntry("max.message.bytes", "200000");

        produce(topic, 0, "a", "b", "c");
        // Messages are deleted only after the API reports latest offset 3.
        awaitGet(TOPICS + "/" + topic + "/partitions", r -> r.body().contains("\"latestOffset\":3"));
        // Deleting messages raises the earliest offset to the former latest, 3, and keeps the
        // topic itself.
        assertThat(call("DELETE", TOPICS + "/" + topic + "/messages", null).statusCode()).isEqualTo(204);
        try (Admin admin = kafkaAdmin()) {
            var partition = new TopicPartition(topic, 0);
            assertThat(admin.listOffsets(Map.of(partition, OffsetSpec.earliest())).all().get().get(partition).offset())
                    .isEqualTo(3);
        }

        // The config update body is an array of name and value pairs, and a successful update
        // answers 201.
        var updated = call("PUT", TOPICS + "/" + topic + "/configs",
                new JsonArray().add(new JsonObject().put("name", "retention.ms").put("value", "7200000")).encode());
        assertThat(updated.statusCode()).isEqualTo(201);
        assertThat(topicConfig(topic)).containsEntry("retention.ms", "7200000");

        // The topic grows from 1 to 3 partitions, so partitionsCount is the new total and not the
        // number to add.
        var morePartitions = call("PATCH", TOPICS + "/" + topic + "/partitions", "{\"partitionsCount\":3}");
        assertThat(morePartitions.statusCode()).isEqualTo(204);
        try (Admin admin = kafkaAdmin()) {
            assertThat(admin.describeTopics(List.of(topic)).allTopicNames().get().get(topic).partitions()).hasSize(3);
        }

        assertThat(call("DELETE", TOPICS + "/" + topic, null).statusCode()).isEqualTo(204);
        try (Admin admin = kafkaAdmin()) {
            assertThat(admin.listTopics().names().get()).doesNotContain(topic);
        }
    }

    @Test
    void answersTopicErrors() {
        // The topic is awaited first, so the duplicate create below meets a topic that already
        // exists.
        String topic = createTopic(unique("exists"), 1);
        awaitGet(TOPICS + "/" + topic, r -> r.statusCode() == 200);
        // A missing topic answers 404 on the first try, with no retry.
        var unknownTopic = get(TOPICS + "/no-such-topic");
        assertThat(unknownTopic.statusCode()).isEqualTo(404);
        assertThat(new JsonObject(unknownTopic.body()).getString("message")).isEqualTo("Kafka topic no-such-topic not found");

        // Creating a name that already exists answers 400 with a message naming the topic.
        var exists = call("POST", TOPICS, new JsonObject().put("name", topic).put("partitionsCount", 1)
                .put("replicationFactor", 1).encode());
        assertThat(exists.statusCode()).isEqualTo(400);
        assertThat(new JsonObject(exists.body()).getString("message")).contains(topic).contains("already exists");

        // A non-numeric retention.ms is refused with 400 and a message that names the key.
        var invalidConfig = call("POST", TOPICS, new JsonObject().put("name", unique("invalid")).put("partitionsCount", 1)
                .put("replicationFactor", 1).put("additionalConfigs", Map.of("retention.ms", "soon")).encode());
        assertThat(invalidConfig.statusCode()).isEqualTo(400);
        assertThat(new JsonObject(invalidConfig.body()).getString("message")).contains("retention.ms");
    }

    /**
     * Collects every config entry the broker describes for the topic into a map from name to
     * value.
     */
    private static Map<String, String> topicConfig(String topic) throws Exception {
        try (Admin admin = kafkaAdmin()) {
            var resource = new ConfigResource(ConfigResource.Type.TOPIC, topic);
            var result = new HashMap<String, String>();
            admin.describeConfigs(List.of(resource)).all().get().get(resource).entries()
                    .forEach(entry -> result.put(entry.name(), entry.value()));
            return result;
        }
    }
}
