package io.arenadata.adscc.ui.factory.pagination;

import io.arenadata.adscc.ui.model.pagination.PaginationCriteria;
import lombok.Data;

/**
 * Composite pagination criteria container
 *
 * @param <B> filter for before pagination clause
 * @param <A> filter for after pagination clause
 */
@Data
public class CompositePaginationCriteria<B, A> {
    private final PaginationCriteria<B> before;
    private final PaginationCriteria<A> after;
}
