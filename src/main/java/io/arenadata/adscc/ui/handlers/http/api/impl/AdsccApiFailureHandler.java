/*
 * Turns a failed routing context into a JSON error response when the failure is of a known type.
 * AdsccException supplies its own error, and KafkaConnectClusterException and ReplyException are
 * mapped to an AdsccKafkaConnectError with their code and message. Other throwables get a response
 * only for status 400 or 401; anything else leaves the response open so the next handler can act.
 * Each response written here is logged with the request path and the failure.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl;

import io.arenadata.adscc.ui.exceptions.AdsccException;
import io.arenadata.adscc.ui.handlers.http.api.ApiFailureHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import io.arenadata.adscc.ui.model.client.kafka.connect.exception.KafkaConnectClusterException;
import io.vertx.core.eventbus.ReplyException;
import io.vertx.core.json.Json;
import io.vertx.ext.web.RoutingContext;

import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class AdsccApiFailureHandler implements ApiFailureHandler {

    @Override
    public void handle(RoutingContext routingContext) {
        // If the context has not failed, or failed with a status code alone, nothing is written and
        // the response stays open. CompositeApiFailureHandler then moves on to the next handler.
        if (routingContext.failure() == null) {
            return;
        }

        // A pattern switch tests cases in order, so a subclass of AdsccException is caught by the
        // first case.
        switch (routingContext.failure()) {
            case AdsccException adsccException -> respond(routingContext, adsccException.getError());
            case KafkaConnectClusterException kafkaConnectClusterException ->
                    respond(routingContext, new AdsccKafkaConnectError(
                            kafkaConnectClusterException.getCode(), kafkaConnectClusterException.getMessage()));
            // The event-bus failure code becomes the error code, and with it the status written.
            case ReplyException replyException -> respond(routingContext, new AdsccKafkaConnectError(
                    replyException.failureCode(), replyException.getMessage()));
            default -> inferErrorFromContext(routingContext);
        }
    }

    private void inferErrorFromContext(RoutingContext routingContext) {
        Throwable e = routingContext.failure();
        // Reached only with a non-null failure of an unmatched type. Vert.x reports -1 when no
        // status was set. Example: an IllegalArgumentException with status 400 gives a 400 body
        // carrying its message, while status 500 or -1 writes nothing.
        switch (routingContext.statusCode()) {
            case 400 -> respond(routingContext, new AdsccKafkaConnectError(400, e.getMessage()));
            // The body carries the cause's message and falls back to "Unauthorized" when there is
            // no cause or the cause has no message.
            case 401 -> respond(routingContext, new AdsccKafkaConnectError(401, causeMessageOr(e, "Unauthorized")));
            default -> { /* NOP */ }
        }
    }

    private String causeMessageOr(Throwable throwable, String errorMessage) {
        // The throwable is non-null here, because handle returns early on a null failure, so
        // Optional.of does not throw.
        return Optional.of(throwable)
                .map(Throwable::getCause)
                .map(Throwable::getMessage)
                .orElse(errorMessage);
    }

    private void respond(RoutingContext rc, AdsccKafkaConnectError adsccKafkaConnectError) {
        // The failure is the extra last argument, so SLF4J logs its stack trace after the path.
        log.error("Request processing error: {}", rc.normalizedPath(), rc.failure());
        // The error code is passed on as the status along with the JSON-encoded error.
        writeErrorResponse(rc, adsccKafkaConnectError.getErrorCode(), Json.encode(adsccKafkaConnectError));
    }
}
