/*
 * Contract for an authentication option: the schema it stands for and the Vert.x handler that
 * enforces it.
 */
package io.arenadata.adscc.ui.handlers.http.auth;

import io.arenadata.adscc.ui.model.authentication.AuthenticationSchema;
import io.vertx.ext.web.handler.AuthenticationHandler;

public interface AuthenticationApiHandler {

    AuthenticationSchema getAuthenticationSchemaName();

    AuthenticationHandler getHandler();
}
