/*
 * Serves the getLdapPrincipals operation by reading the optional queryFilter, pageToken and
 * pageSize query parameters. It passes them to the principal discovery service and writes the
 * asynchronous result as JSON, or fails the request with the service's error.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.principal;

import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.principal.PrincipalDiscoveryService;
import io.vertx.ext.web.RoutingContext;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class GetLdapPrincipalsHandler implements ApiHandler {

    private final PrincipalDiscoveryService principalDiscoveryService;

    @Override
    public String getOperationId() {
        return "getLdapPrincipals";
    }

    @Override
    public void handle(RoutingContext ctx) {
        // parse query parameters
        String queryFilter = ctx.request().getParam("queryFilter");
        String pageToken = ctx.request().getParam("pageToken");
        String pageSizeStr = ctx.request().getParam("pageSize");
        Integer pageSize = null;
        if (pageSizeStr != null) {
            // A missing pageSize stays null. A non-numeric one, such as "ten", throws
            // NumberFormatException here, before the service is called.
            pageSize = Integer.valueOf(pageSizeStr);
        }

        principalDiscoveryService.discover(queryFilter, pageSize, pageToken)
                .onSuccess(ctx::json)
                .onFailure(ctx::fail);
    }
}
