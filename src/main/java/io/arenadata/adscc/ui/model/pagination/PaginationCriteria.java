package io.arenadata.adscc.ui.model.pagination;

import lombok.Data;

/**
 * Page, sorting and filter of a list request.
 *
 * @param <T> filter type
 */
@Data
public class PaginationCriteria<T> {
    private final Pagination page;
    private final Sorting sorting;
    private final T filter;
}
