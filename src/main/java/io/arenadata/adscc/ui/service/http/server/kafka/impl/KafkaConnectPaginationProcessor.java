/*
 * Turns a collection of connector infos into one page by applying an optional predicate, a sort by
 * name and an offset/limit window. The static filter method builds a processor from the criteria's
 * page, sort direction and filter, then runs process. process filters first, then sorts, then
 * skips and limits, so the window is taken over the sorted, filtered items.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorInfo;
import io.arenadata.adscc.ui.model.pagination.Pagination;
import io.arenadata.adscc.ui.model.pagination.PaginationCriteria;
import io.arenadata.adscc.ui.model.pagination.SortDirection;
import io.arenadata.adscc.ui.utils.pagination.PaginationProcessor;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class KafkaConnectPaginationProcessor implements PaginationProcessor<KafkaConnectorInfo> {
    private final Pagination page;
    private final SortDirection sortDirection;
    /**
     * A null filter lets every item through, and a null sort direction means ascending.
     */
    private final Predicate<KafkaConnectorInfo> filter;

    public static List<KafkaConnectorInfo> filter(PaginationCriteria<Predicate<KafkaConnectorInfo>> criteria,
                                                  Collection<KafkaConnectorInfo> collection) {
        // The cast holds because process ends with Stream.toList, which returns a List; that list
        // is unmodifiable.
        return (List<KafkaConnectorInfo>) new KafkaConnectPaginationProcessor(criteria.getPage(),
                criteria.getSorting().getDirection(),
                criteria.getFilter()
        ).process(collection);
    }

    @Override
    public Collection<KafkaConnectorInfo> process(Collection<KafkaConnectorInfo> collection) {
        // Sorting is ascending by name unless the direction is non-null and not ASC. Names are
        // compared with compareTo, so a null name throws. Example: names a, b, c, d, e with a
        // descending direction, offset 1 and limit 2 give d, c.
        return filterStream(collection)
                .sorted(sortDirection == null || SortDirection.ASC == sortDirection
                        ? Comparator.comparing(KafkaConnectorInfo::getName)
                        : (c1, c2) -> c2.getName().compareTo(c1.getName()))
                .skip(page.getOffset())
                .limit(page.getLimit())
                .toList();
    }

    private Stream<KafkaConnectorInfo> filterStream(Collection<KafkaConnectorInfo> collection) {
        Stream<KafkaConnectorInfo> stream = collection.stream();
        stream = filter != null ? stream.filter(filter) : stream;
        return stream;
    }

    public KafkaConnectPaginationProcessor(Pagination page,
                                           SortDirection sortDirection,
                                           Predicate<KafkaConnectorInfo> filter) {
        this.page = page;
        this.sortDirection = sortDirection;
        this.filter = filter;
    }
}
