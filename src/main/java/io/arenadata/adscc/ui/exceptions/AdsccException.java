/*
 * Wraps an AdsccKafkaConnectError (status code plus message) in an unchecked exception, built
 * directly, through create, or as an already failed Vert.x Future through createFuture.
 */
package io.arenadata.adscc.ui.exceptions;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import io.vertx.core.Future;

public class AdsccException extends RuntimeException {

    /**
     * Transient, so Java serialization of the exception skips this object and leaves it null after
     * deserialization.
     */
    private final transient AdsccKafkaConnectError error;

    /**
     * getMessage() gives the error's text, so handlers that rewrap a failure by its message keep it.
     */
    public AdsccException(AdsccKafkaConnectError error) {
        super(error.getMessage());
        this.error = error;
    }

    public static AdsccException create(int statusCode, String errorMessage) {
        return new AdsccException(new AdsccKafkaConnectError(statusCode, errorMessage));
    }

    public static <T> Future<T> createFuture(int statusCode, String errorMessage) {
        return Future.failedFuture(new AdsccException(new AdsccKafkaConnectError(statusCode, errorMessage)));
    }

    public AdsccKafkaConnectError getError() {
        return error;
    }
}
