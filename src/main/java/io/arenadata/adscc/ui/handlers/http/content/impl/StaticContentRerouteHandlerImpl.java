/*
 * Builds a Vert.x handler that passes requests ending in a configured file extension to the next
 * route, serves the root path through the injected StaticHandler, and reroutes every other URI to
 * the root. The extensions are normalized once, at construction, into a set that the handler reads
 * on each request.
 */
package io.arenadata.adscc.ui.handlers.http.content.impl;

import io.arenadata.adscc.ui.handlers.http.content.StaticContentRerouteHandler;
import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.StaticHandler;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class StaticContentRerouteHandlerImpl implements StaticContentRerouteHandler {

    private final Set<String> fileExtensions;
    private final StaticHandler staticHandler;


    public StaticContentRerouteHandlerImpl(StaticHandler staticHandler,
                                           @Value("${server.file-extensions}") Collection<String> fileExtensions) {
        this.staticHandler = staticHandler;

        // Each value is trimmed and given a leading dot if it lacks one, so "js" and " .js" both
        // become ".js", and the repeats collapse into one set entry.
        this.fileExtensions = fileExtensions.stream()
                .map(String::trim)
                .map(value -> value.startsWith(".") ? value : "." + value)
                .collect(Collectors.toUnmodifiableSet());
    }

    @Override
    public Handler<RoutingContext> getStaticContentRerouteHandler() {
        return ctx -> {
            // The test runs on the full request URI, so a query string after the extension, as in
            // /app.js?v=1, makes this branch not match.
            if (fileExtensions.stream().anyMatch(value -> ctx.request().uri().endsWith(value))) {
                ctx.next();
            } else if (ctx.request().uri().equals("/")) {
                staticHandler.handle(ctx);
            } else {
                // Rerouting restarts routing with the path "/", so the request comes back into
                // this handler and takes the branch above, which hands it to the StaticHandler.
                ctx.reroute("/");
            }
        };
    }


}
