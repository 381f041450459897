/*
 * Contract producing broker security Properties for a cluster, given either its name or its
 * configuration object.
 */
package io.arenadata.adscc.ui.service.kafka;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;

import java.util.Properties;

public interface KafkaSecurityPropertiesProvider {

    Properties getClusterBrokerSecurityProperties(String clusterName);

    Properties getClusterBrokerSecurityProperties(KafkaProperties.KafkaClusterProperties kafkaClusterProperties);
}
