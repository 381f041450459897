package io.arenadata.adscc.ui.factory.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.factory.kafka.KafkaAdminClientFactory;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;
import io.vertx.core.Vertx;
import io.vertx.kafka.admin.KafkaAdminClient;
import io.vertx.kafka.admin.impl.KafkaAdminClientImpl;

import java.util.Properties;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class KafkaAdminClientFactoryImpl implements KafkaAdminClientFactory {
    private final Vertx vertx;
    private final KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider;
    /**
     * The value is used as request.timeout.ms, so it is in milliseconds.
     */
    private final int timeout;

    public KafkaAdminClientFactoryImpl(Vertx vertx,
                                       KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider,
                                       @Value("${server.kafka.timeout}") int timeout) {
        this.vertx = vertx;
        this.kafkaSecurityPropertiesProvider = kafkaSecurityPropertiesProvider;
        this.timeout = timeout;
    }

    @Override
    public KafkaAdminClient create(final KafkaProperties.KafkaClusterProperties kafkaClusterProperties) {
        // The factory keeps no reference to the client. The caller owns it and must close it to
        // release its connections and threads.
        return new KafkaAdminClientImpl(vertx, AdminClient.create(getAdminClientProperties(kafkaClusterProperties)));
    }

    private Properties getAdminClientProperties(KafkaProperties.KafkaClusterProperties kafkaClusterProperties) {
        Properties props = new Properties();
        props.setProperty(
                CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG,
                kafkaClusterProperties.getBootstrapServers()
        );
        // Stored as an Integer, which Kafka accepts for int configs.
        props.put(AdminClientConfig.REQUEST_TIMEOUT_MS_CONFIG, timeout);
        // Added last, so security settings override bootstrap servers or timeout on a key clash.
        // This overload takes the cluster properties, not the name.
        props.putAll(kafkaSecurityPropertiesProvider.getClusterBrokerSecurityProperties(kafkaClusterProperties));

        return props;
    }
}
