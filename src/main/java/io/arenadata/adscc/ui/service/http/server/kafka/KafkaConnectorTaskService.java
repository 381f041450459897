/*
 * Declares asynchronous task operations for a connector. A task state update is driven by a
 * task-level context, and the task listing is driven by the connector context.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskExtended;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorTaskContext;
import io.vertx.core.Future;

import java.util.List;

public interface KafkaConnectorTaskService {

    Future<Void> updateKafkaConnectorTaskState(KafkaConnectorTaskContext context);

    Future<List<KafkaConnectorTaskExtended>> getKafkaConnectorTasks(KafkaConnectorContext context);
}
