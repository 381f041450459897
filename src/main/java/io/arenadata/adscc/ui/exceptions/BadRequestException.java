/*
 * Fixes an AdsccException at HTTP 400 using Netty's status constants, so callers supply only the
 * message text.
 */
package io.arenadata.adscc.ui.exceptions;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import io.netty.handler.codec.http.HttpResponseStatus;

public class BadRequestException extends AdsccException {

    public BadRequestException(String errorMessage) {
        super(new AdsccKafkaConnectError(HttpResponseStatus.BAD_REQUEST.code(), errorMessage));
    }
}
