/*
 * Serves the user-tasks endpoint. It gets a Cruise Control client for the request, joins each list
 * filter into a single value with asJoinedList, and calls the client's userTasks operation. The
 * returned state is mapped with TaskInfoMapper and wrapped in an ApiResponse. routerMounter
 * attaches the handler so requests reach userTasks. A failure at any stage fails the returned
 * Future and skips the later steps.
 */
package io.arenadata.adscc.cruise.control.service.task;

import io.arenadata.adscc.cruise.control.http.CruiseControlMiddleware;
import io.arenadata.adscc.cruise.control.service.CruiseControlClientOperations;
import io.arenadata.adscc.ui.cruise.control.model.UserTaskState;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.arenadata.adscc.ui.cruise.control.server.api.TaskCruiseControlMiddleware;
import io.arenadata.adscc.ui.cruise.control.server.api.TaskCruiseControlMiddlewareHandler;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class TaskMiddleware implements TaskCruiseControlMiddleware, CruiseControlMiddleware {

    private final CruiseControlClientOperations clientOperations;
    private final TaskInfoMapper taskInfoMapper;

    @Override
    public Future<ApiResponse<UserTaskState>> userTasks(RoutingContext routingContext, List<String> clientIps,
                                                        List<String> endpoints, Long maxEntries,
                                                        List<String> requestTypes, List<String> userTaskIds,
                                                        Boolean fetchCompletedTask) {
        // The four list filters (client IPs, endpoints, request types and task ids) are joined
        // through asJoinedList before the call, while maxEntries and fetchCompletedTask pass
        // through unchanged. The literal true, false and the two nulls are the same for every
        // request and cannot be set by callers.
        return clientOperations.getCruiseControlClient(routingContext)
                .compose(client -> client.userTasks(clientOperations.asJoinedList(clientIps),
                        clientOperations.asJoinedList(endpoints),
                        maxEntries,
                        clientOperations.asJoinedList(requestTypes),
                        clientOperations.asJoinedList(userTaskIds),
                        true,
                        fetchCompletedTask,
                        false,
                        null,
                        null))
                .map(taskInfoMapper::toAdsccModel)
                .map(ApiResponse::new);
    }

    /**
     * Builds a new handler around this bean on each call; mounting happens only when the returned
     * lambda is given a router builder.
     */
    @Override
    public RoterMounter routerMounter() {
        TaskCruiseControlMiddlewareHandler handler = new TaskCruiseControlMiddlewareHandler(this);
        return routerBuilder -> handler.mount(routerBuilder);
    }
}
