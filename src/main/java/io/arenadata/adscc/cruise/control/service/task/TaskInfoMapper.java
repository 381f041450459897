/*
 * Declares conversions of Cruise Control user-task data from the client model to the UI model;
 * TaskMiddleware applies them to the userTasks response.
 */
package io.arenadata.adscc.cruise.control.service.task;

import io.arenadata.adscc.ui.cruise.control.model.UserTaskInfo;
import io.arenadata.adscc.ui.cruise.control.model.UserTaskState;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.ERROR)
public interface TaskInfoMapper {

    /**
     * The source spells this property requestURL, which matching by name would not pair with
     * requestUrl.
     */
    @Mapping(target = "requestUrl", source = "requestURL")
    UserTaskInfo toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.UserTaskInfo userTaskInfo);

    UserTaskState toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.UserTaskState userTaskState);
}
