/*
 * Maps each sortable column of a Kafka connector list to a pair of ascending and descending
 * comparators, and picks one from a Sorting request by uppercasing its sortBy key and asking the
 * matching constant for its direction.
 */
package io.arenadata.adscc.ui.utils.comparator;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorInfo;
import io.arenadata.adscc.ui.model.pagination.Sorting;

import java.util.Comparator;
import java.util.Map;

public enum KafkaConnectorInfoComparators implements SortDirectionComparator<KafkaConnectorInfo> {
    NAME(
            Comparator.comparing(o -> o.getName()),
            (o2, o1) -> o1.getName().compareTo(o2.getName())
    ),
    STATUS(
            Comparator.comparing(o -> o.getStatus().getState().getValue()),
            (o2, o1) -> o1.getStatus().getState().getValue().compareTo(o2.getStatus().getState().getValue())
    );


    /**
     * Keys must match the uppercased sortBy value, so "status" and "Status" both find STATUS.
     */
    private static final Map<String, SortDirectionComparator<KafkaConnectorInfo>> COMPARATORS = Map.of(
            NAME.name(), NAME,
            STATUS.name(), STATUS
    );

    private final Comparator<KafkaConnectorInfo> ascComparator;
    private final Comparator<KafkaConnectorInfo> descComparator;

    KafkaConnectorInfoComparators(Comparator<KafkaConnectorInfo> ascComparator, Comparator<KafkaConnectorInfo> descComparator) {
        this.ascComparator = ascComparator;
        this.descComparator = descComparator;
    }

    public static Comparator<KafkaConnectorInfo> get(Sorting sorting) {
        return COMPARATORS
                .get(sorting.getSortBy().toUpperCase())
                .get(sorting.getDirection());
    }

    @Override
    public Comparator<KafkaConnectorInfo> asc() {
        return ascComparator;
    }

    @Override
    public Comparator<KafkaConnectorInfo> desc() {
        return descComparator;
    }
}
