/*
 * Builds the context for a connector offsets update. The JSON body is bound to
 * KafkaConnectorOffsetsUpdateRequest, and each entry becomes a KafkaConnectorOffsets that keeps
 * its partition and offset in body order. The cluster URL and names then come from the shared
 * cluster context factory, and the connector name comes from the path.
 */
package io.arenadata.adscc.ui.factory.context.kafka.impl;

import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectClusterContextFactory;
import io.arenadata.adscc.ui.factory.context.kafka.KafkaConnectorOffsetsContextFactory;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorOffsetsUpdateRequest;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorOffsets;
import io.arenadata.adscc.ui.model.context.kafka.KafkaConnectorOffsetsUpdateContext;
import io.vertx.ext.web.RoutingContext;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class KafkaConnectorOffsetsContextFactoryImpl implements KafkaConnectorOffsetsContextFactory {
    private final KafkaConnectClusterContextFactory clusterContextFactory;

    public KafkaConnectorOffsetsContextFactoryImpl(KafkaConnectClusterContextFactory clusterContextFactory) {
        this.clusterContextFactory = clusterContextFactory;
    }

    @Override
    public KafkaConnectorOffsetsUpdateContext createFromUpdateRequest(RoutingContext ctx) {
        // The body is parsed before the cluster context is built, so a missing body fails with
        // BadRequestException before any cluster URL is resolved.
        return createContext(ctx, getOffsetsFromUpdateRequest(ctx));
    }

    private List<KafkaConnectorOffsets> getOffsetsFromUpdateRequest(RoutingContext ctx) {
        // A body that yields no JSON object raises BadRequestException; an empty offsets array
        // yields an empty unmodifiable list from toList().
        return Optional.ofNullable(ctx.body().asJsonObject())
            .map(v -> v.mapTo(KafkaConnectorOffsetsUpdateRequest.class).getOffsets().stream()
                .map(o -> new KafkaConnectorOffsets(o.getPartition(), o.getOffset()))
                .toList())
            .orElseThrow(() -> new BadRequestException("KafkaConnectorOffsetsUpdateRequest must not be null"));
    }

    private KafkaConnectorOffsetsUpdateContext createContext(RoutingContext ctx,
                                                            List<KafkaConnectorOffsets> offsets) {
        var kafkaConnectClusterContext = clusterContextFactory.create(ctx);
        String connectorName = ctx.pathParam("connectorName");
        return new KafkaConnectorOffsetsUpdateContext(
                kafkaConnectClusterContext.getUrl(),
                kafkaConnectClusterContext.getClusterName(),
                kafkaConnectClusterContext.getConnectClusterName(),
                connectorName,
                offsets
        );
    }
}
