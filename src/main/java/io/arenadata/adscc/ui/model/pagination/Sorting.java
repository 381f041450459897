package io.arenadata.adscc.ui.model.pagination;

import lombok.Data;

/**
 * Sort direction and the name of the field to sort by.
 */
@Data
public class Sorting {
    private final SortDirection direction;
    private final String sortBy;
}
