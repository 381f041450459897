/*
 * Authorizes API operations against Kafka entities by translating an operation id and its request
 * into an OperationDto. It then asks the AuthorizationService whether the caller's user name may
 * perform it. A static table maps known operation ids to builders that read the entity and cluster
 * names from path parameters. The check itself runs through FutureExecutor.tryExecuteBlocking, and
 * its result becomes the future that handleAuthorization acts on.
 */
package io.arenadata.adscc.ui.handlers.http.auth.impl;

import io.arenadata.adscc.ui.authorization.AuthorizationService;
import io.arenadata.adscc.ui.authorization.KafkaEntityEnum;
import io.arenadata.adscc.ui.authorization.OperationDto;
import io.arenadata.adscc.ui.handlers.http.auth.AuthorizationApiHandler;
import io.arenadata.adscc.ui.utils.FutureExecutor;
import io.arenadata.adscc.ui.utils.UserUtil;
import io.vertx.core.Future;
import io.vertx.ext.auth.User;
import io.vertx.ext.web.RoutingContext;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only operation ids listed in OPERATION_MAP are checked. Any other id, such as getLdapPrincipals
 * or createSchemaRegistrySubject, is allowed at once.
 */
public class DefaultAuthorizationApiHandler implements AuthorizationApiHandler {
    private static final Logger log = LoggerFactory.getLogger(DefaultAuthorizationApiHandler.class);

    /**
     * Each entry pairs an operation id with a builder that gives the entity kind, an action name,
     * the entity's name from a path parameter, and a CLUSTER parent taken from clusterName. For
     * example, getKafkaClusterTopic on cluster c1 and topic t1 builds TOPIC with "READ", "t1" and
     * {CLUSTER: "c1"}. createKafkaTopic passes null as the name. Both message-reading ids map to
     * READ_MESSAGES. Map.ofEntries rejects duplicate ids when the class loads. Map.of throws
     * NullPointerException if clusterName is absent.
     */
    private static final Map<String, Function<RoutingContext, OperationDto>> OPERATION_MAP = Map.ofEntries(
            // Broker REST
            Map.entry(
                    "getKafkaClusterBroker", context ->
                        KafkaEntityEnum.BROKER.getOperationDto(
                                "READ",
                                context.pathParam("brokerId"),
                                Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                                )
                        )
            ),
            // Topic REST
            Map.entry(
                    "createKafkaTopic", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "CREATE",
                            null,
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "getKafkaClusterTopic", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "READ",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "deleteKafkaClusterTopic", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "DELETE",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "clearKafkaClusterTopic", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "CLEAR",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "getKafkaClusterTopicConfigs", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "READ_CONFIG",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "updateKafkaTopicConfigs", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "EDIT_CONFIG",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "getKafkaClusterTopicPartitions", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "READ_PARTITIONS",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "getKafkaClusterTopicConsumerGroups", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "READ_CONSUMER_GROUPS",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "getKafkaClusterTopicMessages", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "READ_MESSAGES",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "getKafkaClusterTopicMessagesStreaming", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "READ_MESSAGES",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "sendKafkaClusterTopicMessage", context ->
                    KafkaEntityEnum.TOPIC.getOperationDto(
                            "SEND_MESSAGE",
                            context.pathParam("topicName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            // Consumer Group REST
            Map.entry(
                    "getKafkaClusterConsumerGroupDetails", context ->
                    KafkaEntityEnum.CONSUMER_GROUP.getOperationDto(
                            "READ",
                            context.pathParam("consumerGroupName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),
            Map.entry(
                    "deleteKafkaClusterConsumerGroup", context ->
                    KafkaEntityEnum.CONSUMER_GROUP.getOperationDto(
                            "DELETE",
                            context.pathParam("consumerGroupName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            ),

            // Connect Service REST
            Map.entry(
                    "getKafkaConnectCluster", context ->
                    KafkaEntityEnum.CONNECT.getOperationDto(
                            "READ",
                            context.pathParam("connectClusterName"),
                            Map.of(
                                    KafkaEntityEnum.CLUSTER, context.pathParam("clusterName")
                            )
                    )

            )
    );

    /**
     * Decides whether a user name may perform the built OperationDto.
     */
    private final AuthorizationService authorizationService;
    /**
     * Runs each authorization check as a future instead of calling the service inline.
     */
    private final FutureExecutor futureExecutor;

    public DefaultAuthorizationApiHandler(AuthorizationService authorizationService, FutureExecutor futureExecutor) {
        this.authorizationService = authorizationService;
        this.futureExecutor = futureExecutor;
    }

    @Override
    public Future<Boolean> authorize(User user, String operationId, RoutingContext routingContext) {
        // If the id has no entry, the result is an already succeeded true. Otherwise the builder
        // is applied inside the block given to tryExecuteBlocking, so path parameters are read
        // there. A NullPointerException from a missing clusterName is raised inside that block,
        // not here. UserUtil.userName supplies the name passed with the DTO.
        return Optional.ofNullable(OPERATION_MAP.get(operationId))
                .map(func -> futureExecutor.tryExecuteBlocking(() ->
                        authorizationService.authorize(
                                UserUtil.userName(user),
                                func.apply(routingContext)
                        )
                ))
                .orElseGet(() -> Future.succeededFuture(true));
    }
}
