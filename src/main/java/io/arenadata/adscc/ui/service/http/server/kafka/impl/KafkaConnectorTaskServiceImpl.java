/*
 * Handles two requests for a single Kafka Connect connector: restarting one of its tasks, and
 * listing its tasks together with each task's current status. Every public method first resolves
 * the Kafka Connect URL from the context's URL future. It then makes its calls through the shared
 * KafkaConnectClient and hands the outcome to the caller's future. For listing, the connector's
 * task list is fetched first. A status request is then issued for every task, and each pair is
 * merged by the factory.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.exceptions.kafka.KafkaConnectorNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaTaskActionNotFoundException;
import io.arenadata.adscc.ui.factory.object.KafkaConnectorTaskExtendedFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskAction;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskExtended;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectorTask;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorTaskContext;
import io.arenadata.adscc.ui.service.http.client.KafkaConnectClient;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaConnectorTaskService;
import io.vertx.core.CompositeFuture;
import io.vertx.core.Future;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class KafkaConnectorTaskServiceImpl implements KafkaConnectorTaskService {

    private final KafkaConnectClient kafkaConnectClient;
    private final KafkaConnectorTaskExtendedFactory kafkaConnectorTaskExtendedFactory;

    public KafkaConnectorTaskServiceImpl(KafkaConnectClient kafkaConnectClient,
                                         KafkaConnectorTaskExtendedFactory kafkaConnectorTaskExtendedFactory) {
        this.kafkaConnectClient = kafkaConnectClient;
        this.kafkaConnectorTaskExtendedFactory = kafkaConnectorTaskExtendedFactory;
    }

    /**
     * The outcome of executeTaskAction, success or failure, is passed on unchanged through a fresh
     * promise.
     */
    @Override
    public Future<Void> updateKafkaConnectorTaskState(KafkaConnectorTaskContext kafkaConnectorTaskContext) {
        return Future.future(promise ->
                executeTaskAction(kafkaConnectorTaskContext)
                        .onComplete(promise));
    }

    /**
     * Takes the URL first and only then sends the restart, so a failure to resolve the URL skips
     * the client call and fails the returned future.
     */
    private Future<Void> executeTaskAction(KafkaConnectorTaskContext kafkaConnectorTaskContext) {
        if (kafkaConnectorTaskContext.getKafkaConnectorTaskAction().equals(KafkaConnectorTaskAction.RESTART)) {
            return kafkaConnectorTaskContext.getUrl()
                    .compose(url -> kafkaConnectClient.restartKafkaConnectorTask(url,
                            kafkaConnectorTaskContext.getConnectorName(),
                            kafkaConnectorTaskContext.getTaskId()));
        } else {
            // Every action other than RESTART ends up here and fails without any request being
            // made.
            return Future.failedFuture(new KafkaTaskActionNotFoundException());
        }
    }

    /**
     * The chain is connector lookup, then its task list, then one status request per task. A
     * failure at any step fails the whole result.
     */
    @Override
    public Future<List<KafkaConnectorTaskExtended>> getKafkaConnectorTasks(KafkaConnectorContext kafkaConnectorContext) {
        return Future.future(promise ->
                kafkaConnectorContext.getUrl()
                        .compose(url -> getClientKafkaConnectorTasks(url, kafkaConnectorContext.getConnectorName())
                                .compose(tasks -> getKafkaConnectorTaskExtendedList(kafkaConnectorContext, tasks)))
                        .onComplete(promise));
    }

    /**
     * Keeps only the task list of the fetched connector and drops its other data.
     */
    private Future<List<ClientKafkaConnectorTask>> getClientKafkaConnectorTasks(String url,
                                                                                String connectorName) {
        return getClientKafkaConnector(url, connectorName)
                .map(ClientKafkaConnector::getTasks);
    }

    /**
     * Each status request resolves its URL again through the context's getUrl() instead of reusing
     * the URL already resolved by the caller.
     */
    private Future<List<KafkaConnectorTaskExtended>> getKafkaConnectorTaskExtendedList(KafkaConnectorContext kafkaConnectorContext,
                                                                                       List<ClientKafkaConnectorTask> kafkaConnectorTaskList) {
        // join waits for every status request to settle and fails if any one fails.
        // CompositeFuture::list returns the results in task order, and an empty task list gives an
        // empty result.
        return Future.join(kafkaConnectorTaskList.stream()
                        .map(task -> getKafkaConnectorTaskExtended(kafkaConnectorContext.getUrl(), task))
                        .toList())
                .map(CompositeFuture::list);
    }

    private Future<ClientKafkaConnector> getClientKafkaConnector(String url, String connectorName) {
        // Any failure of the client call is replaced by KafkaConnectorNotFoundException with the
        // connector name, and the original cause is not kept.
        return Future.future(promise ->
                kafkaConnectClient.getKafkaConnector(url, connectorName)
                        .onSuccess(result -> promise.complete(result))
                        .onFailure(fail -> promise.fail(new KafkaConnectorNotFoundException(connectorName)))
        );
    }

    /**
     * The connector name and task id for the status call come from the task entry itself, not from
     * the context.
     */
    private Future<KafkaConnectorTaskExtended> getKafkaConnectorTaskExtended(Future<String> activeUrl,
                                                                             ClientKafkaConnectorTask kafkaConnectorTask) {
        return activeUrl
                .compose(url -> kafkaConnectClient.getKafkaConnectorTaskStatus(url,
                        kafkaConnectorTask.getConnector(), kafkaConnectorTask.getTask())
                        .map(kafkaTaskStatus -> kafkaConnectorTaskExtendedFactory
                                .create(kafkaConnectorTask, kafkaTaskStatus)));
    }
}
