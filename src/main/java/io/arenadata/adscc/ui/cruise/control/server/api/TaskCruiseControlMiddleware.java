package io.arenadata.adscc.ui.cruise.control.server.api;

import io.arenadata.adscc.ui.cruise.control.model.UserTaskState;
import io.arenadata.adscc.ui.cruise.control.server.ApiResponse;
import io.vertx.core.Future;
import io.vertx.ext.web.RoutingContext;

import java.util.List;

/**
 * Operation behind the user tasks endpoint. The handler gives a default only to
 * fetchCompletedTask, which is false. maxEntries and every filter list arrive null when not sent,
 * and no limit or filter is applied before this call.
 */
public interface TaskCruiseControlMiddleware {

    /**
     * Return a list of user tasks
     * @param clientIps [Optional] Filter the list of user tasks by client ip (optional)
     * @param endpoints [Optional] Filter the list of user tasks by endpoint (optional)
     * @param maxEntries [Optional] Limit the maximum number of user tasks to return (optional)
     * @param requestTypes [Optional] Filter the list of user tasks by request type (optional)
     * @param userTaskIds [Optional] Return information regarding a list of particular tasks (optional)
     * @param fetchCompletedTask [Optional] If true, will fetch the completed task. (optional, default to false)
     */
    Future<ApiResponse<UserTaskState>> userTasks(RoutingContext routingContext, List<String> clientIps, List<String> endpoints, Long maxEntries, List<String> requestTypes, List<String> userTaskIds, Boolean fetchCompletedTask);

}
