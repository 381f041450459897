/*
 * Adds HTTP Basic authentication to Vert.x web client requests. The constructor joins username and
 * password with a colon and Base64-encodes the UTF-8 bytes behind the "Basic " prefix, which is
 * done once. The handler then sets that value as the Authorization header whenever a request is
 * being created.
 */
package io.arenadata.adscc.cruise.control.client.auth;

import com.google.common.base.Preconditions;

import io.vertx.core.Handler;
import io.vertx.ext.web.client.impl.ClientPhase;
import io.vertx.ext.web.client.impl.HttpContext;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BasicAuthInterceptor implements Handler<HttpContext<?>> {

    static final String BASIC_AUTH_PREFIX = "Basic ";

    private final String authHeaderValue;

    public BasicAuthInterceptor(String username, String password) {
        Preconditions.checkNotNull(username, "Username should be specified");
        Preconditions.checkNotNull(password, "Password should be specified");
        var credentialsBytes = (username + ":" + password).getBytes(StandardCharsets.UTF_8);
        this.authHeaderValue = BASIC_AUTH_PREFIX + Base64.getEncoder().encodeToString(credentialsBytes);
    }

    @Override
    public void handle(HttpContext<?> context) {
        if (context.phase() == ClientPhase.CREATE_REQUEST) {
            context.requestOptions().putHeader("Authorization", authHeaderValue);
        }

        // Runs in every phase so the interceptor chain keeps going; without it the request would
        // stall.
        context.next();
    }

}
