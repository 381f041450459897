/*
 * Supplies, asynchronously, the token SpnegoAuthInterceptor sends as the Authorization header.
 */
package io.arenadata.adscc.cruise.control.client.auth;

import io.vertx.core.Future;
import io.vertx.ext.web.client.impl.HttpContext;

public interface SpnegoAuthenticator {

    Future<String> provideAuthToken(HttpContext<?> context);

}
