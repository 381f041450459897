/*
 * Declares a read and a write of connector configuration, each driven by one context object. The
 * read yields a string-keyed map, and the write yields the connector.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorConfigContext;
import io.vertx.core.Future;

import java.util.Map;

public interface KafkaConnectorConfigService {

    Future<Map<String, Object>> getKafkaConnectorConfig(KafkaConnectorConfigContext context);

    Future<KafkaConnector> setKafkaConnectorConfig(KafkaConnectorConfigContext context);
}
