/*
 * Builds and reads test data with the plain Kafka clients on the shared embedded broker, without
 * going through the application. unique keeps names of tests sharing the broker apart.
 * createTopic, produce and commit each open a client, block until done and close it, so the data
 * exists before a test calls the API. readAll drains a topic for assertions.
 */
package io.arenadata.adscc.ui;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * Makes the input of the Kafka API tests directly on the shared test broker, with unique names.
 */
public final class KafkaTestData {

    private KafkaTestData() {
    }

    public static String unique(String prefix) {
        // Appends the first 8 hex characters of a random UUID, so "orders" becomes something like
        // "orders-1f0c2a9b".
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    public static String createTopic(String topic, int partitions) {
        try (Admin admin = ApplicationTestBase.kafkaAdmin()) {
            // Replication factor 1 fits the single broker; get() blocks until creation finishes
            // and fails, for example, when the topic already exists.
            admin.createTopics(List.of(new NewTopic(topic, partitions, (short) 1))).all().get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
        return topic;
    }

    /**
     * Sends the values to one partition, with the keys key-0, key-1, ...
     */
    public static void produce(String topic, int partition, String... values) {
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(Map.of(
                ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, ApplicationTestBase.KAFKA.getBrokersAsString(),
                ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class,
                ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class))) {
            for (int i = 0; i < values.length; i++) {
                // Waiting on each send keeps the records in order and acknowledged before
                // returning; the key index matches the value index.
                producer.send(new ProducerRecord<>(topic, partition, "key-" + i, values[i])).get();
            }
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Commits the offsets for a group that has no members (an EMPTY group).
     */
    public static void commit(String group, String topic, Map<Integer, Long> offsets) {
        // The consumer has a group id but never subscribes or polls, so it does not join the group
        // and only writes the offsets.
        try (KafkaConsumer<String, String> consumer = consumer(group)) {
            Map<TopicPartition, OffsetAndMetadata> commits = new HashMap<>();
            // Each map value becomes the committed offset, the next position to read, of that
            // partition.
            offsets.forEach((partition, offset) -> commits.put(new TopicPartition(topic, partition), new OffsetAndMetadata(offset)));
            consumer.commitSync(commits);
        }
    }

    /**
     * Reads every record of the topic from the beginning.
     */
    public static List<ConsumerRecord<String, String>> readAll(String topic) {
        // No group id is set, so partitions are assigned by hand and nothing is committed.
        try (KafkaConsumer<String, String> consumer = consumer(null)) {
            var partitions = consumer.partitionsFor(topic).stream()
                    .map(info -> new TopicPartition(topic, info.partition()))
                    .toList();
            consumer.assign(partitions);
            consumer.seekToBeginning(partitions);
            List<ConsumerRecord<String, String>> records = new ArrayList<>();
            int emptyPolls = 0;
            // Stops after two consecutive empty 500 ms polls, and any non-empty poll resets the
            // count, so this waits at least about one second.
            while (emptyPolls < 2) {
                var polled = consumer.poll(Duration.ofMillis(500));
                emptyPolls = polled.isEmpty() ? emptyPolls + 1 : 0;
                polled.forEach(records::add);
            }
            return records;
        }
    }

    private static KafkaConsumer<String, String> consumer(String group) {
        // A mutable copy, since Map.of is immutable and a group id may be added; auto-commit is
        // off.
        Map<String, Object> config = new HashMap<>(Map.of(
                ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, ApplicationTestBase.KAFKA.getBrokersAsString(),
                ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false,
                ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class,
                ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class));
        if (group != null) {
            config.put(ConsumerConfig.GROUP_ID_CONFIG, group);
        }
        return new KafkaConsumer<>(config);
    }
}
