/*
 * Turns Avro-encoded Kafka record bytes into pretty-printed JSON strings, using schema registry
 * subject details supplied through configure. For each record it first resolves a schema id. A
 * legacy version header, when present, is mapped to an id through the subject's version list.
 * Otherwise a leading Confluent v0 magic byte and a four-byte id are read, and anything else falls
 * back to the subject's last listed version. The id selects a cached reader/writer context, the
 * remaining bytes are decoded with it, and the datum is re-encoded as JSON with the same schema;
 * configure must run first, since it sets the header name and subject details that every later
 * step reads.
 */
package io.arenadata.adscc.ui.service.serialization;

import com.google.common.primitives.Ints;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchema;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjectDetails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.apache.avro.io.BinaryDecoder;
import org.apache.avro.io.DecoderFactory;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.io.JsonEncoder;
import org.apache.kafka.common.header.Header;
import org.apache.kafka.common.header.Headers;
import org.apache.kafka.common.header.internals.RecordHeaders;
import org.apache.kafka.common.serialization.Deserializer;

/**
 * Deserializer for Kafka, expecting Avro messages and converts them to JSON
 */
@Slf4j
public class AvroJsonDeserializer extends AvroJsonSerde implements Deserializer<String> {
    /**
     * Option to provide Avro schema for key deserializer
     */
    public static final String DESERIALIZER_KEY_SCHEMA_CONFIG = "key.deserializer.schema";
    /**
     * Option to provide Avro schema for value deserializer
     */
    public static final String DESERIALIZER_VALUE_SCHEMA_CONFIG = "value.deserializer.schema";
    /**
     * Generic option to provide Avro schema for deserializer
     */
    public static final String DESERIALIZER_SCHEMA_FALLBACK_CONFIG = "deserializer.schema";

    /**
     * Legacy Kafka header carrying the key schema version
     */
    static final String ADSCC_KEY_SCHEMA_VERSION_HEADER = "__adscc_key_schema_version";
    /**
     * Legacy Kafka header carrying the value schema version
     */
    static final String ADSCC_VALUE_SCHEMA_VERSION_HEADER = "__adscc_val_schema_version";

    /**
     * Header name checked for a legacy schema version; configure sets it to the key or value
     * variant, so it is null until then.
     */
    private String legacyAdsccSchemaVersionHeader;
    /**
     * Contexts keyed by schema id, built on first use from the subject's matching version and
     * reused for later records with that id; a failed build stores nothing.
     */
    private final Map<Integer, SchemaContext> schemaContexts = new HashMap<>();
    /**
     * All versions of one subject, used to map legacy versions to ids, to find the latest version
     * and to look up schema text by id.
     */
    private SchemaRegistrySubjectDetails schemaDetails;

    /** {@inheritDoc} */
    @Override
    public void configure(final Map<String, ?> configs, final boolean isKey) {
        // The key flag picks both the legacy header and the specific option; the specific option
        // wins over the generic fallback, and whichever value is found must be a
        // SchemaRegistrySubjectDetails or the cast fails.
        final String schemaKey;
        if (isKey) {
            legacyAdsccSchemaVersionHeader = ADSCC_KEY_SCHEMA_VERSION_HEADER;
            schemaKey = DESERIALIZER_KEY_SCHEMA_CONFIG;
        } else {
            legacyAdsccSchemaVersionHeader = ADSCC_VALUE_SCHEMA_VERSION_HEADER;
            schemaKey = DESERIALIZER_VALUE_SCHEMA_CONFIG;
        }

        this.schemaDetails = Optional.ofNullable(configs.get(schemaKey))
                .map(SchemaRegistrySubjectDetails.class::cast)
                .orElseGet(() -> (SchemaRegistrySubjectDetails)configs.get(DESERIALIZER_SCHEMA_FALLBACK_CONFIG));
        
        if (schemaDetails == null) {
            throw new IllegalArgumentException("Schema option is not set. Provide it either in the "
                    + schemaKey + " or in the " + DESERIALIZER_SCHEMA_FALLBACK_CONFIG + " option.");
        }
        
    }
    
    /** {@inheritDoc} */
    @Override
    public String deserialize(final String topic, final byte[] data) {
        // Without headers the legacy version path can never match, so the id comes from the
        // Confluent prefix or the latest-version fallback.
        return deserialize(topic, new RecordHeaders(), data);
    }
    
    /** {@inheritDoc} */
    @Override
    public String deserialize(final String topic, final Headers headers, final byte[] data) {
        // One stream serves both steps: schema id extraction may consume the five-byte prefix, and
        // decoding then reads whatever remains.
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(data)) {
            final SchemaContext schemaCtx = extractSchemaContext(headers, inputStream);
            final Object avroRecord = deserializeAvroRecord(schemaCtx, inputStream);
            return toJson(schemaCtx, avroRecord);
        } catch (IOException ex) {
            throw new RuntimeException("Error deserializing Kafka record", ex);
        }
    }

    private SchemaContext extractSchemaContext(Headers headers, ByteArrayInputStream inputStream) {
        try {
            final int schemaId = getSchemaId(headers, inputStream);
            return getSchemaContext(schemaId);
        } catch (IOException ex) {
            throw new RuntimeException("Error extracting schema id from record", ex);
        }
    }

    private Object deserializeAvroRecord(SchemaContext ctx, ByteArrayInputStream inputStream) {
        try {
            // readAllBytes takes only the bytes after the current position, so an already read
            // Confluent prefix is skipped, while a reset stream or a legacy-header stream is
            // decoded from its first byte.
            final BinaryDecoder binaryDecoder = DecoderFactory.get().binaryDecoder(inputStream.readAllBytes(), null);
            return ctx.avroReader().read(null, binaryDecoder);
        } catch (IOException ex) {
            throw new RuntimeException("Error deserializing Avro record", ex);
        }
    }

    private String toJson(SchemaContext ctx, Object avroRecord) {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // The true flag asks Avro for pretty-printed output.
            final JsonEncoder jsonEncoder = EncoderFactory.get().jsonEncoder(ctx.schema(), outputStream, true);
            ctx.avroWriter().write(avroRecord, jsonEncoder);
            // The encoder buffers, so flushing before toString is what puts the JSON into the
            // stream.
            jsonEncoder.flush();
            return outputStream.toString(StandardCharsets.UTF_8);
        } catch (Exception ex) {
            throw new RuntimeException("Error converting Avro record to JSON", ex);
        }
    }

    private int getSchemaId(Headers headers, ByteArrayInputStream inputStream) throws IOException {
        final int schemaId;
        // A legacy header takes priority and leaves the stream untouched, so the whole payload is
        // treated as Avro binary.
        if (headers.lastHeader(legacyAdsccSchemaVersionHeader) != null) {
            // A header whose value is null yields an empty Optional and falls back to the latest
            // id; a version absent from the subject throws instead.
            schemaId = extractLegacySchemaVersion(headers)
                    .map(this::versionToSchemaId)
                    .orElseGet(this::fallbackToLatestSchemaId);
        } else {
            // read returns -1 for empty data, which lands in the default branch.
            final int magicByte = inputStream.read();
            // Example: bytes 00 00 00 00 2A followed by the body give magic byte 0 and id 42, read
            // big-endian by Ints.fromByteArray, which throws if fewer than four bytes come back.
            schemaId = switch (magicByte) {
                // Confluent wire format v0 - extracting schema id from bytes 2 - 5
                case CONFLUENT_MAGIC_BYTE_V0 -> Ints.fromByteArray(inputStream.readNBytes(4));
                // Confluent wire format v1 - no support currently
                case CONFLUENT_MAGIC_BYTE_V1 -> throw new IllegalArgumentException("Confluent wire v1 format is not supported");
                default -> {
                    // Rewinds to the stream's initial mark at position zero, so the byte just read
                    // is decoded as part of the Avro body.
                    inputStream.reset();
                    yield fallbackToLatestSchemaId();
                }
            };
        }
        return schemaId;
    }
    
    private int versionToSchemaId(final int schemaVersion) {
        // Matches the header's version number against the subject's versions and returns that
        // entry's registry id.
        return schemaDetails.getVersions().stream()
                .filter(version -> version.getVersion().equals(schemaVersion))
                .findFirst()
                .map(SchemaRegistrySchema::getId)
                .orElseThrow(() -> new IllegalArgumentException("Wrong schema version: " + schemaVersion));
    }
    
    /**
     * Treats the last element of the versions list as the latest; an empty list makes getLast
     * throw.
     */
    private int fallbackToLatestSchemaId() {
        log.warn("Unknown structure of incoming record, fallback to the latest version of schema {}",
                schemaDetails.getName());
        return schemaDetails.getVersions().getLast().getId();
    }
    
    /**
     * The header value is read as UTF-8 decimal text, so "3" gives version 3; non-numeric text
     * makes parseInt throw.
     */
    private Optional<Integer> extractLegacySchemaVersion(final Headers headers) {
        return Optional.ofNullable(headers.lastHeader(legacyAdsccSchemaVersionHeader))
                .map(Header::value)
                .map(bytes -> new String(bytes, StandardCharsets.UTF_8))
                .map(Integer::parseInt);
    }
    
    private SchemaContext getSchemaContext(final int schemaId) {
        // The id must belong to this subject, otherwise getSchemaDetails throws and nothing is
        // cached for it.
        return schemaContexts.computeIfAbsent(schemaId, id -> buildSchemaContext(getSchemaDetails(id)));
    }
    
    private SchemaRegistrySchema getSchemaDetails(final int schemaId) {
        return schemaDetails.getVersions().stream()
                .filter(schema -> schema.getId().equals(schemaId))
                .findAny()
                .orElseThrow(() -> new IllegalArgumentException("Wrong schema id: " + schemaId));
    }
}
