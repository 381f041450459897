/*
 * Builds the filter part of pagination criteria for connector listings from query parameters. The
 * filter is a predicate that keeps a connector only if it passes both a type check and a status
 * check.
 */
package io.arenadata.adscc.ui.factory.pagination;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorInfo;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskStatus;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorType;
import io.vertx.ext.web.RoutingContext;

import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorPaginationCriteriaFactory extends PaginationCriteriaFactory<Predicate<KafkaConnectorInfo>> {

    @Override
    protected Predicate<KafkaConnectorInfo> getFilter(RoutingContext context) {
        // allMatch combines the two checks with AND, so every predicate must accept the connector.
        // Both predicates are rebuilt from the context each time the returned predicate is tested,
        // so the context is read while filtering and not only here.
        return info -> Stream.of(getPredicateByType(context), getPredicateByStatus(context))
                .allMatch(predicate -> predicate.test(info));
    }

    private Predicate<KafkaConnectorInfo> getPredicateByType(RoutingContext context) {
        Set<KafkaConnectorType> expectedTypes = context.queryParam("type").stream()
                .map(KafkaConnectorType::fromValue)
                .collect(Collectors.toSet());
        // Repeated 'type' values act as OR. With no 'type' parameter the set is empty and every
        // connector passes.
        return expectedTypes.isEmpty() ? ignore -> true : info -> expectedTypes.contains(info.getType());
    }

    private Predicate<KafkaConnectorInfo> getPredicateByStatus(RoutingContext context) {
        Set<KafkaConnectorTaskStatus> expectedStatuses = context.queryParam("status").stream()
                .map(KafkaConnectorTaskStatus::fromValue)
                .collect(Collectors.toSet());
        // Compares the state inside the connector's status with every 'status' value. As with
        // type, no parameter means no restriction.
        return expectedStatuses.isEmpty() ?
                ignore -> true : info -> expectedStatuses.contains(info.getStatus().getState());
    }
}
