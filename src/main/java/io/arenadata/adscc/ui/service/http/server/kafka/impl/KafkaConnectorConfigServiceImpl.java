/*
 * Reads and writes the configuration of a single connector on a Kafka Connect cluster through the
 * client. Reading resolves the context's URL and passes the config map, or the failure, straight
 * through. Writing validates the request, checks whether the connector name is already listed, and
 * then either updates that connector's config or creates a new connector with the given name and
 * config. It finally fetches the connector's status so the factory can combine definition and
 * status into the result. No failure is replaced by a fallback value; each one fails the returned
 * future.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.factory.object.KafkaConnectorFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientNewKafkaConnector;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorConfigContext;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorConfigService;
import io.vertx.core.Future;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Class that provide methods to work with Kafka Connector config
 */
@Service
public class KafkaConnectorConfigServiceImpl implements KafkaConnectorConfigService {
    private final KafkaConnectClient kafkaConnectClient;
    private final KafkaConnectorFactory kafkaConnectorFactory;

    public KafkaConnectorConfigServiceImpl(KafkaConnectClient kafkaConnectClient,
                                           KafkaConnectorFactory kafkaConnectorFactory) {
        this.kafkaConnectClient = kafkaConnectClient;
        this.kafkaConnectorFactory = kafkaConnectorFactory;
    }

    @Override
    public Future<Map<String, Object>> getKafkaConnectorConfig(KafkaConnectorConfigContext kafkaConnectorConfigContext) {
        return Future.future(promise -> kafkaConnectorConfigContext.getUrl()
                .compose(url -> kafkaConnectClient.getKafkaConnectorConfig(url, kafkaConnectorConfigContext.getConnectorName()))
                .onComplete(promise));
    }

    @Override
    public Future<KafkaConnector> setKafkaConnectorConfig(KafkaConnectorConfigContext kafkaConnectorConfigContext) {
        // A null or empty config is rejected before any HTTP call, with a BadRequestException as
        // the failure.
        if(!isConnectorConfigValid(kafkaConnectorConfigContext)) {
            return Future.failedFuture(new BadRequestException("Incorrect connector config request"));
        }

        return Future.future(promise -> {
            isKafkaConnectorExists(kafkaConnectorConfigContext)
                    .compose(isConnectorExists -> {
                        // Boolean.TRUE.equals treats a null result as false, so a null result
                        // takes the create path.
                        if(Boolean.TRUE.equals(isConnectorExists)) {
                            // An existing connector gets its config replaced, and a missing one is
                            // created. Both branches yield a ClientKafkaConnector, which is
                            // carried into the status lookup.
                            return kafkaConnectorConfigContext.getUrl().compose(url -> kafkaConnectClient
                                    .setKafkaConnectorConfig(
                                            url,
                                            kafkaConnectorConfigContext.getConnectorName(),
                                            kafkaConnectorConfigContext.getKafkaConnectorConfig()));
                        } else {
                            return kafkaConnectorConfigContext.getUrl().compose(url -> kafkaConnectClient
                                    .createKafkaConnector(url, new ClientNewKafkaConnector(
                                            kafkaConnectorConfigContext.getConnectorName(),
                                            kafkaConnectorConfigContext.getKafkaConnectorConfig())));
                        }
                    })
                    .compose(kafkaConnector -> getKafkaConnectorStatus(kafkaConnector, kafkaConnectorConfigContext))
                    .onComplete(promise);
        });
    }

    private boolean isConnectorConfigValid(KafkaConnectorConfigContext kafkaConnectorConfigContext) {
        return kafkaConnectorConfigContext.getKafkaConnectorConfig() != null &&
                !kafkaConnectorConfigContext.getKafkaConnectorConfig().isEmpty();
    }

    /**
     * Existence is an exact, case-sensitive match of the name against the listed connector names,
     * and checking it costs a full listing request.
     */
    private Future<Boolean> isKafkaConnectorExists(KafkaConnectorConfigContext kafkaConnectorConfigContext) {
        return kafkaConnectorConfigContext.getUrl().compose(url -> kafkaConnectClient.getKafkaConnectors(url)
                .map(kafkaConnectors -> kafkaConnectors.contains(kafkaConnectorConfigContext.getConnectorName())));
    }

    private Future<KafkaConnector> getKafkaConnectorStatus(ClientKafkaConnector clientKafkaConnector,
                                                           KafkaConnectorConfigContext kafkaConnectorConfigContext) {
        return kafkaConnectorConfigContext.getUrl()
                .compose(url -> kafkaConnectClient.getKafkaConnectorStatus(url, kafkaConnectorConfigContext.getConnectorName()))
                .map(kafkaConnectorStatus -> kafkaConnectorFactory.create(clientKafkaConnector, kafkaConnectorStatus));
    }
}
