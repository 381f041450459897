/*
 * Asynchronous start contract: the returned Future completes once starting succeeds or fails.
 */
package io.arenadata.adscc.ui.factory.verticle;

import io.vertx.core.Future;

public interface KafkaCommitOffsetProducerStarter {
    Future<Void> start();
}
