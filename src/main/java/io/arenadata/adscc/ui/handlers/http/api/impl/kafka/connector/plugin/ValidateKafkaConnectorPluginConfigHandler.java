/*
 * Serves validateKafkaConnectorPluginConfig by building a plugin context straight from the request
 * and passing it to the plugin service's validate method. The config schema handler reaches the
 * same method, but through an extra config context step. The validation future's value is returned
 * as JSON, and its failure goes to routingContext.fail.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.plugin;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorPluginContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorPluginService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class ValidateKafkaConnectorPluginConfigHandler implements ApiHandler {

    private final KafkaConnectorPluginService kafkaConnectorPluginService;
    private final KafkaConnectorPluginContextFactory kafkaConnectorPluginContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorPluginService        - бизнес-логика: сервис плагинов коннекторов Kafka
     * @param kafkaConnectorPluginContextFactory - фабрика контекста плагина коннектора
     */
    public ValidateKafkaConnectorPluginConfigHandler(final KafkaConnectorPluginService kafkaConnectorPluginService,
                                                     final KafkaConnectorPluginContextFactory kafkaConnectorPluginContextFactory) {
        this.kafkaConnectorPluginService = kafkaConnectorPluginService;
        this.kafkaConnectorPluginContextFactory = kafkaConnectorPluginContextFactory;
    }

    @Override
    public String getOperationId() {
        return "validateKafkaConnectorPluginConfig";
    }

    /**
     * Главный метод
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // Here the plugin context factory reads routingContext directly, while the schema handler
        // feeds the same factory a config context instead. An exception from create stops handle
        // before validation starts. Only an asynchronous failure of the validation goes through
        // fail.
        kafkaConnectorPluginService
                .validateKafkaConnectorPluginConfig(kafkaConnectorPluginContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
