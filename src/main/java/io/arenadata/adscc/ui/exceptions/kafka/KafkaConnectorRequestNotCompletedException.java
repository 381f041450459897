/*
 * Raised when a connector request cannot complete because of stale configuration. It takes no
 * arguments and wraps a fixed message in an AdsccKafkaConnectError with HTTP status 409
 * (CONFLICT).
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import org.springframework.http.HttpStatus;

public class KafkaConnectorRequestNotCompletedException extends AdsccException {

    public KafkaConnectorRequestNotCompletedException() {
        super(
                new AdsccKafkaConnectError(
                        HttpStatus.CONFLICT.value(), "Cannot complete request momentarily due to stale configuration (typically caused by a concurrent config change)"
                )
        );
    }
}
