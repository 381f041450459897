/*
 * Reports an unacceptable version value by wrapping the message in an AdsccKafkaConnectError with
 * code 422.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;

public class InvalidVersionException extends AdsccException {
    public InvalidVersionException(String errorMessage) {
        super(new AdsccKafkaConnectError(422, errorMessage));
    }
}
