package io.arenadata.adscc.ui.service.user;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.CurrentUser;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

/**
 * Resolves the user behind a request. It returns a Future so that implementations may look the
 * user up asynchronously.
 */
public interface CurrentUserService {

    /**
     * Текущий пользователь
     *
     * @param routingContext контекст маршрутизации
     * @return future current user
     */
    Future<CurrentUser> getCurrentUser(RoutingContext routingContext);

}
