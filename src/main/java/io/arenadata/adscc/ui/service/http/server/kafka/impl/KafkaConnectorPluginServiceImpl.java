/*
 * Serves Kafka Connect plugin requests by resolving the connect cluster URL from a context,
 * calling the HTTP client, and converting the client models into UI models through the injected
 * factories. Listing maps each returned plugin one to one. Config validation first rejects a
 * request whose connector config is null or empty, and only then contacts the cluster. Both public
 * methods wrap their chain in a new Future completed by the composed result, so a failure in URL
 * resolution or in the client call reaches the caller as a failed Future.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.factory.object.KafkaConnectorPluginFactory;
import io.arenadata.adscc.ui.factory.object.KafkaPluginConfigValidResponseFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPlugin;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorPluginConfigValidationResponse;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginContext;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorPluginService;
import io.vertx.core.Future;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class KafkaConnectorPluginServiceImpl implements KafkaConnectorPluginService {

    private final KafkaConnectClient kafkaConnectClient;
    private final KafkaConnectorPluginFactory kafkaConnectorPluginFactory;
    private final KafkaPluginConfigValidResponseFactory kafkaPluginConfigValidResponseFactory;

    public KafkaConnectorPluginServiceImpl(KafkaConnectClient kafkaConnectClient,
                                           KafkaConnectorPluginFactory kafkaConnectorPluginFactory,
                                           KafkaPluginConfigValidResponseFactory kafkaPluginConfigValidResponseFactory) {
        this.kafkaConnectClient = kafkaConnectClient;
        this.kafkaConnectorPluginFactory = kafkaConnectorPluginFactory;
        this.kafkaPluginConfigValidResponseFactory = kafkaPluginConfigValidResponseFactory;
    }

    @Override
    public Future<List<KafkaConnectorPlugin>> getKafkaConnectorPlugins(KafkaConnectClusterContext kafkaConnectClusterContext) {
        // The client is called only after the URL future succeeds. Each client plugin is converted
        // separately, so the result keeps the order and size of the list the cluster returned.
        return Future.future(promise -> kafkaConnectClusterContext.getUrl()
                .compose(url -> kafkaConnectClient.getKafkaConnectorPlugins(url)
                        .map(clientPlugins -> clientPlugins.stream()
                                .map(kafkaConnectorPluginFactory::create)
                                .toList()))
                .onComplete(promise));
    }

    @Override
    public Future<KafkaConnectorPluginConfigValidationResponse> validateKafkaConnectorPluginConfig(KafkaConnectorPluginContext kafkaConnectorPluginContext) {
        // The check runs synchronously, before getUrl, so an invalid request neither resolves the
        // URL nor reaches the connect cluster.
        if (!isPluginConfigValid(kafkaConnectorPluginContext)) {
            return Future.failedFuture(new BadRequestException("Incorrect connector plugin config request"));
        }
        return Future.future(promise -> kafkaConnectorPluginContext.getUrl()
                .compose(url -> kafkaConnectClient.validateKafkaConnectorPluginConfig(url, kafkaConnectorPluginContext.getPluginName(), kafkaConnectorPluginContext.getKafkaConnectorConfig())
                        .map(kafkaPluginConfigValidResponseFactory::create))
                .onComplete(promise));
    }

    /**
     * A null config and an empty config both count as invalid and lead to a BadRequestException in
     * the caller.
     */
    private boolean isPluginConfigValid(KafkaConnectorPluginContext kafkaConnectorPluginContext) {
        return kafkaConnectorPluginContext.getKafkaConnectorConfig() != null && !kafkaConnectorPluginContext.getKafkaConnectorConfig().isEmpty();
    }
}
