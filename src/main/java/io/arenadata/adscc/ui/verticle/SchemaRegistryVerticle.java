/*
 * Keeps an in-memory cache of schema registry subjects for each Kafka cluster and serves it over
 * the event bus. A periodic update fetches subjects for every cluster that has schema registry
 * settings, trying the configured URLs in order, and stores them by cluster name and subject name.
 * Two consumers answer from that cache: one returns all of a cluster's subjects, the other a
 * single subject. A cluster whose fetch failed is stored with an empty map, which the list handler
 * reports as 503.
 */
package io.arenadata.adscc.ui.verticle;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.configuration.properties.VerticleProperties;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterStateRequest;
import io.arenadata.adscc.ui.model.application.state.SchemaRegistryStateRouters;
import io.arenadata.adscc.ui.model.application.state.dto.SchemaRegistrySubjectRequest;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistryConnectionProperties;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySubjectDto;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryStateService;
import io.vertx.core.AbstractVerticle;
import io.vertx.core.Future;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.Json;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RequiredArgsConstructor
public class SchemaRegistryVerticle extends AbstractVerticle {
    private static final Logger log = LoggerFactory.getLogger(SchemaRegistryVerticle.class);
    /**
     * Outer key is the cluster name, inner key is the subject name. An empty inner map marks a
     * failed fetch, and a missing outer key means the cluster has not been loaded or has no schema
     * registry.
     */
    private final Map<String, Map<String, SchemaRegistrySubjectDto>> clusterSubjectMap = new HashMap<>();

    private final KafkaProperties kafkaProperties;
    private final VerticleProperties.SchemaRegistryStateVerticleProperties properties;
    private final SchemaRegistryStateService schemaRegistryStateService;

    @Override
    public void start() throws Exception {
        // The first update starts at once, but until it completes every cluster is still missing
        // from the map and requests get 404.
        vertx.setPeriodic(0, properties.getUpdatePeriodMs(), ar -> update());
        vertx.eventBus().consumer(SchemaRegistryStateRouters.SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET.getPath(), this::replySchemaRegistryState);
        vertx.eventBus().consumer(SchemaRegistryStateRouters.SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET_DETAILS.getPath(), this::replySchemaRegistrySubjectDetails);
    }

    private void update() {
        // Future.join waits for every cluster's fetch; the completion message is logged only if
        // all of them succeeded.
        Future.join(kafkaProperties.getClusters().stream()
                .filter(kafkaClusterProperties -> kafkaClusterProperties.getSchemaRegistry() != null)
                .map(kafkaClusterProperties -> getSchemaRegistrySubjects(kafkaClusterProperties.getSchemaRegistry(), 0)
                        .onSuccess(result -> clusterSubjectMap.put(kafkaClusterProperties.getName(), result.stream().collect(Collectors.toMap(SchemaRegistrySubjectDto::name, Function.identity()))))
                        .onFailure(error -> {
                            log.error("Can't update schema registry subjects for cluster {}", kafkaClusterProperties.getName());
                            // An empty map replaces any earlier subjects, so data from an older
                            // update is not served after a failed one.
                            clusterSubjectMap.put(kafkaClusterProperties.getName(), Map.of());
                        }))
                .toList()).onSuccess(compositeFuture -> log.info("Schema registry state update completed."));
    }

    /**
     * Tries the URL at index and moves to the next one on failure. For example, with URLs [u0,
     * u1], a failure on u0 tries u1, and if u1 also fails the future fails with u1's cause. An
     * index past the end, for example an empty URL list, fails with the "do not exist" message.
     */
    private Future<Collection<SchemaRegistrySubjectDto>> getSchemaRegistrySubjects(KafkaProperties.SchemaRegistryProperties schemaRegistryProperties, int index) {
        return Optional.ofNullable(index < schemaRegistryProperties.getUrls().size() ? schemaRegistryProperties.getUrls().get(index) : null)
                .map(url -> schemaRegistryStateService.get(new SchemaRegistryConnectionProperties(url, schemaRegistryProperties.getUsername(), schemaRegistryProperties.getPassword()))
                        .transform(result -> {
                            if (result.succeeded()) {
                                return Future.succeededFuture(result.result());
                            }
                            log.error(result.cause().getMessage(), result.cause());
                            // fall back to the next configured URL, if any
                            return index + 1 < schemaRegistryProperties.getUrls().size() ? getSchemaRegistrySubjects(schemaRegistryProperties, index + 1) : Future.failedFuture(result.cause());
                        })).orElseGet(() -> Future.failedFuture("Schema registry properties do not exist"));
    }

    /**
     * Decoding errors and other exceptions become a 500 reply with the exception message.
     */
    private void replySchemaRegistryState(Message<JsonObject> message) {
        try {
            KafkaClusterStateRequest kafkaClusterStateRequest = Json.decodeValue(message.body().toString(), KafkaClusterStateRequest.class);
            Optional.ofNullable(clusterSubjectMap.get(kafkaClusterStateRequest.getKafkaClusterName()))
                    .ifPresentOrElse(subjects -> {
                                // An empty map comes either from a failed fetch or from a registry
                                // with no subjects; both are reported as unavailable.
                                if (subjects.isEmpty()) {
                                    message.fail(503, "Current schema registry is not available");
                                    log.error("Schema registry for cluster: {} is not available", kafkaClusterStateRequest.getKafkaClusterName());
                                } else {
                                    // Subjects are sent as a JSON array string in the map's
                                    // iteration order, which is not sorted.
                                    message.reply(JsonArray.of(subjects.values().toArray()).toString());
                                }
                            },
                            () -> message.fail(404, "Cluster doesn't exist"));
            // This debug line is also logged after the 404 and 503 replies.
            log.debug("Current schema registry state sent successful.");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            message.fail(500, e.getMessage());
        }
    }

    private void replySchemaRegistrySubjectDetails(Message<JsonObject> message) {
        try {
            SchemaRegistrySubjectRequest request = Json.decodeValue(message.body().toString(), SchemaRegistrySubjectRequest.class);
            // An unknown cluster, an unknown subject and a cluster whose last fetch failed all end
            // in the same 404.
            Optional.ofNullable(clusterSubjectMap.get(request.clusterName()))
                    .map(subjects -> subjects.get(request.subjectName()))
                    .map(JsonObject::mapFrom)
                    .ifPresentOrElse(message::reply, () -> message.fail(404, "Subject doesn't exist"));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            message.fail(500, e.getMessage());
        }
    }
}
