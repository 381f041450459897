/*
 * Lets each cruise control middleware provide a mounter that adds its routes to the RouterBuilder.
 */
package io.arenadata.adscc.cruise.control.http;

import io.vertx.ext.web.openapi.RouterBuilder;

public interface CruiseControlMiddleware {

    RoterMounter routerMounter();

    interface RoterMounter {

        void mount(RouterBuilder routerBuilder);

    }

}
