/*
 * Handles SPNEGO negotiation for Vert.x web client requests across two phases, which share state
 * through context keys. When a response is a 401 with a Negotiate challenge, the interceptor asks
 * the authenticator once for a token. It stores the token in the context and creates the request
 * again with the same options. On request creation, any stored token becomes the Authorization
 * header. A flag is set before the token is fetched, so there is only one retry: a second 401 is
 * logged and passed on unchanged.
 */
package io.arenadata.adscc.cruise.control.client.auth;

import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.core.Handler;
import io.vertx.ext.web.client.impl.HttpContext;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpnegoAuthInterceptor implements Handler<HttpContext<?>> {

    private static final Logger log = LoggerFactory.getLogger(SpnegoAuthInterceptor.class);

    static final String AUTHENTICATE_HEADER = "WWW-Authenticate";
    static final String NEGOTIATE_AUTH_SCHEME = "negotiate";

    private static final String CTX_SPNEGO_HANDLED_KEY = "__spnego.handled";
    private static final String CTX_AUTH_HEADER_KEY = "__spnego.header";

    private final SpnegoAuthenticator authenticator;

    @Override
    public void handle(HttpContext<?> context) {
        switch (context.phase()) {
            case CREATE_REQUEST:
                handleRequest(context);
                break;
            case DISPATCH_RESPONSE:
                handleResponse(context);
                break;
            default:
                // Every other phase passes through untouched.
                context.next();
        }
    }

    private void handleRequest(HttpContext<?> context) {
        // The header is null on the first attempt, so the first request goes out without
        // authorization.
        String authHeader = context.get(CTX_AUTH_HEADER_KEY);
        if (authHeader != null) {
            context.requestOptions().putHeader("Authorization", authHeader);
        }

        context.next();
    }

    private <T> void handleResponse(HttpContext<T> context) {
        if (!canHandleResponse(context)) {
            context.next();
            return;
        }

        if (isSecondRequest(context)) {
            log.error("SPNEGO authentication failed after retry.");
            context.next();
            return;
        }

        // This flag must be set before the async call so the retried request's 401 is recognised
        // as a second attempt, preventing an endless retry loop.
        context.set(CTX_SPNEGO_HANDLED_KEY, true);

        authenticator.provideAuthToken(context)
                .onSuccess(token -> {
                    context.set(CTX_AUTH_HEADER_KEY, token);

                    // Retry request with same request options
                    // but new auth token in it (next creation iteration)
                    context.createRequest(context.requestOptions());
                })
                .onFailure(error -> {
                    log.error("Failed to authenticate with SPNEGO.", error);
                    // A token failure fails the whole request rather than dispatching the 401.
                    context.fail(error);
                });
    }

    private boolean isSecondRequest(HttpContext<?> context) {
        return Optional.ofNullable(context.<Boolean>get(CTX_SPNEGO_HANDLED_KEY))
                .orElse(false);
    }

    /**
     * The match is case-insensitive and by substring, so both "Negotiate abc" and "NEGOTIATE"
     * qualify. A null response, another status or a missing header yields false.
     */
    private boolean canHandleResponse(HttpContext<?> context) {
        return Optional.ofNullable(context.response())
                .filter(r -> r.statusCode() == HttpResponseStatus.UNAUTHORIZED.code())
                .map(response -> response.getHeader(AUTHENTICATE_HEADER))
                .map(String::toLowerCase)
                .filter(header -> header.contains(NEGOTIATE_AUTH_SCHEME))
                .isPresent();
    }

    public SpnegoAuthInterceptor(SpnegoAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

}
