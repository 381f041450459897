/*
 * Builds UserRightsStateVerticle instances from the authorization service plus an update period
 * and a worker pool size. Both values come from the userRightsStateVerticle section of
 * VerticleProperties, as does the instance count. Deployment uses the user-rights-state-thread
 * pool name. Like the schema registry factory, it carries no @Component annotation.
 */
package io.arenadata.adscc.ui.factory.verticle.impl;

import io.arenadata.adscc.ui.authorization.AuthorizationService;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.factory.verticle.VerticleFactory;
import io.arenadata.adscc.ui.verticle.UserRightsStateVerticle;
import io.vertx.core.DeploymentOptions;
import io.vertx.core.Verticle;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class UserRightsStateVerticleFactory implements VerticleFactory {

    private final AuthorizationService authorizationService;
    private final VerticleProperties verticleProperties;

    public UserRightsStateVerticleFactory(AuthorizationService authorizationService,
                                          VerticleProperties verticleProperties) {
        this.authorizationService = authorizationService;
        this.verticleProperties = verticleProperties;
    }

    @Override
    public Collection<Supplier<Verticle>> create() {
        // The section is read when the supplier runs. The worker pool size is handed to the
        // verticle and is separate from the instance count in options().
        return List.of(() -> new UserRightsStateVerticle(authorizationService,
                verticleProperties.getUserRightsStateVerticle().getUpdatePeriodMillisecondsMs(),
                verticleProperties.getUserRightsStateVerticle().getWorkerPoolSize())
        );
    }

    @Override
    public DeploymentOptions options() {
        return new DeploymentOptions()
                .setWorkerPoolName("user-rights-state-thread")
                .setInstances(verticleProperties.getUserRightsStateVerticle().getInstances());
    }
}
