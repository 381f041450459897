/*
 * Filters, sorts and pages in-memory string lists for paginated views. Both static helpers build a
 * case-insensitive substring predicate from the criteria's filter, or none when the filter is
 * null. contains then returns one page, while filterAndSort returns the whole sorted result
 * without paging. Both instance methods share filterStream and the same rule for direction.
 */
package io.arenadata.adscc.ui.utils.pagination;

import io.arenadata.adscc.ui.model.pagination.Pagination;
import io.arenadata.adscc.ui.model.pagination.PaginationCriteria;
import io.arenadata.adscc.ui.model.pagination.SortDirection;

import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.Stream;

import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@RequiredArgsConstructor
public class StringPaginationProcessor implements PaginationProcessor<String> {
    private final Pagination page;
    private final SortDirection sortDirection;
    private final Predicate<String> filter;

    /**
     * The filter text is lowercased once here and each element is lowercased in the predicate, so
     * "Ab" matches "xaby".
     */
    public static Collection<String> contains(PaginationCriteria<String> criteria, Collection<String> collection) {
        String filter = criteria.getFilter() != null ? criteria.getFilter().toLowerCase() : null;
        Predicate<String> stringPredicate = filter != null ? str -> str.toLowerCase().contains(filter) : null;
        return new StringPaginationProcessor(criteria.getPage(), criteria.getSorting().getDirection(), stringPredicate)
                .process(collection);
    }

    public static Collection<String> filterAndSort(PaginationCriteria<String> criteria, Collection<String> collection) {
        String filter = criteria.getFilter() != null ? criteria.getFilter().toLowerCase() : null;
        Predicate<String> stringPredicate = filter != null ? str -> str.toLowerCase().contains(filter) : null;
        return new StringPaginationProcessor(criteria.getPage(), criteria.getSorting().getDirection(), stringPredicate)
                .filterAndSort(collection);
    }

    @Override
    public Collection<String> process(Collection<String> collection) {
        // Only a non-null direction other than ASC reverses the order. For example, [b, a, c] with
        // DESC, offset 1 and limit 1 sorts to [c, b, a] and returns [b].
        return filterStream(collection)
                .sorted(sortDirection != null && SortDirection.ASC != sortDirection ? Comparator.reverseOrder() : Comparator.naturalOrder())
                .skip(page.getOffset())
                .limit(page.getLimit())
                .toList();
    }

    public Collection<String> filterAndSort(Collection<String> collection) {
        return filterStream(collection)
                .sorted(sortDirection != null && SortDirection.ASC != sortDirection ? Comparator.reverseOrder() : Comparator.naturalOrder())
                .toList();
    }

    private Stream<String> filterStream(Collection<String> collection) {
        Stream<String> stream = collection.stream();
        // A null filter keeps every element.
        stream = filter != null ? stream.filter(filter) : stream;
        return stream;
    }
}
