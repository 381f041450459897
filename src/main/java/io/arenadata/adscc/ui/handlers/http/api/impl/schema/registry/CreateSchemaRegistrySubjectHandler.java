/*
 * Serves createSchemaRegistrySubject by mapping the JSON request body onto a
 * SchemaRegistrySubjectCreateRequest and asking the schema registry service to create the subject
 * in the cluster named by the clusterName path parameter. On success it answers 201 with the
 * result as JSON; on failure it fails the request with the service's error.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.schema.registry;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjectCreateRequest;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CreateSchemaRegistrySubjectHandler implements ApiHandler {

    private final SchemaRegistryService schemaRegistryService;

    @Override
    public String getOperationId() {
        return "createSchemaRegistrySubject";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        schemaRegistryService.create(routingContext.pathParam("clusterName"), routingContext
                        .body()
                        .asJsonObject()
                        .mapTo(SchemaRegistrySubjectCreateRequest.class))
                .onSuccess(result -> {
                    // The status must be set before json(), because json() writes and ends the
                    // response.
                    routingContext.response().setStatusCode(201);
                    routingContext.json(result);
                })
                .onFailure(routingContext::fail);
    }

}
