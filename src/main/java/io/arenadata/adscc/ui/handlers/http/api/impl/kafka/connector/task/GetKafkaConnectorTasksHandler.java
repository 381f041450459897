/*
 * Serves getKafkaConnectorTasks by building a connector context from the request and asking the
 * task service for that connector's tasks. The resulting future is written as the JSON response on
 * success and passed to routingContext.fail on failure. The context factory is the same type used
 * by the offset read and reset handlers.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.task;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorTaskService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectorTasksHandler implements ApiHandler {

    private final KafkaConnectorTaskService kafkaConnectorTaskService;
    private final KafkaConnectorContextFactory connectorContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorTaskService - бизнес-логика: сервис задач коннекторов Kafka
     * @param connectorContextFactory   - фабрика контекста коннектора
     */
    public GetKafkaConnectorTasksHandler(final KafkaConnectorTaskService kafkaConnectorTaskService,
                                         final KafkaConnectorContextFactory connectorContextFactory) {
        this.kafkaConnectorTaskService = kafkaConnectorTaskService;
        this.connectorContextFactory = connectorContextFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectorTasks";
    }

    /**
     * Главный метод
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // create runs before the task service is called, so a request that cannot be turned into a
        // context never reaches the service. After that, the outcome of the returned future alone
        // decides whether the response is JSON or a failure.
        kafkaConnectorTaskService
                .getKafkaConnectorTasks(connectorContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
