/*
 * Helpers for HTTP handlers: they find the Cruise Control client for the cluster named in the
 * request path and convert request lists into the forms the client accepts.
 */
package io.arenadata.adscc.cruise.control.service;

import io.arenadata.adscc.ui.cruise.control.client.api.DefaultCruiseControlApi;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CruiseControlClientOperations {

    private final CruiseControlService cruiseControlService;

    public Future<DefaultCruiseControlApi> getCruiseControlClient(RoutingContext routingContext) {
        // A missing clusterName path parameter becomes a failed future holding
        // BadRequestException, so callers handle it in the same chain as a failed lookup.
        return Optional.ofNullable(routingContext.pathParam("clusterName"))
                .map(cruiseControlService::getCruiseControlClient)
                .orElseGet(() -> Future.failedFuture(new BadRequestException("Cluster name is required")));
    }

    public String asJoinedList(List<String> entities) {
        // Null stays null, ["a","b"] becomes "a,b", and an empty list becomes an empty string.
        return Optional.ofNullable(entities).map(list -> String.join(",", list)).orElse(null);
    }

    public List<String> asStringList(List<?> ids) {
        // Null stays null and [1, 2] becomes ["1", "2"]; a null element throws
        // NullPointerException from Object::toString.
        return ids != null ?
                ids.stream().map(Object::toString).collect(Collectors.toList())
                : null;
    }
}
