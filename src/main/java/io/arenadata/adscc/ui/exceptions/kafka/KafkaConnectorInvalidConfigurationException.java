/*
 * Raised for an invalid connector configuration. It wraps the caller's message unchanged in an
 * AdsccKafkaConnectError with HTTP status 400 (BAD_REQUEST).
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import org.springframework.http.HttpStatus;

public class KafkaConnectorInvalidConfigurationException extends AdsccException {
    public KafkaConnectorInvalidConfigurationException(String message) {
        super(new AdsccKafkaConnectError(HttpStatus.BAD_REQUEST.value(), message));
    }
}
