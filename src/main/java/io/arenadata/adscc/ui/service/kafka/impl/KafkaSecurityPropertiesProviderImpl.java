/*
 * Builds Kafka client security settings as java.util.Properties from a cluster's configured
 * security section, which is found by cluster name or passed in directly. Both public methods go
 * through extractProperties, which always sets security.protocol and then adds SASL and/or
 * truststore and keystore keys depending on the protocol. SASL keys come from extractSaslConfig
 * and extractSaslJaasConfig, and the latter may read a JAAS file from disk. Optional values that
 * are null are left out instead of being written.
 */
package io.arenadata.adscc.ui.service.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class KafkaSecurityPropertiesProviderImpl implements KafkaSecurityPropertiesProvider {

    private static final Logger log = LoggerFactory.getLogger(KafkaSecurityPropertiesProviderImpl.class);
    private final KafkaProperties kafkaProperties;

    public KafkaSecurityPropertiesProviderImpl(KafkaProperties kafkaProperties) {
        this.kafkaProperties = kafkaProperties;
    }

    @Override
    public Properties getClusterBrokerSecurityProperties(String clusterName) {
        // Cluster names are compared with exact, case-sensitive equals, and the first match in
        // configured order wins. An unknown name throws KafkaClusterNotFoundException instead of
        // returning empty properties.
        KafkaProperties.KafkaBrokerSecurityProperties kafkaBrokerSecurityProperties = kafkaProperties.getClusters()
                .stream()
                .filter(cluster -> cluster.getName().equals(clusterName))
                .findFirst()
                .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName))
                .getSecurity();
        return extractProperties(kafkaBrokerSecurityProperties);
    }

    @Override
    public Properties getClusterBrokerSecurityProperties(KafkaProperties.KafkaClusterProperties kafkaClusterProperties) {
        return extractProperties(kafkaClusterProperties.getSecurity());
    }

    private Properties extractProperties(KafkaProperties.KafkaBrokerSecurityProperties kafkaBrokerSecurityProperties) {
        Properties properties = new Properties();
        var protocol = kafkaBrokerSecurityProperties.getProtocol();
        properties.put("security.protocol", protocol.toString());
        // Any protocol value not listed below takes the default branch, and the result then holds
        // only security.protocol.
        switch (protocol) {
            case SASL_PLAINTEXT: {
                extractSaslConfig(properties, kafkaBrokerSecurityProperties);
                break;
            }
            // SASL_SSL reads its truststore from the ssl block nested under sasl, not from the
            // top-level ssl block that SSL uses, and it sets no keystore keys.
            case SASL_SSL: {
                extractSaslConfig(properties, kafkaBrokerSecurityProperties);
                // The truststore filename must be configured, because Properties is a Hashtable
                // and rejects a null value with a NullPointerException.
                properties.put("ssl.truststore.location", kafkaBrokerSecurityProperties.getSasl().getSsl().getTrustStoreFilename());
                if (Objects.nonNull(kafkaBrokerSecurityProperties.getSasl().getSsl().getTrustStorePassword())) {
                    properties.put("ssl.truststore.password", kafkaBrokerSecurityProperties.getSasl().getSsl().getTrustStorePassword());
                }
                break;
            }
            case SSL: {
                properties.put("ssl.truststore.location", kafkaBrokerSecurityProperties.getSsl().getTrustStoreFilename());
                if (Objects.nonNull(kafkaBrokerSecurityProperties.getSsl().getTrustStorePassword())) {
                    properties.put("ssl.truststore.password", kafkaBrokerSecurityProperties.getSsl().getTrustStorePassword());
                }
                // Keystore entries are added only when present, so a truststore-only SSL setup
                // produces a valid result.
                if (Objects.nonNull(kafkaBrokerSecurityProperties.getSsl().getKeyStoreFilename())) {
                    properties.put("ssl.keystore.location", kafkaBrokerSecurityProperties.getSsl().getKeyStoreFilename());
                }
                if (Objects.nonNull(kafkaBrokerSecurityProperties.getSsl().getKeyStorePassword())) {
                    properties.put("ssl.keystore.password", kafkaBrokerSecurityProperties.getSsl().getKeyStorePassword());
                }
                break;
            }
            default:
                break;
        }
        return properties;
    }

    private void extractSaslConfig(Properties properties, KafkaProperties.KafkaBrokerSecurityProperties kafkaBrokerSecurityProperties) {
        // The mechanism is written unconditionally, so a SASL protocol requires a sasl block that
        // has a mechanism.
        properties.put("sasl.mechanism", kafkaBrokerSecurityProperties.getSasl().getMechanism().toString());
        if (Objects.nonNull(kafkaBrokerSecurityProperties.getSasl().getKerberosServiceName())) {
            properties.put("sasl.kerberos.service.name", kafkaBrokerSecurityProperties.getSasl().getKerberosServiceName());
        }
        extractSaslJaasConfig(kafkaBrokerSecurityProperties, properties);
    }

    private void extractSaslJaasConfig(KafkaProperties.KafkaBrokerSecurityProperties kafkaBrokerSecurityProperties, Properties properties) {
        // If the file read below fails, it yields an empty string, and that empty string then
        // replaces any inline value set here.
        if (Objects.nonNull(kafkaBrokerSecurityProperties.getJaasConfig())) {
            properties.put("sasl.jaas.config", kafkaBrokerSecurityProperties.getJaasConfig());
        }
        // A JAAS config file, if given, overrides the inline config
        if (Objects.nonNull(kafkaBrokerSecurityProperties.getJaasConfigFilename())) {
            String absolutePath = kafkaBrokerSecurityProperties.getJaasConfigFilename();
            properties.put("sasl.jaas.config", readJaasConfigFile(absolutePath));
        }
    }

    /**
     * Never throws: returns the whole file content, or "" when the file is missing or reading
     * fails, and logs the cause either way.
     */
    private String readJaasConfigFile(String absolutePath) {
        var path = Paths.get(absolutePath);
        String jaasProperties = "";
        try {
            if (Files.exists(path)) {
                jaasProperties = Files.readString(path);
            } else {
                log.error("JAAS config file [{}] does not exists", absolutePath, new FileNotFoundException(absolutePath));
            }
        } catch (Exception e) {
            log.error("Failed to read JAAS config file [{}]", absolutePath, e);
        }
        return jaasProperties;
    }
}
