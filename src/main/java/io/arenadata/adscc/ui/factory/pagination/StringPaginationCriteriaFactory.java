/*
 * Supplies a plain string filter for pagination. It takes one value of the 'filter' query
 * parameter, or else one value of 'name', or null when neither parameter is present.
 */
package io.arenadata.adscc.ui.factory.pagination;

import io.vertx.ext.web.RoutingContext;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
public class StringPaginationCriteriaFactory extends PaginationCriteriaFactory<String> {

    @Override
    protected String getFilter(RoutingContext context) {
        return context.queryParam("filter").stream()
                .filter(Objects::nonNull).findAny()
                .orElse(context.queryParam("name").stream()
                        .filter(Objects::nonNull).findAny()
                        .orElse(null));
    }
}
