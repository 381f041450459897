/*
 * Serves the resetKafkaConnectorOffsets operation by building a connector context from the request
 * and passing it to the connector service's reset call. It uses the same context factory as the
 * offsets read handler, so both operations identify a connector in the same way. The future's
 * value becomes the JSON response, and its failure goes to routingContext.fail.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.offset;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class ResetKafkaConnectorOffsetHandler implements ApiHandler {

    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectorContextFactory kafkaConnectorContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorService        - бизнес-логика: сервис коннекторов Kafka
     * @param kafkaConnectorContextFactory - фабрика KafkaConnectorContext для вызова методов
     */
    public ResetKafkaConnectorOffsetHandler(final KafkaConnectorService kafkaConnectorService,
                                            final KafkaConnectorContextFactory kafkaConnectorContextFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.kafkaConnectorContextFactory = kafkaConnectorContextFactory;
    }

    @Override
    public String getOperationId() {
        return "resetKafkaConnectorOffsets";
    }

    /**
     * Главный метод, который вызывается при исполнении resetKafkaConnectorOffsets
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // create runs synchronously before the reset starts, so if the request cannot be turned
        // into a context, nothing is reset. An asynchronous failure of the reset is sent to fail,
        // and a successful result is written as JSON.
        kafkaConnectorService.resetKafkaConnectorOffsets(kafkaConnectorContextFactory.create(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
