/*
 * Round-trips a message through an Avro value subject. It registers the schema through the REST
 * API, posts JSON, and checks the raw Kafka bytes with a plain consumer. It then reads the message
 * back through both the one-shot and the streaming read endpoints, and finally sends a tombstone.
 * Order matters: the subject must be visible in the polled registry state before the first send,
 * and the tombstone check expects exactly the two records written here.
 */
package io.arenadata.adscc.ui.service.serialization;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static io.arenadata.adscc.ui.KafkaTestData.createTopic;
import static org.assertj.core.api.Assertions.assertThat;

/**
 * A topic whose "<topic>-value" subject is Avro: JSON in, Avro in Kafka, JSON out. The key has no
 * subject and stays a plain string.
 */
class AvroJsonMessageApiTest extends ApplicationTestBase {
    private static final String TOPIC = "avro-orders";
    private static final String MESSAGES = "/api/v1/cluster/" + CLUSTER + "/topics/" + TOPIC + "/messages";
    private static final String SUBJECTS = "/api/v1/cluster/" + CLUSTER + "/schema-registry/subjects";
    /**
     * A record with an int field followed by a string field; the byte check below follows this
     * field order.
     */
    private static final String SCHEMA = "{\"type\":\"record\",\"name\":\"Order\",\"fields\":["
            + "{\"name\":\"id\",\"type\":\"int\"},{\"name\":\"item\",\"type\":\"string\"}]}";

    @Test
    void sendsJsonStoredAsAvroAndReadsItBack() throws Exception {
        // A single partition, so firstRecord can read partition 0 and the read endpoints return
        // records in send order.
        createTopic(TOPIC, 1);
        assertThat(call("POST", SUBJECTS, new JsonObject().put("name", TOPIC + "-value").put("format", "AVRO")
                .put("schema", SCHEMA).put("compatibility", "BACKWARD").encode()).statusCode()).isEqualTo(201);
        // serializers are chosen from the polled registry state
        int id = new JsonObject(awaitGet(SUBJECTS + "/" + TOPIC + "-value", r -> r.statusCode() == 200).body())
                .getInteger("id");

        // The value goes in as a JSON string rather than an object; the raw-byte check below shows
        // it reaches Kafka as Avro.
        assertThat(call("POST", MESSAGES, new JsonObject().put("key", "k1")
                .put("value", "{\"id\": 7, \"item\": \"tea\"}").encode()).statusCode()).isEqualTo(201);

        ConsumerRecord<byte[], byte[]> raw = firstRecord();
        assertThat(new String(raw.key())).isEqualTo("k1");
        // magic byte 0, the 4-byte schema id, then Avro binary: zig-zag 7, length 3, "tea"
        assertThat(raw.value()).containsExactly(0, 0, 0, 0, (byte) id, 14, 6, 't', 'e', 'a');

        JsonObject expected = new JsonObject().put("id", 7).put("item", "tea");
        // Polls until at least one message comes back; EARLIEST reads from the start of the topic,
        // so element 0 is the k1 record.
        JsonObject once = new JsonArray(awaitGet(MESSAGES + "?offsetType=EARLIEST",
                r -> r.statusCode() == 200 && !new JsonArray(r.body()).isEmpty()).body()).getJsonObject(0);
        assertThat(once.getString("key")).isEqualTo("k1");
        // Compared as parsed JSON rather than as text, so field order and spacing in the decoded
        // value do not matter.
        assertThat(new JsonObject(once.getString("value"))).isEqualTo(expected);

        // The last path segment names the streaming session; the same path is deleted after the
        // read to end it.
        String session = MESSAGES + "/streaming/avro-session";
        JsonObject streamed = new JsonArray(awaitGet(session + "?offsetType=EARLIEST",
                r -> r.statusCode() == 200 && !new JsonArray(r.body()).isEmpty()).body()).getJsonObject(0);
        assertThat(new JsonObject(streamed.getString("value"))).isEqualTo(expected);
        assertThat(call("DELETE", session, null).statusCode()).isEqualTo(200);

        // a null value is a tombstone: stored without a value and read back as null
        assertThat(call("POST", MESSAGES, new JsonObject().put("key", "k2").putNull("value").encode()).statusCode())
                .isEqualTo(201);
        // Waits for two messages so the tombstone is present; index 1 is the tombstone because the
        // single partition keeps send order.
        JsonObject tombstone = new JsonArray(awaitGet(MESSAGES + "?offsetType=EARLIEST",
                r -> r.statusCode() == 200 && new JsonArray(r.body()).size() == 2).body()).getJsonObject(1);
        assertThat(tombstone.getString("key")).isEqualTo("k2");
        assertThat(tombstone.getString("value")).isNull();
    }

    /**
     * Reads raw bytes with its own consumer, so it sees the serialized form rather than the API's
     * decoded JSON.
     */
    private static ConsumerRecord<byte[], byte[]> firstRecord() {
        try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(
                Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, KAFKA.getBrokersAsString()),
                new ByteArrayDeserializer(), new ByteArrayDeserializer())) {
            TopicPartition partition = new TopicPartition(TOPIC, 0);
            // assign is used instead of subscribe, so there is no consumer group and no rebalance;
            // seeking to the beginning makes the first polled record the first one written.
            consumer.assign(List.of(partition));
            consumer.seekToBeginning(List.of(partition));
            // If nothing arrives within 10 s, iterator().next() throws NoSuchElementException and
            // the test fails.
            return consumer.poll(Duration.ofSeconds(10)).iterator().next();
        }
    }
}
