package io.arenadata.adscc.ui.service.kafka;

import io.arenadata.adscc.ui.model.application.state.ConsumerGroupMap;

import java.util.List;

public interface InactiveConsumerGroupsProvider {

    /**
     * Returns the group names judged inactive from the given consumer groups' committed offsets.
     */
    List<String> getInactiveGroups(ConsumerGroupMap consumerGroupsOffsets);
}
