/*
 * Sends string key/value messages for one cluster through a byte-array Vert.x producer.
 * sendMessage serializes the key and then the value with serializers looked up per topic. It
 * builds a record for the requested partition, attaches the request's headers followed by any
 * headers the serializers added, and sends it. Equality and hash code depend only on the producer,
 * so two wrappers around the same producer count as equal.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageHeader;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaTopicMessageSendRequest;
import io.arenadata.adscc.ui.service.serialization.KafkaSerializerProvider;
import io.vertx.core.Future;
import io.vertx.core.buffer.Buffer;
import io.vertx.kafka.client.producer.KafkaProducer;
import io.vertx.kafka.client.producer.KafkaProducerRecord;

import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;

@Slf4j
@RequiredArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class KafkaProducerWrapper {
    @EqualsAndHashCode.Include
    private final KafkaProducer<byte[], byte[]> producer;
    /**
     * Supplies key and value serializers per cluster and topic; both lookups return futures.
     */
    private final KafkaSerializerProvider<String> serializerFactory;
    private final String clusterName;

    public Future<Void> sendMessage(String topicName, KafkaTopicMessageSendRequest request) {
        // The send starts only after serialization succeeds; mapEmpty discards the send metadata.
        return serializedRecord(topicName, request)
                .flatMap(producer::send)
                .mapEmpty();
    }

    Future<KafkaProducerRecord<byte[], byte[]>> serializedRecord(String topicName, KafkaTopicMessageSendRequest request) {
        // Shared by both serializer calls, which may add entries to it; withHeaders copies them
        // onto the record afterwards.
        Headers headers = new RecordHeaders();

        // The value is serialized only after the key future succeeds, so a key failure skips the
        // value step and fails the whole send.
        return serializeKey(topicName, headers, request.getKey())
                .flatMap(key ->
                        serializeValue(topicName, headers, request.getValue())
                                .map(value ->
                                        KafkaProducerRecord.create(
                                                topicName,
                                                key,
                                                value,
                                                request.getPartition())))
                .map(record ->
                        withHeaders(record, request, headers));
    }

    private KafkaProducerRecord<byte[], byte[]> withHeaders(KafkaProducerRecord<byte[], byte[]> record,
                                                            KafkaTopicMessageSendRequest request,
                                                            Headers headers) {
        // Request headers are added first, so on the record they come before serializer headers; a
        // null header list is skipped.
        if (request.getHeaders() != null) {
            for (KafkaTopicMessageHeader header : request.getHeaders()) {
                record.addHeader(header.getKey(), header.getValue());
            }
        }
        //add headers added during serialization
        for (Header header : headers) {
            // Serializer header values are byte arrays, wrapped in a Vert.x Buffer for the record.
            record.addHeader(header.key(), Buffer.buffer(header.value()));
        }
        return record;
    }

    private Future<byte[]> serializeKey(String topicName, Headers headers, String maybeKey) {
        // A null key skips the serializer lookup entirely and completes with null, so the record
        // is built without a key.
        return Optional.ofNullable(maybeKey)
                .map(key ->
                        serializerFactory.keySerializer(clusterName, topicName)
                                .map(serializer ->
                                        serializer.serialize(topicName, headers, key)))
                .orElseGet(() ->
                        Future.succeededFuture(null));
    }

    /**
     * Unlike the key, the value is passed to the serializer without a null check.
     */
    private Future<byte[]> serializeValue(String topicName, Headers headers, String value) {
        // The serializer is requested from serializerFactory on every call for the cluster and
        // topic.
        return serializerFactory.valueSerializer(clusterName, topicName)
                .map(serializer ->
                        serializer.serialize(topicName, headers, value));
    }

    /**
     * Called by KafkaProducerProviderImpl listeners on expiry, eviction or removal.
     */
    public Future<Void> close() {
        // Closes the shared producer, which any wrapper equal to this one also uses.
        return producer.close();
    }
}
