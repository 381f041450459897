/*
 * Builds the context for one task of a Kafka Connect connector from an HTTP route. The URL and
 * cluster names come from the cluster context factory, and the connector name, task number and
 * task action come from the route's path parameters.
 */
package io.arenadata.adscc.ui.factory.context.kafka.impl;

import io.arenadata.adscc.ui.exceptions.kafka.KafkaTaskActionNotFoundException;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorTaskContextFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskAction;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectClusterContext;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorTaskContext;
import io.vertx.ext.web.RoutingContext;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorTaskContextFactoryImpl implements KafkaConnectorTaskContextFactory {
    private final KafkaConnectClusterContextFactory clusterContextFactory;

    public KafkaConnectorTaskContextFactoryImpl(KafkaConnectClusterContextFactory clusterContextFactory) {
        this.clusterContextFactory = clusterContextFactory;
    }

    @Override
    public KafkaConnectorTaskContext create(RoutingContext ctx) {
        // The cluster context is built first, so any failure it raises comes before the task path
        // parameters are read.
        KafkaConnectClusterContext kafkaConnectClusterContext = clusterContextFactory.create(ctx);
        String connectorName = ctx.pathParam("connectorName");
        String taskId = ctx.pathParam("taskId");
        return new KafkaConnectorTaskContext(
                kafkaConnectClusterContext.getUrl(),
                kafkaConnectClusterContext.getClusterName(),
                kafkaConnectClusterContext.getConnectClusterName(),
                connectorName,
                Integer.parseInt(taskId),
                getKafkaConnectorTaskAction(ctx));
    }

    /**
     * Two cases map to the same KafkaTaskActionNotFoundException: a null or empty taskAction,
     * since StringUtils.isEmpty covers both, and any exception from fromValue. Callers therefore
     * see one error type for every bad action.
     */
    private KafkaConnectorTaskAction getKafkaConnectorTaskAction(RoutingContext ctx) {
        String taskAction = ctx.pathParam("taskAction");
        if (StringUtils.isEmpty(taskAction)) {
            throw new KafkaTaskActionNotFoundException();
        } else {
            try {
                return KafkaConnectorTaskAction.fromValue(taskAction);
            } catch (Exception e) {
                throw new KafkaTaskActionNotFoundException();
            }
        }
    }
}
