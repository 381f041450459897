/*
 * Fixes an AdsccException at HTTP 404 using Netty's status constants, so callers supply only the
 * message text.
 */
package io.arenadata.adscc.ui.exceptions;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import io.netty.handler.codec.http.HttpResponseStatus;

public class ResourceNotFoundException extends AdsccException {

    public ResourceNotFoundException(String errorMessage) {
        super(new AdsccKafkaConnectError(HttpResponseStatus.NOT_FOUND.code(), errorMessage));
    }
}
