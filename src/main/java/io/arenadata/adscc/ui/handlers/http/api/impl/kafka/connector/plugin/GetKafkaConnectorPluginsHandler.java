/*
 * Serves getKafkaConnectorPlugins by building a Kafka Connect cluster context from the request and
 * asking the plugin service for the plugins available there. The service's future is written as
 * the JSON response when it succeeds and is passed to routingContext.fail when it fails. Both
 * dependencies are set once in the constructor and never changed, so one instance can serve every
 * request.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.plugin;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorPluginService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectorPluginsHandler implements ApiHandler {

    private final KafkaConnectorPluginService kafkaConnectorPluginService;
    /**
     * Its create result is the only argument the plugin listing gets.
     */
    private final KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorPluginService      - бизнес-логика: сервис плагинов коннекторов Kafka
     * @param kafkaConnectClusterContextFactory        - фабрика контекста кластера Kafka Connect
     */
    public GetKafkaConnectorPluginsHandler(final KafkaConnectorPluginService kafkaConnectorPluginService,
                                           final KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory) {
        this.kafkaConnectorPluginService = kafkaConnectorPluginService;
        this.kafkaConnectClusterContextFactory = kafkaConnectClusterContextFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectorPlugins";
    }

    /**
     * Главный метод
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // The cluster context is created before the listing starts, so an exception thrown by
        // create ends handle without calling the service. Because onSuccess and onFailure are
        // chained on the same future, each request gets either a JSON body or a failure, never
        // both.
        kafkaConnectorPluginService
                .getKafkaConnectorPlugins(kafkaConnectClusterContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
