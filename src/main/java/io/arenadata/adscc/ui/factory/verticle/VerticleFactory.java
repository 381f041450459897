/*
 * Describes one kind of verticle as suppliers of fresh instances plus the options to deploy them.
 */
package io.arenadata.adscc.ui.factory.verticle;

import io.vertx.core.DeploymentOptions;
import io.vertx.core.Verticle;

import java.util.Collection;
import java.util.function.Supplier;

public interface VerticleFactory {

    Collection<Supplier<Verticle>> create();
    DeploymentOptions options();
}
