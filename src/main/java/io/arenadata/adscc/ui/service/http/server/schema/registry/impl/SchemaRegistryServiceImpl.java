/*
 * Serves schema registry requests for the UI in two ways. Reads go over the Vert.x event bus to a
 * state handler, and its JSON replies are decoded into subject DTOs and reduced to list or detail
 * models built around each subject's highest version. Writes look up the cluster's registry
 * settings and run a client call against that registry's URLs one by one until one succeeds. Those
 * settings are built once in the constructor from the clusters that have at least one registry
 * URL. Every public method returns a Vert.x future.
 */
package io.arenadata.adscc.ui.service.http.server.schema.registry.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.arenadata.adscc.ui.configuration.properties.EventBusProperties;
import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.exceptions.schema.registry.SchemaRegistrySubjectNotFoundException;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchema;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubject;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjectCreateRequest;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjectDetails;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjects;
import io.arenadata.adscc.ui.model.application.state.KafkaClusterStateUserRequest;
import io.arenadata.adscc.ui.model.application.state.SchemaRegistryStateRouters;
import io.arenadata.adscc.ui.model.application.state.dto.SchemaRegistrySubjectRequest;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistryConnectionProperties;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySubjectDto;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySubjectVersionDto;
import io.arenadata.adscc.ui.service.http.client.SchemaRegistryClient;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryService;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.core.eventbus.DeliveryOptions;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.eventbus.ReplyException;
import io.vertx.core.json.Json;
import io.vertx.core.json.JsonObject;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SchemaRegistryServiceImpl implements SchemaRegistryService {
    private static final Logger log = LoggerFactory.getLogger(SchemaRegistryServiceImpl.class);

    /**
     * Send timeout for every event bus request made here; a reply that does not arrive in time
     * fails the request future.
     */
    private final long eventBusRequestTimeoutMs;
    private final EventBus eventBus;
    private final ObjectMapper objectMapper;
    private final SchemaRegistryClient schemaRegistryClient;
    /**
     * Registry settings by cluster name, holding only clusters whose registry has a non-empty URL
     * list; clusters missing here are reported as not found by the write operations.
     */
    private final Map<String, KafkaProperties.SchemaRegistryProperties> schemaRegistryProperties;

    public SchemaRegistryServiceImpl(Vertx vertx,
                                     EventBusProperties eventBusProperties,
                                     ObjectMapper objectMapper,
                                     SchemaRegistryClient schemaRegistryClient,
                                     KafkaProperties kafkaProperties) {
        this.eventBus = vertx.eventBus();
        this.eventBusRequestTimeoutMs = eventBusProperties.getRequestTimeoutMs();
        this.objectMapper = objectMapper;
        this.schemaRegistryClient = schemaRegistryClient;
        // Collectors.toMap throws IllegalStateException on a repeated key, so two registry-enabled
        // clusters with the same name stop this bean from being built.
        this.schemaRegistryProperties = kafkaProperties.getClusters().stream()
                .filter(kafkaClusterProperties -> (kafkaClusterProperties.getSchemaRegistry() != null) && (!kafkaClusterProperties.getSchemaRegistry().getUrls().isEmpty()))
                .collect(Collectors.toMap(KafkaProperties.KafkaClusterProperties::getName, KafkaProperties.KafkaClusterProperties::getSchemaRegistry));
    }

    @Override
    public Future<SchemaRegistrySubjects> get(String username, String clusterName) {
        // The count is the number of subjects in the state reply, and each subject is reduced to a
        // summary of its highest version.
        return getSchemaRegistrySubjectsStates(username, clusterName)
                .map(subjects -> new SchemaRegistrySubjects(
                        subjects.size(),
                        subjects.stream()
                                .map(this::getSchemaRegistrySubject)
                                .toList()
                ));
    }

    @Override
    public Future<SchemaRegistrySubjectDetails> getDetails(String clusterName, String subjectName) {
        return getSchemaRegistrySubjectDetails(clusterName, subjectName)
                .map(this::getSchemaRegistrySubjectDetails);
    }

    @Override
    public Future<Void> create(String clusterName, SchemaRegistrySubjectCreateRequest request) {
        // Compatibility is set before the schema is registered. If that first call fails, the
        // subject is not created, and the fail-over in execute repeats both steps on the next URL.
        Function<SchemaRegistryConnectionProperties, Future<Void>> action = property -> schemaRegistryClient
                .changeCompatibilityLevel(property, request.getName(), request.getCompatibility())
                .compose(res -> schemaRegistryClient.createSubject(property, request.getName(), request.getFormat(), request.getSchema(), request.getNormalize()));

        return execute(clusterName, action);
    }

    @Override
    public Future<Void> delete(String clusterName, String subjectName, boolean permanent) {
        Function<SchemaRegistryConnectionProperties, Future<Void>> action = property -> schemaRegistryClient
                .deleteSubject(property, subjectName, permanent);

        return execute(clusterName, action);
    }

    @Override
    public Future<Void> delete(String clusterName, String subjectName, int version, boolean permanent) {
        Function<SchemaRegistryConnectionProperties, Future<Void>> action = property -> schemaRegistryClient
                .deleteSubject(property, subjectName, version, permanent);

        return execute(clusterName, action);
    }

    @Override
    public Future<Collection<SchemaRegistrySubjectDto>> getSchemaRegistrySubjectsStates(String username, String clusterName) {
        // The reply body is decoded into a raw collection, and each element is converted to
        // SchemaRegistrySubjectDto with the Jackson mapper. No error mapping is done here, so
        // timeouts and handler failures reach the caller unchanged.
        return eventBus.request(
                SchemaRegistryStateRouters.SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET.getPath(),
                JsonObject.mapFrom(new KafkaClusterStateUserRequest(clusterName, username)),
                new DeliveryOptions().setSendTimeout(eventBusRequestTimeoutMs))
                .map(message -> Json.decodeValue(message.body().toString(), Collection.class))
                .map(result -> result.stream()
                        .map(subject -> objectMapper.convertValue(subject, SchemaRegistrySubjectDto.class)).toList());
    }

    /**
     * getDetails depends on this method. The error translation comes before decoding, so only
     * request failures such as a 404 reply are translated, while a body that fails to decode fails
     * as is.
     */
    public Future<SchemaRegistrySubjectDto> getSchemaRegistrySubjectDetails(String clusterName, String subjectName) {
        return eventBus.request(
                SchemaRegistryStateRouters.SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET_DETAILS.getPath(),
                JsonObject.mapFrom(new SchemaRegistrySubjectRequest(clusterName, subjectName)),
                new DeliveryOptions().setSendTimeout(eventBusRequestTimeoutMs))
                .recover(error -> extractSchemaRegistrySubjectError(error, clusterName, subjectName))
                .map(message -> Json.decodeValue(message.body().toString(), SchemaRegistrySubjectDto.class));
    }

    /**
     * Generic in T so it can serve as the recover function of any request future. A ReplyException
     * with failure code 404 becomes SchemaRegistrySubjectNotFoundException, and anything else,
     * timeouts included, is passed on as is.
     */
    private <T>  Future<T> extractSchemaRegistrySubjectError(Throwable error, String clusterName, String subjectName) {
        return error instanceof ReplyException && ((ReplyException) error).failureCode() == 404 ?
                Future.failedFuture(new SchemaRegistrySubjectNotFoundException(clusterName, subjectName)) :
                Future.failedFuture(error);
    }

    /**
     * Entry point for write operations: resolves the cluster's registry settings and starts the
     * URL fail-over at index zero. An unknown cluster, or one whose registry has no URLs, fails
     * with KafkaClusterNotFoundException without the action being called.
     */
    private <T> Future<T> execute(String clusterName, Function<SchemaRegistryConnectionProperties, Future<T>> action) {
        return Optional.ofNullable(schemaRegistryProperties.get(clusterName))
                .map(properties -> execute(properties, 0, action))
                .orElse(Future.failedFuture(new KafkaClusterNotFoundException(clusterName)));
    }

    // Tries the configured registry URLs in order, falling over to the next one on failure.
    private <T> Future<T> execute(KafkaProperties.SchemaRegistryProperties properties,
                                  int index,
                                  Function<SchemaRegistryConnectionProperties, Future<T>> action) {
        // A null entry in the URL list ends the chain with a plain failure message and the action
        // is not called. The index stays below the list size because the first call uses zero on a
        // non-empty list and later calls are guarded by the size check.
        return Optional.ofNullable(properties.getUrls().get(index))
                .map(url -> action.apply(new SchemaRegistryConnectionProperties(url, properties.getUsername(), properties.getPassword()))
                        .transform(result -> {
                            if (result.succeeded()) {
                                return Future.succeededFuture(result.result());
                            } else {
                                log.error(result.cause().getMessage(), result.cause());
                                int next = index + 1;
                                // Example: with URLs a, b and c, where a fails and b succeeds, b's
                                // result is returned and c is never tried; if all three fail,
                                // three errors are logged and c's cause is returned. The action is
                                // applied afresh for each URL, so any effect it had on an earlier
                                // URL stays in place.
                                if (next < properties.getUrls().size()) {
                                    return execute(properties, index + 1, action);
                                } else {
                                    return Future.failedFuture(result.cause());
                                }
                            }
                        }))
                .orElseGet(() -> Future.failedFuture("Schema registry properties do not exist"));
    }

    private SchemaRegistrySubject getSchemaRegistrySubject(SchemaRegistrySubjectDto subjectDto) {
        // The highest version number wins whatever the list order: versions 1, 3, 2 pick 3, whose
        // id and schema type fill the summary. An empty versions list makes get() throw
        // NoSuchElementException, which fails the mapped future.
        SchemaRegistrySubjectVersionDto latest = subjectDto.versions().stream()
                .max(Comparator.comparingInt(SchemaRegistrySubjectVersionDto::version)).get();

        return new SchemaRegistrySubject(
                latest.id(),
                subjectDto.name(),
                latest.schemaType(),
                subjectDto.compatibilityLevel(),
                latest.version());
    }

    private SchemaRegistrySubjectDetails getSchemaRegistrySubjectDetails(SchemaRegistrySubjectDto subjectDto) {
        // Uses the same latest-version choice as the summary, while the schema list keeps every
        // version in the order the reply gave them.
        SchemaRegistrySubjectVersionDto latest = subjectDto.versions().stream()
                .max(Comparator.comparingInt(SchemaRegistrySubjectVersionDto::version)).get();

        return new SchemaRegistrySubjectDetails(
                latest.id(),
                subjectDto.name(),
                latest.schemaType(),
                subjectDto.compatibilityLevel(),
                latest.version(),
                subjectDto.versions().stream()
                        .map(version -> new SchemaRegistrySchema(version.id(), version.version(), version.schema()))
                        .toList());
    }
}
