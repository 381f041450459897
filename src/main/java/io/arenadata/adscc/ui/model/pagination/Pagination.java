/*
 * Immutable limit and offset pair; Lombok generates getters, equality and toString.
 */
package io.arenadata.adscc.ui.model.pagination;

import lombok.Data;

@Data
public class Pagination {
    private final int limit;
    private final long offset;

    public Pagination(int limit, long offset) {
        this.limit = limit;
        this.offset = offset;
    }
}
