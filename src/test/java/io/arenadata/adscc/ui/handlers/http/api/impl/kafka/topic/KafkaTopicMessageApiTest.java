/*
 * Tests reading, streaming and sending topic messages through the API. Reads are checked for each
 * offset type. Streaming is checked for a session that keeps its position across polls, using a
 * consumer group named after the session. A sent record is read back both from Kafka and through
 * the API.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.ConsumerGroupListing;
import org.junit.jupiter.api.Test;

import java.util.List;

import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static io.arenadata.adscc.ui.KafkaTestData.produce;
import static io.arenadata.adscc.ui.KafkaTestData.readAll;
import static io.arenadata.adscc.ui.KafkaTestData.unique;
import static org.assertj.core.api.Assertions.assertThat;

class KafkaTopicMessageApiTest extends ApplicationTestBase {
    /**
     * Ends with a slash, so each path appends the topic name directly.
     */
    private static final String TOPICS = "/api/v1/cluster/" + CLUSTER + "/topics/";

    @Test
    void readsMessages() {
        String topic = createTopic(unique("read"), 2);
        produce(topic, 0, "v0", "v1", "v2", "v3", "v4");
        produce(topic, 1, "w0", "w1");
        String messages = TOPICS + topic + "/messages";
        // Waits until the API can see the topic's partitions before reading.
        awaitGet(TOPICS + topic + "/partitions", r -> r.statusCode() == 200);

        JsonArray earliest = getJsonArray(messages + "?offsetType=EARLIEST");
        assertThat(values(earliest)).containsExactlyInAnyOrder("v0", "v1", "v2", "v3", "v4", "w0", "w1");
        JsonObject first = earliest.stream().map(JsonObject.class::cast)
                .filter(message -> message.getString("value").equals("v0")).findFirst().orElseThrow();
        // The first record's key is key-0, so keySize 5 plus valueSize 2 for v0 gives totalSize 7.
        assertThat(first.getMap()).containsEntry("partition", 0).containsEntry("offset", 0).containsEntry("key", "key-0");
        assertThat(first.getJsonObject("information").getMap()).containsEntry("keySize", 5).containsEntry("valueSize", 2)
                .containsEntry("totalSize", 7);

        // LATEST with limit 2 returns the last two records of partition 0 in offset order. VALUE
        // with offset 3 starts at offset 3, which gives the same v3 and v4.
        assertThat(values(getJsonArray(messages + "?offsetType=LATEST&limit=2&partition=0"))).containsExactly("v3", "v4");
        assertThat(values(getJsonArray(messages + "?offsetType=VALUE&offset=3&partition=0"))).containsExactly("v3", "v4");
        assertThat(values(getJsonArray(messages + "?offsetType=EARLIEST&partition=1"))).containsExactly("w0", "w1");
        // EARLIEST with limit 3 stops after offsets 0 to 2.
        assertThat(values(getJsonArray(messages + "?offsetType=EARLIEST&limit=3&partition=0"))).containsExactly("v0", "v1", "v2");
    }

    @Test
    void streamsMessagesInASession() throws Exception {
        String topic = createTopic(unique("stream"), 1);
        produce(topic, 0, "m0", "m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9", "m10", "m11");
        awaitGet(TOPICS + topic + "/partitions", r -> r.statusCode() == 200);
        String session = unique("session");
        String streaming = TOPICS + topic + "/messages/streaming/" + session;

        // The first poll starts from the earliest offset, and its size is not fixed.
        JsonArray firstPoll = getJsonArray(streaming + "?offsetType=EARLIEST");
        assertThat(firstPoll).isNotEmpty();
        assertThat(firstPoll.getJsonObject(0).getString("value")).isEqualTo("m0");
        // The session's consumer group is named adscc_ followed by the session id. It is awaited
        // before the second poll.
        awaitGet("/api/v1/cluster/" + CLUSTER + "/consumer-groups/adscc_" + session, r -> r.statusCode() == 200);
        JsonArray secondPoll = getJsonArray(streaming + "?offsetType=EARLIEST");
        // The second poll resumes after the first. If the first returned n records, the next one
        // starts at m followed by n, for example m5 after five records.
        assertThat(secondPoll.getJsonObject(0).getString("value")).isEqualTo("m" + firstPoll.size());

        // Closing the session also removes its consumer group from the broker.
        assertThat(call("DELETE", streaming, null).statusCode()).isEqualTo(200);
        try (Admin admin = kafkaAdmin()) {
            assertThat(admin.listConsumerGroups().all().get().stream().map(ConsumerGroupListing::groupId))
                    .doesNotContain("adscc_" + session);
        }
    }

    @Test
    void sendsAMessage() {
        String topic = createTopic(unique("send"), 2);
        awaitGet(TOPICS + topic + "/partitions", r -> r.statusCode() == 200);
        // Sends one record with a header to partition 1 using gzip compression, which answers 201.
        var sent = call("POST", TOPICS + topic + "/messages", new JsonObject().put("key", "k").put("value", "hello")
                .put("headers", List.of(new JsonObject().put("key", "h").put("value", "hv"))).put("partition", 1)
                .put("compressionType", "gzip").encode());
        assertThat(sent.statusCode()).isEqualTo(201);

        var records = readAll(topic);
        assertThat(records).hasSize(1);
        assertThat(records.get(0).partition()).isEqualTo(1);
        assertThat(records.get(0).key()).isEqualTo("k");
        assertThat(records.get(0).value()).isEqualTo("hello");
        // Header values are raw bytes, decoded here with the platform charset.
        assertThat(new String(records.get(0).headers().lastHeader("h").value())).isEqualTo("hv");

        // Reading back through the API returns the headers as key and value objects.
        JsonObject readBack = getJsonArray(TOPICS + topic + "/messages?offsetType=EARLIEST").getJsonObject(0);
        assertThat(readBack.getJsonArray("headers")).containsExactly(new JsonObject().put("key", "h").put("value", "hv"));
    }

    private static List<String> values(JsonArray messages) {
        return messages.stream().map(message -> ((JsonObject) message).getString("value")).toList();
    }
}
