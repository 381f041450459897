/*
 * Serves getSchemaRegistrySubjects by listing the subjects of the cluster named in the path. It
 * writes the list as JSON, or fails the request with the service's error.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.schema.registry;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.arenadata.adscc.ui.utils.Utils;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetSchemaRegistrySubjectsHandler implements ApiHandler {

    private final SchemaRegistryService schemaRegistryService;

    @Override
    public String getOperationId() {
        return "getSchemaRegistrySubjects";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The user name taken from the request by Utils.getUsername is passed ahead of the cluster
        // name.
        schemaRegistryService.get(Utils.getUsername(routingContext), routingContext.pathParam("clusterName"))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }

}
