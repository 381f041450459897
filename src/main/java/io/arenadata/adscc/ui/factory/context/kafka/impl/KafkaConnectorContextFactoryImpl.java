/*
 * Builds a connector context for create and lifecycle requests. When the body holds a non-empty
 * JSON object, it is read as a new connector definition: its name, a DTO with name and config, and
 * an action derived from its initial state go into the context. Otherwise the connector name comes
 * from the path, and the action comes from the optional action path parameter. In both cases the
 * cluster URL and names come from the shared cluster context factory.
 */
package io.arenadata.adscc.ui.factory.context.kafka.impl;

import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorContextFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorAction;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.NewKafkaConnector;
import io.arenadata.adscc.ui.model.client.kafka.connect.ClientNewKafkaConnector;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorContext;
import io.vertx.ext.web.RequestBody;
import io.vertx.ext.web.RoutingContext;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorContextFactoryImpl implements KafkaConnectorContextFactory {
    private final KafkaConnectClusterContextFactory clusterContextFactory;

    public KafkaConnectorContextFactoryImpl(KafkaConnectClusterContextFactory clusterContextFactory) {
        this.clusterContextFactory = clusterContextFactory;
    }

    @Override
    public KafkaConnectorContext create(RoutingContext ctx) {
        var kafkaConnectClusterContext = clusterContextFactory.create(ctx);
        // This value is read up front but used only on the no-body branch; when a body is present,
        // the name from the JSON wins over the path.
        var connectorName = ctx.pathParam("connectorName");

        NewKafkaConnector newKafkaConnector = getNewKafkaConnector(ctx);
        if (newKafkaConnector != null) {
            return new KafkaConnectorContext(
                kafkaConnectClusterContext.getUrl(),
                kafkaConnectClusterContext.getClusterName(),
                kafkaConnectClusterContext.getConnectClusterName(),
                newKafkaConnector.getName(),
                toConnectDto(newKafkaConnector),
                getActionFromBody(newKafkaConnector));
        } else {
            return new KafkaConnectorContext(
                kafkaConnectClusterContext.getUrl(),
                kafkaConnectClusterContext.getClusterName(),
                kafkaConnectClusterContext.getConnectClusterName(),
                connectorName,
                getActionFromParams(ctx));
        }
    }

    /**
     * A missing body, a body that yields no JSON object, or an empty {} all give null, which
     * selects the path-based branch; any other JSON is bound to NewKafkaConnector.
     */
    private NewKafkaConnector getNewKafkaConnector(RoutingContext ctx) {
        return Optional.ofNullable(ctx.body())
            .map(RequestBody::asJsonObject)
            .filter(json -> !json.isEmpty())
            .map(json -> json.mapTo(NewKafkaConnector.class))
            .orElse(null);
    }

    /**
     * Maps the requested initial state to an action: PAUSED gives PAUSE and RUNNING gives RESUME,
     * while STOPPED and a missing state both give STOP.
     */
    private KafkaConnectorAction getActionFromBody(NewKafkaConnector newKafkaConnector) { //NOSONAR
        return switch (newKafkaConnector.getInitialState()) {
            case null -> KafkaConnectorAction.STOP;
            case PAUSED -> KafkaConnectorAction.PAUSE;
            case RUNNING -> KafkaConnectorAction.RESUME;
            case STOPPED -> KafkaConnectorAction.STOP;
        };
    }

    /**
     * Returns a null action when the route has no action parameter; otherwise the raw string goes
     * through KafkaConnectorAction.fromValue.
     */
    private KafkaConnectorAction getActionFromParams(RoutingContext ctx) {
        return Optional.ofNullable(ctx.pathParam("action"))
            .map(KafkaConnectorAction::fromValue)
            .orElse(null);
    }

    /**
     * Only the name and config are copied into the client DTO; the initial state travels
     * separately as the context's action.
     */
    private ClientNewKafkaConnector toConnectDto(NewKafkaConnector newKafkaConnector) {
        return new ClientNewKafkaConnector(newKafkaConnector.getName(), newKafkaConnector.getConfig());
    }
}
