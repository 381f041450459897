/*
 * Checks the consumer group endpoints against a live broker. It covers listing groups with state
 * counts, describing one group with per-partition lag, and deleting offsets per partition or per
 * topic. It also covers resetting offsets, deleting a group and the answers for an unknown group.
 * Test data comes from the static KafkaTestData helpers, and results are confirmed with the Admin
 * client as well as through the API.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.consumerGroup;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.ConsumerGroupListing;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import static io.arenadata.adscc.ui.KafkaTestData.commit;
import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static io.arenadata.adscc.ui.KafkaTestData.produce;
import static io.arenadata.adscc.ui.KafkaTestData.unique;
import static org.assertj.core.api.Assertions.assertThat;

class KafkaConsumerGroupApiTest extends ApplicationTestBase {
    private static final String GROUPS = "/api/v1/cluster/" + CLUSTER + "/consumer-groups";

    @Test
    void listsGroupsAndShowsOneWithLag() {
        // Partition 0 gets four records and partition 1 gets two. The empty group commits 1 and 2,
        // so its lag is 4 - 1 = 3 on partition 0 and 2 - 2 = 0 on partition 1, a total of 3.
        String topic = createTopic(unique("groups"), 2);
        produce(topic, 0, "a", "b", "c", "d");
        produce(topic, 1, "e", "f");
        String emptyGroup = unique("empty-group");
        commit(emptyGroup, topic, Map.of(0, 1L, 1, 2L));
        String stableGroup = unique("stable-group");
        // A live member subscribed to the topic keeps this group active for the length of the try
        // block, and closing the consumer ends the membership.
        try (KafkaConsumer<String, String> member = new KafkaConsumer<>(Map.of(
                ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, KAFKA.getBrokersAsString(),
                ConsumerConfig.GROUP_ID_CONFIG, stableGroup,
                ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class,
                ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class))) {
            member.subscribe(List.of(topic));
            // Polls until partitions are assigned, so the group has one member owning both
            // partitions before the API is queried.
            while (member.assignment().isEmpty()) {
                member.poll(Duration.ofMillis(200));
            }

            // Retries the listing until both groups appear and the stable group shows STABLE, so
            // the assertions below do not race the group join.
            JsonObject all = new JsonObject(awaitGet(GROUPS, r -> r.statusCode() == 200 && r.body().contains(emptyGroup)
                    && group(new JsonObject(r.body()), stableGroup).map(g -> g.getString("state").equals("STABLE")).orElse(false))
                    .body());
            assertThat(all.getInteger("stable")).isPositive();
            assertThat(all.getInteger("empty")).isPositive();
            // One member holds both partitions of the topic, which gives membersCount 1 and
            // partitionsCount 2.
            assertThat(group(all, stableGroup).orElseThrow().getMap()).containsEntry("membersCount", 1)
                    .containsEntry("partitionsCount", 2);

            // Waits for a body showing lag 3, the total worked out from the commits above.
            JsonObject details = new JsonObject(awaitGet(GROUPS + "/" + emptyGroup,
                    r -> r.statusCode() == 200 && r.body().contains("\"lag\":3")).body());
            assertThat(details.getJsonObject("consumerGroup").getMap()).containsEntry("name", emptyGroup)
                    .containsEntry("state", "EMPTY").containsEntry("lag", 3);
            JsonObject groupTopic = details.getJsonArray("topics").getJsonObject(0);
            assertThat(groupTopic.getMap()).containsEntry("name", topic).containsEntry("lag", 3);
            // Partition 0 has latest offset 4 and committed offset 1, so its lag is 4 - 1 = 3.
            assertThat(groupTopic.getJsonArray("partitions").getJsonObject(0).getMap()).containsEntry("id", 0)
                    .containsEntry("latestOffset", 4).containsEntry("committedOffset", 1).containsEntry("lag", 3);
        }
    }

    @Test
    void managesGroupOffsetsAndDeletesAGroup() throws Exception {
        String topic = createTopic(unique("offsets"), 2);
        String group = unique("managed-group");
        String otherGroup = unique("other-group");
        // Both groups commit offset 1 on each partition without a live member, so both start with
        // no members.
        commit(group, topic, Map.of(0, 1L, 1, 1L));
        commit(otherGroup, topic, Map.of(0, 1L, 1, 1L));
        // Waits until the API can see the group before changing its offsets.
        awaitGet(GROUPS + "/" + group, r -> r.statusCode() == 200);

        // Deleting the offset of partition 1 leaves only partition 0, still committed at 1.
        assertThat(call("DELETE", GROUPS + "/" + group + "/topics/" + topic + "/partitions/1/offsets", null).statusCode())
                .isEqualTo(204);
        assertThat(committed(group)).isEqualTo(Map.of(0, 1L));

        // The PATCH body is an array of partition and offset pairs for one topic; here both
        // partitions are rewound to 0.
        assertThat(call("PATCH", GROUPS + "/" + group + "/topics/" + topic + "/offsets",
                "[{\"partition\":0,\"offset\":0},{\"partition\":1,\"offset\":0}]").statusCode()).isEqualTo(204);
        assertThat(committed(group)).isEqualTo(Map.of(0, 0L, 1, 0L));

        // Deleting the whole group is confirmed by its absence from the Admin client's group list.
        assertThat(call("DELETE", GROUPS + "/" + group, null).statusCode()).isEqualTo(204);
        try (Admin admin = kafkaAdmin()) {
            assertThat(admin.listConsumerGroups().all().get().stream().map(ConsumerGroupListing::groupId))
                    .doesNotContain(group);
        }

        // Deleting a topic's offsets removes every committed partition of otherGroup on it, so
        // committed returns an empty map.
        assertThat(call("DELETE", GROUPS + "/" + otherGroup + "/topics/" + topic + "/offsets", null).statusCode())
                .isEqualTo(204);
        assertThat(committed(otherGroup)).isEmpty();
    }

    @Test
    void answersUnknownGroup() {
        // An unknown group answers 404 on delete but 400 on the details GET, with the same message
        // in both cases.
        var delete = call("DELETE", GROUPS + "/no-such-group", null);
        assertThat(delete.statusCode()).isEqualTo(404);
        assertThat(new JsonObject(delete.body()).getString("message")).isEqualTo("Consumer group no-such-group not found");
        // Retries while the body still contains the text not yet, so only a settled answer is
        // checked.
        var details = awaitGet(GROUPS + "/no-such-group", r -> !r.body().contains("not yet"));
        assertThat(details.statusCode()).isEqualTo(400);
        assertThat(new JsonObject(details.body()).getString("message")).isEqualTo("Consumer group no-such-group not found");
    }

    /**
     * Finds a group by name in a listing response. It returns empty when the name is absent, which
     * the await predicate treats as not ready.
     */
    private static Optional<JsonObject> group(JsonObject groups, String name) {
        return groups.getJsonArray("consumerGroups").stream().map(JsonObject.class::cast)
                .filter(group -> group.getString("name").equals(name)).findFirst();
    }

    /**
     * Reads the group's committed offsets from the broker, keyed by partition number only. The
     * topic is dropped, and Collectors.toMap throws if two topics share a partition number, so
     * this suits groups that commit on a single topic.
     */
    private static Map<Integer, Long> committed(String group) throws Exception {
        try (Admin admin = kafkaAdmin()) {
            Map<TopicPartition, OffsetAndMetadata> offsets = admin.listConsumerGroupOffsets(group)
                    .partitionsToOffsetAndMetadata().get();
            return offsets.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().partition(), e -> e.getValue().offset()));
        }
    }
}
