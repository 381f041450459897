/*
 * Implements TaskInfoMapper by copying each property from the client user-task model into new UI
 * objects. The state-level toAdsccModel walks the task list through
 * userTaskInfoListToUserTaskInfoList. That method calls the per-task toAdsccModel, which
 * translates the status enum through statusEnumToUserTaskStatus. A null input at any of these
 * levels gives null instead of an exception.
 */
package io.arenadata.adscc.cruise.control.service.task;

import io.arenadata.adscc.ui.cruise.control.model.UserTaskInfo;
import io.arenadata.adscc.ui.cruise.control.model.UserTaskState;
import io.arenadata.adscc.ui.cruise.control.model.UserTaskStatus;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TaskInfoMapperImpl implements TaskInfoMapper {

    @Override
    public UserTaskInfo toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.UserTaskInfo taskInfo) {
        if ( taskInfo == null ) {
            return null;
        }

        UserTaskInfo userTaskInfo = new UserTaskInfo();

        // requestURL is copied into requestUrl; the other copied fields have the same names on
        // both sides.
        userTaskInfo.setRequestUrl( taskInfo.getRequestURL() );
        userTaskInfo.setUserTaskId( taskInfo.getUserTaskId() );
        userTaskInfo.setClientIdentity( taskInfo.getClientIdentity() );
        userTaskInfo.setStartMs( taskInfo.getStartMs() );
        // Status is the only field converted rather than copied, because the two sides use
        // different enum types.
        userTaskInfo.setStatus( statusEnumToUserTaskStatus( taskInfo.getStatus() ) );
        userTaskInfo.setOriginalResponse( taskInfo.getOriginalResponse() );

        return userTaskInfo;
    }

    @Override
    public UserTaskState toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.UserTaskState state) {
        if ( state == null ) {
            return null;
        }

        UserTaskState userTaskState = new UserTaskState();

        // The task list is rebuilt rather than shared, so the result holds new UserTaskInfo
        // objects.
        userTaskState.setUserTasks( userTaskInfoListToUserTaskInfoList( state.getUserTasks() ) );
        userTaskState.setVersion( state.getVersion() );

        return userTaskState;
    }

    protected UserTaskStatus statusEnumToUserTaskStatus(io.arenadata.adscc.ui.cruise.control.client.model.UserTaskInfo.StatusEnum statusEnum) {
        if ( statusEnum == null ) {
            return null;
        }

        UserTaskStatus userTaskStatus;

        // Constants are matched one by one. A StatusEnum constant outside these four reaches
        // default and throws IllegalArgumentException, which fails the whole conversion.
        switch ( statusEnum ) {
            case ACTIVE: userTaskStatus = UserTaskStatus.ACTIVE;
            break;
            case IN_EXECUTION: userTaskStatus = UserTaskStatus.IN_EXECUTION;
            break;
            case COMPLETED: userTaskStatus = UserTaskStatus.COMPLETED;
            break;
            case COMPLETED_WITH_ERROR: userTaskStatus = UserTaskStatus.COMPLETED_WITH_ERROR;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + statusEnum );
        }

        return userTaskStatus;
    }

    protected List<UserTaskInfo> userTaskInfoListToUserTaskInfoList(List<io.arenadata.adscc.ui.cruise.control.client.model.UserTaskInfo> list) {
        if ( list == null ) {
            return null;
        }

        // The new list is sized to the source, and a null element maps to null. For example, three
        // tasks with one null give three entries, one of them null, in the same order.
        List<UserTaskInfo> userTaskInfos = new ArrayList<>( list.size() );

        for ( io.arenadata.adscc.ui.cruise.control.client.model.UserTaskInfo userTaskInfo : list ) {
            userTaskInfos.add( toAdsccModel( userTaskInfo ) );
        }

        return userTaskInfos;
    }
}
