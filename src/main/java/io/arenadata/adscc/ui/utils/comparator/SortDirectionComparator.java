/*
 * Couples an ascending and a descending comparator so that callers can pick one by sort direction.
 */
package io.arenadata.adscc.ui.utils.comparator;

import io.arenadata.adscc.ui.model.pagination.SortDirection;

import java.util.Comparator;

public interface SortDirectionComparator<T> {

    Comparator<T> asc();

    Comparator<T> desc();

    /**
     * Only DESC selects descending; ASC and null both fall through to ascending.
     */
    default Comparator<T> get(SortDirection sortDirection) {
        return SortDirection.DESC == sortDirection ? desc() : asc();
    }

}
