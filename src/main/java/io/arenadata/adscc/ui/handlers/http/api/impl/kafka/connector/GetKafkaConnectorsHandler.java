/*
 * Handles the connector listing request. Unlike the single-connector handlers, it builds a Connect
 * cluster context rather than a connector context, which is what the name-list call takes. Paging
 * and filtering come from two criteria built from the same request: a generic string criteria and
 * a connector-specific one. These are combined into one composite and passed with the cluster
 * context to the service's name-list call. The result is written as JSON, and any failure goes to
 * the routing context's fail.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.connector;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.pagination.CompositePaginationCriteria;
import io.arenadata.adscc.ui.factory.pagination.KafkaConnectorPaginationCriteriaFactory;
import io.arenadata.adscc.ui.factory.pagination.StringPaginationCriteriaFactory;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaConnectorsHandler implements ApiHandler {
    private final KafkaConnectorService kafkaConnectorService;
    private final KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory;
    private final StringPaginationCriteriaFactory paginationCriteriaFactory;
    private final KafkaConnectorPaginationCriteriaFactory kafkaConnectorPaginationCriteriaFactory;

    public GetKafkaConnectorsHandler(KafkaConnectorService kafkaConnectorService,
                                     KafkaConnectClusterContextFactory kafkaConnectClusterContextFactory,
                                     StringPaginationCriteriaFactory paginationCriteriaFactory,
                                     KafkaConnectorPaginationCriteriaFactory kafkaConnectorPaginationCriteriaFactory) {
        this.kafkaConnectorService = kafkaConnectorService;
        this.kafkaConnectClusterContextFactory = kafkaConnectClusterContextFactory;
        this.paginationCriteriaFactory = paginationCriteriaFactory;
        this.kafkaConnectorPaginationCriteriaFactory = kafkaConnectorPaginationCriteriaFactory;
    }

    @Override
    public String getOperationId() {
        return "getKafkaConnectors";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // All three factories read the same routing context and run synchronously before the
        // service call. An error thrown by any of them while parsing the request leaves handle
        // without reaching onFailure.
        kafkaConnectorService.getKafkaConnectorNameList(kafkaConnectClusterContextFactory.create(routingContext),
                        new CompositePaginationCriteria<>(paginationCriteriaFactory.create(routingContext),
                                kafkaConnectorPaginationCriteriaFactory.create(routingContext)))
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
