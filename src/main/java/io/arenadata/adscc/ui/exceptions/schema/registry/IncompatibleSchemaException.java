/*
 * Wraps a schema compatibility failure message in an AdsccKafkaConnectError with code 409 and
 * hands it to the AdsccException constructor.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;

public class IncompatibleSchemaException extends AdsccException {
    public IncompatibleSchemaException(String errorMessage) {
        super(new AdsccKafkaConnectError(409, errorMessage));
    }
}
