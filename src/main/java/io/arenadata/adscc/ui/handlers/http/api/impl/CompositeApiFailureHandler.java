/*
 * Tries each ApiFailureHandler in the injected list in turn and stops at the first one that ends
 * the response. If none does, it writes a 500 JSON error carrying the failure's message, or
 * "Internal Server Error" when there is no failure or no message.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl;

import io.arenadata.adscc.ui.handlers.http.api.ApiFailureHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccKafkaConnectError;
import io.vertx.core.json.Json;
import io.vertx.ext.web.RoutingContext;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@Component
@RequiredArgsConstructor
public class CompositeApiFailureHandler implements ApiFailureHandler {

    private static final Logger log = LoggerFactory.getLogger(CompositeApiFailureHandler.class);

    private final List<ApiFailureHandler> handlers;

    @Override
    public void handle(RoutingContext routingContext) {
        for (ApiFailureHandler h : handlers) {
            h.handle(routingContext);
            // Checking ended() after each call is what lets a handler decline by writing nothing.
            if(routingContext.response().ended()) {
                return;
            }
        }
        defaultErrorHandler(routingContext);
    }

    private void defaultErrorHandler(RoutingContext rc) {
        log.error("Request processing unknown error: {}", rc.normalizedPath(), rc.failure());
        // A status-only failure has a null throwable and still reaches this point, so it gets the
        // default message and status 500.
        String errorMessage = Optional.ofNullable(rc.failure()).map(Throwable::getMessage).orElse("Internal Server Error");
        var error = new AdsccKafkaConnectError(500, errorMessage);
        writeErrorResponse(rc, error.getErrorCode(), Json.encode(error));
    }
}
