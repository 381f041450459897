/*
 * Answers getKafkaConnectorPluginConfigSchema by reusing the validation path instead of a separate
 * schema call. It builds a plugin config context from the request, wraps that context into a
 * plugin context, and sends the plugin context to the service's validate method. Whatever the
 * validation future yields is written as the JSON response, and a failure is passed to
 * routingContext.fail.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.plugin;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorPluginConfigContextFactory;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorPluginContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorPluginContext;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorPluginService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectorPluginConfigSchemaHandler implements ApiHandler {

    private final KafkaConnectorPluginService kafkaConnectorPluginService;
    /**
     * Turns the config context made by the other factory into the plugin context that the
     * validation call takes.
     */
    private final KafkaConnectorPluginContextFactory connectorPluginContextFactory;
    /**
     * Reads the request first, and its result is the only thing the plugin context factory
     * receives.
     */
    private final KafkaConnectorPluginConfigContextFactory connectorPluginConfigContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorPluginService          - бизнес-логика: сервис плагинов коннекторов Kafka
     * @param connectorPluginContextFactory        - фабрика контекста плагина коннектора
     * @param connectorPluginConfigContextFactory  - фабрика контекста конфигурации плагина коннектора
     */
    public GetKafkaConnectorPluginConfigSchemaHandler(final KafkaConnectorPluginService kafkaConnectorPluginService,
                                                      final KafkaConnectorPluginContextFactory connectorPluginContextFactory,
                                                      final KafkaConnectorPluginConfigContextFactory connectorPluginConfigContextFactory) {
        this.kafkaConnectorPluginService = kafkaConnectorPluginService;
        this.connectorPluginContextFactory = connectorPluginContextFactory;
        this.connectorPluginConfigContextFactory = connectorPluginConfigContextFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectorPluginConfigSchema";
    }

    /**
     * Главный метод
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // The nesting fixes the order: the config context is built from routingContext, and then
        // the plugin context is built from it. The routing context itself never reaches the plugin
        // context factory, so any request data the service needs must pass through the config
        // context. An exception from either factory leaves handle before the service is called.
        KafkaConnectorPluginContext connectorPluginContext = connectorPluginContextFactory
                .create(connectorPluginConfigContextFactory.create(routingContext));

        // схема конфигурации получается валидацией конфигурации плагина
        kafkaConnectorPluginService
                .validateKafkaConnectorPluginConfig(connectorPluginContext)
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
