/*
 * Shared base for the Avro JSON serializer and deserializer: holds the Confluent wire-format magic
 * byte values and builds a schema context bundling a parsed schema, its registry id and generic
 * reader and writer.
 */
package io.arenadata.adscc.ui.service.serialization;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchema;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericDatumReader;
import org.apache.avro.generic.GenericDatumWriter;
import org.apache.avro.io.DatumReader;
import org.apache.avro.io.DatumWriter;

public class AvroJsonSerde {
    static final byte CONFLUENT_MAGIC_BYTE_V0 = 0;
    static final byte CONFLUENT_MAGIC_BYTE_V1 = 1;

    protected SchemaContext buildSchemaContext(final SchemaRegistrySchema schemaDetails) {
        // A new Parser per call keeps named types from different schemas from clashing.
        final Schema schema = new Schema.Parser().parse(schemaDetails.getSchema());
        return new SchemaContext(
                schema,
                schemaDetails.getId(),
                new GenericDatumReader<>(schema),
                new GenericDatumWriter<>(schema)
        );
    }

    protected record SchemaContext(
            Schema schema,
            int schemaId,
            DatumReader<Object> avroReader,
            DatumWriter<Object> avroWriter
    ) { }
}
