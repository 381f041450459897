/*
 * Converts JSON text into Avro binary framed in the Confluent v0 wire format, using one schema
 * fixed at configure time. configure resolves the schema from the side-specific or generic option
 * and builds its context. Each serialize call decodes the JSON with that schema into a generic
 * datum, then writes the magic byte, the four-byte schema id and the binary body.
 */
package io.arenadata.adscc.ui.service.serialization;

import com.google.common.primitives.Ints;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchema;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.io.JsonDecoder;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.serialization.Serializer;

@Slf4j
public class AvroJsonSerializer extends AvroJsonSerde implements Serializer<String> {
    public static final String SERIALIZER_KEY_SCHEMA_CONFIG = "key.serializer.schema";
    public static final String SERIALIZER_VALUE_SCHEMA_CONFIG = "value.serializer.schema";
    public static final String SERIALIZER_SCHEMA_FALLBACK_CONFIG = "serializer.schema";

    /**
     * Set only by configure, so serialize needs configure to have run first.
     */
    private SchemaContext ctx;

    @Override
    public void configure(final Map<String, ?> configs, final boolean isKey) {
        final String schemaKey = isKey ? SERIALIZER_KEY_SCHEMA_CONFIG : SERIALIZER_VALUE_SCHEMA_CONFIG;
        // The side-specific option wins over the generic one, and the value must be a single
        // SchemaRegistrySchema.
        SchemaRegistrySchema schemaDetails = Optional.ofNullable(configs.get(schemaKey))
                .map(SchemaRegistrySchema.class::cast)
                .orElseGet(() -> (SchemaRegistrySchema)configs.get(SERIALIZER_SCHEMA_FALLBACK_CONFIG));
        if (schemaDetails == null) {
            throw new IllegalArgumentException("Schema option is not set. Provide it either in the " + schemaKey
                    + " or in the " + SERIALIZER_SCHEMA_FALLBACK_CONFIG + " option.");
        }

        ctx = buildSchemaContext(schemaDetails);
    }

    @Override
    public byte[] serialize(final String topic, final String data) {
        // Null input passes through as null; topic and headers never affect the output.
        if (data == null) {
            return null;
        }
        final Object avroRecord = parseJson(data);
        return serialize(avroRecord);
    }

    @Override
    public byte[] serialize(final String topic, final Headers headers, final String data) {
        if (data == null) {
            return null;
        }
        final Object avroRecord = parseJson(data);
        return serialize(avroRecord);
    }

    private Object parseJson(final String json) {
        try {
            // Input must follow Avro's JSON encoding for the schema, where non-null union values
            // are wrapped in an object named by their branch type.
            JsonDecoder jsonDecoder = DecoderFactory.get().jsonDecoder(ctx.schema(), json);
            return ctx.avroReader().read(null, jsonDecoder);
        } catch (Exception ex) {
            log.error("Error parsing JSON from raw string {}", json, ex);
            // Failures surface as a bad request carrying the Avro parser's message.
            throw new BadRequestException("Error parsing JSON from raw string. " + ex.getMessage());
        }
    }

    private byte[] serialize(Object avroRecord) {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            writeSchemaId(outputStream);
            final BinaryEncoder binaryEncoder = EncoderFactory.get()
                    .binaryEncoder(outputStream, null);
            ctx.avroWriter().write(avroRecord, binaryEncoder);
            // The binary encoder buffers, so it must be flushed before the bytes are taken from
            // the stream.
            binaryEncoder.flush();
            return outputStream.toByteArray();
        } catch (Exception ex) {
            log.error("Error serializing avro record", ex);
            throw new BadRequestException("Error serializing Avro record. " + ex.getMessage());
        }
    }

    private void writeSchemaId(ByteArrayOutputStream outputStream) throws IOException {
        // Example: schema id 42 writes 00, then 00 00 00 2A big-endian, ahead of the Avro body.
        outputStream.write(CONFLUENT_MAGIC_BYTE_V0);
        outputStream.write(Ints.toByteArray(ctx.schemaId()));
    }
}
