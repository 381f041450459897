/*
 * Declares asynchronous plugin operations for a Connect cluster, each taking one context object
 * and returning a Vert.x Future.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPlugin;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPluginConfigValidationResponse;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginContext;
import io.vertx.core.Future;

import java.util.List;

public interface KafkaConnectorPluginService {

    Future<List<KafkaConnectorPlugin>> getKafkaConnectorPlugins(KafkaConnectClusterContext context);

    /**
     * Validation takes a plugin-level context rather than the cluster context used for listing,
     * and yields a response object for the checked config.
     */
    Future<KafkaConnectorPluginConfigValidationResponse> validateKafkaConnectorPluginConfig(KafkaConnectorPluginContext context);
}
