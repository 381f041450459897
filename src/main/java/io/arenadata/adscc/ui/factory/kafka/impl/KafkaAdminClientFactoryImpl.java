/*
 * Creates Vert.x admin clients for configured clusters, each backed by a new native AdminClient.
 * That client is built from the cluster's bootstrap servers, the configured request timeout and
 * the cluster's security settings. The returned wrapper replaces listTopics so that internal
 * topics are included, and it hands the Kafka result back to a Vert.x context so that the caller's
 * handlers run there.
 */
package io.arenadata.adscc.ui.factory.kafka.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.factory.kafka.KafkaAdminClientFactory;
import io.arenadata.adscc.ui.service.kafka.KafkaSecurityPropertiesProvider;
import io.vertx.core.Context;
import io.vertx.core.Future;
import io.vertx.core.Promise;
import io.vertx.core.Vertx;
import io.vertx.kafka.admin.KafkaAdminClient;
import io.vertx.kafka.admin.impl.KafkaAdminClientImpl;

import java.util.Properties;
import java.util.Set;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.ListTopicsOptions;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class KafkaAdminClientFactoryImpl implements KafkaAdminClientFactory {
    private final Vertx vertx;
    private final KafkaSecurityPropertiesProvider kafkaSecurityPropertiesProvider;
    /**
     * Read from server.kafka.timeout and used as the admin request timeout in milliseconds.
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
        // Every call opens a new native admin client, which the returned wrapper holds; clients
        // are not reused between calls.
        AdminClient adminClient = AdminClient.create(getAdminClientProperties(kafkaClusterProperties));
        return new KafkaAdminClientImpl(vertx, adminClient) {
            // Internal topics are listed too.
            @Override
            public Future<Set<String>> listTopics() {
                // The context is taken on the calling thread before the asynchronous request. The
                // KafkaFuture completes on a thread owned by the Kafka client, so runOnContext
                // moves the completion back onto this context.
                Context context = vertx.getOrCreateContext();
                Promise<Set<String>> promise = Promise.promise();
                // names() gives a KafkaFuture of topic names. whenComplete receives either the
                // names or the error, and exactly one of complete or fail is called on the
                // promise.
                adminClient.listTopics(new ListTopicsOptions().listInternal(true)).names()
                        .whenComplete((names, error) -> context.runOnContext(ignore -> {
                            if (error == null) {
                                promise.complete(names);
                            } else {
                                promise.fail(error);
                            }
                        }));
                return promise.future();
            }
        };
    }

    private Properties getAdminClientProperties(KafkaProperties.KafkaClusterProperties kafkaClusterProperties) {
        Properties props = new Properties();
        props.setProperty(
                CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG,
                kafkaClusterProperties.getBootstrapServers()
        );
        // For example, a configured value of 30000 lets each admin request wait up to 30 seconds.
        props.put(AdminClientConfig.REQUEST_TIMEOUT_MS_CONFIG, timeout);
        // Security settings go in last and override the bootstrap or timeout keys if they repeat
        // them.
        props.putAll(kafkaSecurityPropertiesProvider.getClusterBrokerSecurityProperties(kafkaClusterProperties));

        return props;
    }
}
