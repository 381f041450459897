/*
 * Start contract whose completion or failure is reported through a Vert.x Future.
 */
package io.arenadata.adscc.ui.factory.verticle;

import io.vertx.core.Future;

public interface KafkaOffsetProducerStarter {
    Future<Void> start();
}
