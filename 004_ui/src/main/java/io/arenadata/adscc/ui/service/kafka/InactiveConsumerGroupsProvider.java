package io.arenadata.adscc.ui.service.kafka;

import io.arenadata.adscc.ui.model.application.state.ConsumerGroupMap;

import java.util.List;

public interface InactiveConsumerGroupsProvider {

    /**
     * Returns the group names judged inactive relative to the given map of active applications.
     */
    List<String> getInactiveGroups(ConsumerGroupMap activeApplications);
}
