/*
 * Signals that a rebalance is in progress. It wraps the fixed message "Rebalance is in progress"
 * in an AdsccKafkaConnectError with HTTP status 409 (CONFLICT).
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import org.springframework.http.HttpStatus;

public class KafkaRebalanceInProgressException extends AdsccException {

    public KafkaRebalanceInProgressException() {
        super(
                new AdsccKafkaConnectError(HttpStatus.CONFLICT.value(), "Rebalance is in progress")
        );
    }
}
