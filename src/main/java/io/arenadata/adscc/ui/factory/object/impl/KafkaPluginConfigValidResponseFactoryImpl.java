/*
 * Maps a plugin config validation result from the client model into the application model. The
 * name, error count and groups are copied as they are. Each config entry is rebuilt by getConfigs
 * into a definition part and a value part. The three enum fields in a definition are converted by
 * constant name.
 */
package io.arenadata.adscc.ui.factory.object.impl;

import io.arenadata.adscc.ui.factory.object.KafkaPluginConfigValidResponseFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPluginConfig;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPluginConfigDefinition;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPluginConfigValidationResponse;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPluginConfigValue;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorPluginConfig;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorPluginConfigValidationResponse;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class KafkaPluginConfigValidResponseFactoryImpl implements KafkaPluginConfigValidResponseFactory {
    @Override
    public KafkaConnectorPluginConfigValidationResponse create(ClientKafkaConnectorPluginConfigValidationResponse validationResponse) {
        return new KafkaConnectorPluginConfigValidationResponse(
                validationResponse.getName(),
                validationResponse.getErrorCount(),
                validationResponse.getGroups(),
                getConfigs(validationResponse.getConfigs())
        );
    }

    /**
     * Maps the entries one to one and keeps their order, so an empty list gives an empty list. A
     * null list throws NullPointerException when stream() is called on it.
     */
    private List<KafkaConnectorPluginConfig> getConfigs(List<ClientKafkaConnectorPluginConfig> configs) {
        return configs.stream()
                .map(clientConfig -> new KafkaConnectorPluginConfig(
                        new KafkaConnectorPluginConfigDefinition(
                                clientConfig.getDefinition().getName(),
                                KafkaConnectorPluginConfigDefinition.TypeEnum.valueOf(clientConfig.getDefinition().getType().name()),
                                clientConfig.getDefinition().getRequired(),
                                clientConfig.getDefinition().getDefaultValue(),
                                KafkaConnectorPluginConfigDefinition.ImportanceEnum.valueOf(clientConfig.getDefinition().getImportance().toString()),
                                clientConfig.getDefinition().getDocumentation(),
                                clientConfig.getDefinition().getGroup(),
                                KafkaConnectorPluginConfigDefinition.WidthEnum.valueOf(clientConfig.getDefinition().getWidth().toString()),
                                clientConfig.getDefinition().getDisplayName(),
                                clientConfig.getDefinition().getDependents(),
                                clientConfig.getDefinition().getOrder()
                        ),
                        new KafkaConnectorPluginConfigValue(
                                clientConfig.getValue().getName(),
                                clientConfig.getValue().getValue(),
                                clientConfig.getValue().getRecommendedValues(),
                                clientConfig.getValue().getErrors(),
                                clientConfig.getValue().getVisible()
                        )))
                .collect(Collectors.toList());
    }
}
