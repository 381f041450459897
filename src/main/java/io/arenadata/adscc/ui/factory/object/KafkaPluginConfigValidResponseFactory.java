/*
 * Contract for mapping a plugin config validation result from the client model into the
 * application's response model.
 */
package io.arenadata.adscc.ui.factory.object;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPluginConfigValidationResponse;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorPluginConfigValidationResponse;

public interface KafkaPluginConfigValidResponseFactory {
    KafkaConnectorPluginConfigValidationResponse create(ClientKafkaConnectorPluginConfigValidationResponse validationResponse);
}
