/*
 * Declares asynchronous connector operations against a Connect cluster: listing, lookup, creation,
 * state change, deletion, and reading, updating or resetting offsets. Most calls take a connector
 * context. Listing takes either a cluster name or a cluster context, and the offset update takes
 * its own context.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.factory.pagination.CompositePaginationCriteria;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnector;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorInfo;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorOffsetsInfo;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorOffsetsUpdateResponse;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorOffsetsUpdateContext;
import io.vertx.core.Future;

import java.util.List;
import java.util.function.Predicate;

public interface KafkaConnectorService {

    /**
     * This name has two overloads: this one takes only a cluster name and yields plain names.
     */
    Future<List<String>> getKafkaConnectorNameList(String clusterName);

    Future<KafkaConnector> getKafkaConnector(KafkaConnectorContext context);

    /**
     * This paged overload takes a criteria object typed over a String and a predicate on connector
     * info. It yields info objects instead of plain names.
     */
    Future<List<KafkaConnectorInfo>> getKafkaConnectorNameList(KafkaConnectClusterContext context, CompositePaginationCriteria<String, Predicate<KafkaConnectorInfo>> criteria);

    Future<KafkaConnector> createKafkaConnector(KafkaConnectorContext context);

    Future<Void> updateKafkaConnectorState(KafkaConnectorContext context);

    Future<Void> deleteKafkaConnector(KafkaConnectorContext context);

    Future<KafkaConnectorOffsetsInfo> getKafkaConnectorOffsets(KafkaConnectorContext context);

    /**
     * Both update and reset complete with the same offsets update response type.
     */
    Future<KafkaConnectorOffsetsUpdateResponse> updateKafkaConnectorOffsets(KafkaConnectorOffsetsUpdateContext context);

    /**
     * Reset needs only the connector context, not an update context.
     */
    Future<KafkaConnectorOffsetsUpdateResponse> resetKafkaConnectorOffsets(KafkaConnectorContext context);
}
