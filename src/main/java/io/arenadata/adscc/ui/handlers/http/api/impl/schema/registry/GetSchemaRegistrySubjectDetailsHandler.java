/*
 * Serves getSchemaRegistrySubjectDetails by passing the clusterName and subjectName path
 * parameters to the schema registry service. It writes the returned details as JSON, or fails the
 * request with the service's error.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.schema.registry;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetSchemaRegistrySubjectDetailsHandler implements ApiHandler {

    private final SchemaRegistryService schemaRegistryService;

    @Override
    public String getOperationId() {
        return "getSchemaRegistrySubjectDetails";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The path parameters are passed as read, with no check for null or blank values.
        schemaRegistryService.getDetails(
                                routingContext.pathParam("clusterName"),
                                routingContext.pathParam("subjectName")
                        )
                        .onSuccess(routingContext::json)
                        .onFailure(routingContext::fail);
    }

}
