/*
 * Fixes an AdsccException at HTTP 500 using Netty's status constants; the caller passes only the
 * message, which getMessage() also returns.
 */
package io.arenadata.adscc.ui.exceptions;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import io.netty.handler.codec.http.HttpResponseStatus;

public class InternalServerException extends AdsccException {

    public InternalServerException(String errorMessage) {
        super(new AdsccKafkaConnectError(HttpResponseStatus.INTERNAL_SERVER_ERROR.code(), errorMessage));
    }
}
