/*
 * Maps a plugin description into the application model. The display name is the last dot-separated
 * segment of the plugin class. The full class is kept, and the type is resolved through
 * KafkaConnectorType.fromValue using the client type's string form.
 */
package io.arenadata.adscc.ui.factory.object.impl;

import io.arenadata.adscc.ui.factory.object.KafkaConnectorPluginFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPlugin;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorType;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorPlugin;
import lombok.val;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorPluginFactoryImpl implements KafkaConnectorPluginFactory {
    @Override
    public KafkaConnectorPlugin create(ClientKafkaConnectorPlugin kafkaConnectorPlugin) {
        return new KafkaConnectorPlugin(getPluginName(kafkaConnectorPlugin.getPropertyClass()),
                kafkaConnectorPlugin.getPropertyClass(),
                KafkaConnectorType.fromValue(kafkaConnectorPlugin.getType().toString()));
    }

    /**
     * Splits the class on literal dots and returns the last part. Example: "a.b.MySink" gives
     * "MySink". A string without dots is returned unchanged.
     */
    private String getPluginName(String propertyClass) {
        val splitPropertyClass = propertyClass.split("\\.");
        return splitPropertyClass[splitPropertyClass.length - 1];
    }
}
