/*
 * Carries a schema validation failure message as an AdsccKafkaConnectError with code 422, passed
 * up to AdsccException.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;

public class InvalidSchemaException extends AdsccException {
    public InvalidSchemaException(String errorMessage) {
        super(new AdsccKafkaConnectError(422, errorMessage));
    }
}
