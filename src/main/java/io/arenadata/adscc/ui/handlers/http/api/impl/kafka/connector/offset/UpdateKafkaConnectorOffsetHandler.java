/*
 * Serves the updateKafkaConnectorOffsets operation. It uses the offsets context factory rather
 * than the plain connector context factory, so the service gets a context built by
 * createFromUpdateRequest instead of one that only names the connector. The service's future is
 * then written back as a JSON body on success or handed to routingContext.fail on failure.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector.offset;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorOffsetsContextFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class UpdateKafkaConnectorOffsetHandler implements ApiHandler {

    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectorOffsetsContextFactory kafkaConnectorOffsetsContextFactory;

    /**
     * Основной конструктор
     *
     * @param kafkaConnectorService               - бизнес-логика: сервис коннекторов Kafka
     * @param kafkaConnectorOffsetsContextFactory - фабрика контекста смещений коннектора для вызова методов
     */
    public UpdateKafkaConnectorOffsetHandler(final KafkaConnectorService kafkaConnectorService,
                                             final KafkaConnectorOffsetsContextFactory kafkaConnectorOffsetsContextFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.kafkaConnectorOffsetsContextFactory = kafkaConnectorOffsetsContextFactory;
    }

    @Override
    public String getOperationId() {
        return "updateKafkaConnectorOffsets";
    }

    /**
     * Главный метод, который вызывается при исполнении updateKafkaConnectorOffsets
     *
     * @param routingContext - контекст ввода-вывода
     */
    @Override
    public void handle(final RoutingContext routingContext) {
        // The update-request variant of the factory is called first, and its result is the only
        // input the service gets. If it throws, handle ends before any offsets are changed, and
        // only a failed future from the service goes through fail.
        kafkaConnectorService.updateKafkaConnectorOffsets(kafkaConnectorOffsetsContextFactory.createFromUpdateRequest(routingContext))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
