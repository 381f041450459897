/*
 * Turns routing failures caused by an ApiException into an error response. The status is the
 * exception's code, or 500 when that code is 0, while the JSON body keeps the raw code alongside a
 * message prefixed with "Cruise control error: ". The message is the errorMessage of the response
 * body decoded as ErrorResponse. It falls back to the exception's own message when the body is
 * null. Contexts that have not failed, or failures of any other type, get no response here.
 */
package io.arenadata.adscc.cruise.control.http;

import io.arenadata.adscc.ui.cruise.control.client.ApiException;
import io.arenadata.adscc.ui.cruise.control.client.model.ErrorResponse;
import io.arenadata.adscc.ui.handlers.http.api.ApiFailureHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.core.json.DecodeException;
import io.vertx.core.json.Json;
import io.vertx.ext.web.RoutingContext;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CruiseControlApiFailureHandler implements ApiFailureHandler {

    private static final Logger log = LoggerFactory.getLogger(CruiseControlApiFailureHandler.class);

    @Override
    public void handle(RoutingContext routingContext) {
        var error = routingContext.failure();
        if (routingContext.failed() && error instanceof ApiException apiException) {
            log.error("Cruise control request processing error {}", routingContext.normalizedPath(), error);
            var errorCode = apiException.getCode() != 0 ? apiException.getCode()
                    : HttpResponseStatus.INTERNAL_SERVER_ERROR.code();
            writeErrorResponse(routingContext, errorCode, getResponseBody(apiException));
        }
    }

    private String getResponseBody(ApiException exception) {
        var errorMessage = Optional.ofNullable(exception.getResponseBody())
                .map(this::getCruiseControlErrorMessage)
                .orElse(exception.getMessage());

        return Json.encode(new AdsccKafkaConnectError(
                exception.getCode(),
                "Cruise control error: " + errorMessage
        ));
    }

    private String getCruiseControlErrorMessage(String responseBody) {
        try {
            return Json.decodeValue(responseBody, ErrorResponse.class).getErrorMessage();
        } catch (DecodeException decodeException) {
            log.error("Cruise control error response decoding error", decodeException);
            // Returning null leaves the Optional empty, so the caller falls back to the exception
            // message instead of writing "null".
            return null;
        }
    }
}
