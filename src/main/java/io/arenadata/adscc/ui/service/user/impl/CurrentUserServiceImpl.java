/*
 * Builds the current user from the routing context's authenticated user, with the name taken by
 * UserUtil.userName, which falls back to "anonym". The returned future is already completed.
 */
package io.arenadata.adscc.ui.service.user.impl;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.CurrentUser;
import io.arenadata.adscc.ui.service.user.CurrentUserService;
import io.arenadata.adscc.ui.utils.UserUtil;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Service;

@Service
public class CurrentUserServiceImpl implements CurrentUserService {

    @Override
    public Future<CurrentUser> getCurrentUser(RoutingContext routingContext) {
        return Future.succeededFuture(new CurrentUser(UserUtil.userName(routingContext.user())));
    }
}
