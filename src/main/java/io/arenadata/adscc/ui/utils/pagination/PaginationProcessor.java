/*
 * Turns a whole collection into the slice to be shown on one page.
 */
package io.arenadata.adscc.ui.utils.pagination;

import java.util.Collection;

public interface PaginationProcessor<T> {
    Collection<T> process(Collection<T> collection);
}
