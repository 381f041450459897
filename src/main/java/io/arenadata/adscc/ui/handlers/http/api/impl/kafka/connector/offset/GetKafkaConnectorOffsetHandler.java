/*
 * Serves the getKafkaConnectorOffsets operation by building a connector context from the request
 * through the factory and asking the connector service for that connector's offsets. The service
 * returns a future, and handle writes its value as the JSON response body or passes its failure to
 * routingContext.fail. Spring builds this component through the only constructor, which supplies
 * both collaborators.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.offset;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectorOffsetHandler implements ApiHandler {

    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectorContextFactory kafkaConnectorContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorService        - бизнес-логика: сервис коннекторов Kafka
     * @param kafkaConnectorContextFactory - фабрика KafkaConnectorContext для вызова методов
     */
    public GetKafkaConnectorOffsetHandler(final KafkaConnectorService kafkaConnectorService,
                                          final KafkaConnectorContextFactory kafkaConnectorContextFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.kafkaConnectorContextFactory = kafkaConnectorContextFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectorOffsets";
    }

    /**
     * Главный метод, который вызывается при исполнении getKafkaConnectorOffsets
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // The context is built before the service call, so an exception thrown by create leaves
        // handle at once and the service is never called. Only a failed future from the service
        // reaches fail, and onSuccess and onFailure are chained on the same future, so exactly one
        // of them runs.
        kafkaConnectorService.getKafkaConnectorOffsets(kafkaConnectorContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
