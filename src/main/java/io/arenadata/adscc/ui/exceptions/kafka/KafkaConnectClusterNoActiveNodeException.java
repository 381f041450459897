/*
 * Raised when a Kafka Connect cluster has no active nodes. Its AdsccKafkaConnectError carries HTTP
 * status 412 (PRECONDITION_FAILED) and a message with the cluster name formatted in, so callers
 * get a structured error body.
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import org.springframework.http.HttpStatus;

public class KafkaConnectClusterNoActiveNodeException extends AdsccException {

    public KafkaConnectClusterNoActiveNodeException(String connectClusterName) {
        super(
                new AdsccKafkaConnectError(
                        HttpStatus.PRECONDITION_FAILED.value(), String.format("Kafka connect cluster %s has no active nodes", connectClusterName)
                )
        );
    }
}
