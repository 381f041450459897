package io.arenadata.adscc.ui.factory.pagination;

import io.arenadata.adscc.ui.model.pagination.Pagination;
import io.arenadata.adscc.ui.model.pagination.PaginationCriteria;
import io.arenadata.adscc.ui.model.pagination.SortDirection;
import io.arenadata.adscc.ui.model.pagination.Sorting;
import io.vertx.ext.web.RoutingContext;

import java.util.Objects;

/**
 * Pagination criteria factory base class
 *
 * @param <T> filter type
 */
public abstract class PaginationCriteriaFactory<T> {
    /**
     * These defaults apply when "limit" or "order" is absent. An absent "offset" becomes 0 and an
     * absent "sort" becomes "name".
     */
    public static final int DEFAULT_PAGE_LIMIT = 10;
    public static final SortDirection DEFAULT_SORT_DIRECTION = SortDirection.ASC;

    /**
     * Create pagination criteria
     *
     * @param context routing context
     * @return pagination criteria
     */
    public PaginationCriteria<T> create(RoutingContext context) {
        // Page, sorting and filter are each read separately from the same query string.
        return new PaginationCriteria<>(getPage(context), getSorting(context), getFilter(context));
    }

    /**
     * Get pagination
     *
     * @param context routing context
     * @return pagination
     */
    protected Pagination getPage(RoutingContext context) {
        // A non-numeric limit or offset throws NumberFormatException rather than falling back to
        // the default. If a parameter is repeated, findAny picks one of its values. For example,
        // ?limit=25&offset=50 gives Pagination(25, 50), and no parameters give Pagination(10, 0).
        int limit = context.queryParam("limit").stream()
                .filter(Objects::nonNull).findAny()
                .map(Integer::parseInt).orElse(DEFAULT_PAGE_LIMIT);
        long offset = context.queryParam("offset").stream()
                .filter(Objects::nonNull).findAny()
                .map(Long::parseLong)
                .orElse(0L);
        return new Pagination(limit, offset);
    }

    /**
     * Get sorting for pagination
     *
     * @param context routing context
     * @return sorting
     */
    protected Sorting getSorting(RoutingContext context) {
        // The value is upper-cased first, so "desc" maps to DESC. A name that is not a
        // SortDirection constant throws IllegalArgumentException.
        SortDirection order = context.queryParam("order").stream()
                .filter(Objects::nonNull).findAny()
                .map(value -> SortDirection.valueOf(value.toUpperCase())).orElse(DEFAULT_SORT_DIRECTION);
        // The sort field name is passed on unchecked.
        String sort = context.queryParam("sort").stream()
                .filter(Objects::nonNull).findAny()
                .orElse("name");
        return new Sorting(order, sort);
    }

    /**
     * Get pagination filter
     *
     * @param context routing context
     * @return pagination filter
     */
    protected abstract T getFilter(RoutingContext context);
}
