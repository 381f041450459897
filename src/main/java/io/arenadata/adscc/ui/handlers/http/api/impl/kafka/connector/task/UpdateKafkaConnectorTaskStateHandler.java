/*
 * Serves updateKafkaConnectorTaskState by building a task context from the request and sending it
 * to the task service's state update. This handler uses the task context factory, not the
 * connector context factory used when listing tasks. The update's future is written as JSON on
 * success and passed to routingContext.fail on failure.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.task;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorTaskContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorTaskService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class UpdateKafkaConnectorTaskStateHandler implements ApiHandler {

    private final KafkaConnectorTaskService kafkaConnectorTaskService;
    private final KafkaConnectorTaskContextFactory kafkaConnectorTaskContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorTaskService        - бизнес-логика: сервис задач коннекторов Kafka
     * @param kafkaConnectorTaskContextFactory - фабрика контекста задачи коннектора
     */
    public UpdateKafkaConnectorTaskStateHandler(final KafkaConnectorTaskService kafkaConnectorTaskService,
                                                final KafkaConnectorTaskContextFactory kafkaConnectorTaskContextFactory) {
        this.kafkaConnectorTaskService = kafkaConnectorTaskService;
        this.kafkaConnectorTaskContextFactory = kafkaConnectorTaskContextFactory;
    }

    @Override
    public String getOperationId() {
        return "updateKafkaConnectorTaskState";
    }

    /**
     * Главный метод
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // The task context is created synchronously before the update, so an exception from create
        // ends handle and no state change is asked for. Only a failed future from the service is
        // routed through fail, and a successful result becomes the JSON response body.
        kafkaConnectorTaskService
                .updateKafkaConnectorTaskState(kafkaConnectorTaskContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
