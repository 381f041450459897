/*
 * Lists a cluster's topic names for the current user, optionally filtered by a prefix and capped
 * by a validated limit. handle reads the prefix, validates the limit through getLimit, and calls
 * KafkaTopicService.getNames with the cluster path parameter and the username from Utils.
 * Validation problems surface as BadRequestException, which handle catches and routes to the
 * failure handler instead of letting it escape.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.topic;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaTopicService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetKafkaClusterTopicNamesHandler implements ApiHandler {
    /**
     * Used when the request has no limit parameter.
     */
    private static final int DEFAULT_LIMIT = 100;

    private final KafkaTopicService kafkaTopicService;

    @Override
    public String getOperationId() {
        return "getKafkaClusterTopicNames";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        try {
            // Only the first prefix value counts; an absent prefix is passed on as null.
            String prefix = routingContext.queryParam("prefix").stream()
                    .findFirst()
                    .orElse(null);
            int limit = getLimit(routingContext);
            kafkaTopicService.getNames(routingContext.pathParam("clusterName"),
                            Utils.getUsername(routingContext),
                            prefix,
                            limit)
                    .onSuccess(routingContext::json)
                    .onFailure(routingContext::fail);
        } catch (BadRequestException exception) {
            // Also catches a BadRequestException thrown synchronously by getNames, not only one
            // from getLimit.
            routingContext.fail(exception);
        }
    }

    /**
     * Turns both parse errors and non-positive values into BadRequestException. For example,
     * limit=abc fails as not a valid integer, limit=0 or limit=-5 fails the greater-than-0 check,
     * and limit=1 passes.
     */
    private int getLimit(RoutingContext routingContext) {
        try {
            int limit = routingContext.queryParam("limit").stream()
                    .findFirst()
                    .map(Integer::parseInt)
                    .orElse(DEFAULT_LIMIT);
            if (limit < 1) {
                throw new BadRequestException("limit must be greater than 0");
            }
            return limit;
        } catch (NumberFormatException exception) {
            throw new BadRequestException("limit must be a valid integer");
        }
    }
}
