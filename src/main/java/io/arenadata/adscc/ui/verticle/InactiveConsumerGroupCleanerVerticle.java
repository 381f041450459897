/*
 * Periodically removes inactive consumer groups from every Kafka cluster. Each tick asks the event
 * bus for the current application state, decodes it from JSON, and hands each cluster's consumer
 * group offsets to InactiveConsumerGroupsProvider. The resulting group names are then deleted
 * through that cluster's admin client. A tick whose state request fails is skipped without
 * logging.
 */
package io.arenadata.adscc.ui.verticle;

import io.arenadata.adscc.ui.model.application.state.ApplicationState;
import io.arenadata.adscc.ui.model.application.state.ApplicationStateRouters;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterState;
import io.arenadata.adscc.ui.service.kafka.InactiveConsumerGroupsProvider;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.json.Json;
import io.vertx.kafka.admin.KafkaAdminClient;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public class InactiveConsumerGroupCleanerVerticle extends AbstractVerticle {
    private static final Logger log = LoggerFactory.getLogger(InactiveConsumerGroupCleanerVerticle.class);

    private final KafkaAdminClientProvider kafkaAdminClientProvider;
    private final InactiveConsumerGroupsProvider inactiveConsumerGroupsProvider;
    /**
     * Interval between checks, in milliseconds, as required by Vert.x setPeriodic.
     */
    private final long staleGroupsCheckPeriod;

    public void start() {
        // An initial delay of 0 runs the first check at once; later checks follow every
        // staleGroupsCheckPeriod.
        vertx.setPeriodic(0L, staleGroupsCheckPeriod, id -> deleteInactiveStreamingConsumerGroups());
    }

    private void deleteInactiveStreamingConsumerGroups() {
        getApplicationState()
                .onSuccess(this::deleteInactiveStreamingConsumerGroups);
    }

    private void deleteInactiveStreamingConsumerGroups(ApplicationState applicationState) {
        // Clusters with no admin client from the provider are skipped rather than failing the
        // whole pass.
        applicationState.getKafkaClustersState().forEach(clusterState ->
                Optional.ofNullable(kafkaAdminClientProvider.get(clusterState.getKafkaClusterName()))
                        .ifPresent(adminClient -> deleteInactiveStreamingConsumerGroups(clusterState, adminClient)));
    }

    private void deleteInactiveStreamingConsumerGroups(KafkaClusterState clusterState, KafkaAdminClient kafkaAdminClient) {
        List<String> groupsToDelete = inactiveConsumerGroupsProvider.getInactiveGroups(clusterState.getConsumerGroupTopicPartitionOffsets());
        // Returning early avoids a delete call with an empty group list.
        if (groupsToDelete.isEmpty()) {
            return;
        }

        // The catch handles exceptions thrown while issuing the request, and onFailure handles a
        // request that fails later.
        try {
            log.debug("Deleting inactive streaming consumer groups: {}", groupsToDelete);
            kafkaAdminClient.deleteConsumerGroups(groupsToDelete)
                    .onFailure(error -> log.error("Error deleting inactive streaming consumer groups {}", groupsToDelete, error));
        } catch (Exception exception) {
            log.error("Error deleting inactive streaming consumer groups {}", groupsToDelete, exception);
        }
    }

    private Future<ApplicationState> getApplicationState() {
        // The request carries a null body, and the reply body is turned into a string before
        // decoding it into ApplicationState.
        return vertx.eventBus().request(ApplicationStateRouters.APPLICATION_STATE_GET.getPath(), null)
                .map(message -> Json.decodeValue(message.body().toString(), ApplicationState.class));
    }


}
