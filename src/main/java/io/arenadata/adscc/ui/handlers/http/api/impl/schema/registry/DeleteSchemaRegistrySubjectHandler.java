/*
 * Serves deleteSchemaRegistrySubject by deleting the subject named in the path from the cluster
 * named in the path. A permanent query flag is passed through to the schema registry service. On
 * success the status is set to 204 before the result is written; on failure the request is failed
 * with the service's error.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.schema.registry;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DeleteSchemaRegistrySubjectHandler implements ApiHandler {

    private final SchemaRegistryService schemaRegistryService;

    @Override
    public String getOperationId() {
        return "deleteSchemaRegistrySubject";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // Only the first permanent value counts, parsed with Boolean.parseBoolean. "TRUE" or
        // "true" yields true, while any other text such as "yes" yields false. A missing parameter
        // also gives false.
        boolean permanent = routingContext.queryParam("permanent")
                .stream()
                .map(Boolean::parseBoolean)
                .findFirst()
                .orElse(false);
        schemaRegistryService.delete(routingContext.pathParam("clusterName"),
                        routingContext.pathParam("subjectName"),
                        permanent)
                .onSuccess(result -> {
                    routingContext.response().setStatusCode(204);
                    routingContext.json(result);
                })
                .onFailure(routingContext::fail);
    }

}
