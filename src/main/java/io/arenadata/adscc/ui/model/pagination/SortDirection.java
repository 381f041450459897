/*
 * Ascending or descending order for sorted, paginated queries.
 */
package io.arenadata.adscc.ui.model.pagination;

public enum SortDirection {
    ASC, DESC
}
