/*
 * Reads, creates and deletes Kafka ACLs on a named cluster, and converts between the UI's ACL
 * model and Kafka's ACL classes. Each call gets an admin client from the provider by cluster name
 * and keeps no other state. getAll describes the ACLs that match a broad filter, then groups the
 * returned bindings by resource and sorts them. create turns a request into one concrete binding.
 * delete turns the same request into a filter, so ANY values can match and remove several
 * bindings. The mapping methods come in overloaded pairs, one per direction for each enum.
 */
package io.arenadata.adscc.ui.service.http.server.kafka.impl;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclEntry;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclOperation;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclPermissionType;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclResource;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclResourcesResponse;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclRuleRequest;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaPatternType;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaResourceType;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaAclService;
import io.arenadata.adscc.ui.service.kafka.KafkaAdminClientProvider;
import io.vertx.core.Future;
import io.vertx.kafka.admin.KafkaAdminClient;
import org.apache.kafka.common.acl.AccessControlEntry;
import org.apache.kafka.common.acl.AccessControlEntryFilter;
import org.apache.kafka.common.acl.AclBinding;
import org.apache.kafka.common.acl.AclBindingFilter;
import org.apache.kafka.common.acl.AclOperation;
import org.apache.kafka.common.acl.AclPermissionType;
import org.apache.kafka.common.resource.PatternType;
import org.apache.kafka.common.resource.ResourcePattern;
import org.apache.kafka.common.resource.ResourcePatternFilter;
import org.apache.kafka.common.resource.ResourceType;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class KafkaAclServiceImpl implements KafkaAclService {

    private final KafkaAdminClientProvider kafkaAdminClientProvider;

    @Override
    public Future<KafkaAclResourcesResponse> getAll(String clusterName, String resourceName, KafkaResourceType resourceType) {
        KafkaAdminClient adminClient = kafkaAdminClientProvider.get(clusterName);

        // A null type is handled before mapping because a switch on a null enum throws
        // NullPointerException; ResourceType.ANY then matches every resource type.
        ResourceType rt = resourceType == null ? ResourceType.ANY : mapResourceType(resourceType);
        // A null name in ResourcePatternFilter matches any name, so a blank input such as "  "
        // lists every resource of the chosen type instead of searching for a literal blank name.
        String name = (resourceName == null || resourceName.isBlank()) ? null : resourceName;

        // PatternType.ANY in a filter matches literal, prefixed and any other stored pattern
        // types, so the pattern type is never narrowed here.
        ResourcePatternFilter patternFilter = new ResourcePatternFilter(rt, name, PatternType.ANY);
        // No principal, host, operation or permission narrowing is applied, so only the resource
        // part of the filter limits the result.
        AccessControlEntryFilter entryFilter = AccessControlEntryFilter.ANY;
        AclBindingFilter filter = new AclBindingFilter(patternFilter, entryFilter);

        // The bindings are regrouped only if the describe call succeeds; a failed describe passes
        // its failure through to the caller.
        return adminClient.describeAcls(filter)
                .map(this::groupBindings);
    }

    @Override
    public Future<Void> create(String clusterName, KafkaAclRuleRequest request) {
        KafkaAdminClient client = kafkaAdminClientProvider.get(clusterName);

        // Kafka's ResourcePattern and AccessControlEntry constructors reject ANY resource,
        // pattern, operation or permission values (and MATCH for the pattern type), so such a
        // request throws here, synchronously, before any future is returned.
        AclBinding binding = toBinding(request);

        // The log runs only on success, and mapEmpty drops the result so callers get only
        // completion or failure.
        return client.createAcls(List.of(binding))
                .onSuccess(ignored -> log.info("Created acl by binding: {},  by request: {}", binding, request))
                .mapEmpty();
    }

    @Override
    public Future<Void> delete(String clusterName, KafkaAclRuleRequest request) {
        KafkaAdminClient client = kafkaAdminClientProvider.get(clusterName);

        AclBindingFilter filter = toBindingFilter(request);

        // deleteAcls yields the removed bindings, so the logged count is how many matched; a
        // filter matching nothing still succeeds and logs 0.
        return client.deleteAcls(List.of(filter))
                .onSuccess(list -> log.info("Deleted: {} acls by request: {}", list.size(), request))
                .mapEmpty();
    }

    /**
     * A ResourceKey record is the grouping key, so two bindings with the same name but different
     * pattern types land in separate resources; for example TOPIC "orders" LITERAL and TOPIC
     * "orders" PREFIXED give two entries. Because groupingBy does not fix the map order, the sort
     * supplies a stable order. It compares enum names as strings, then names, so GROUP "app" comes
     * before TOPIC "orders" since "GROUP" < "TOPIC".
     */
    private KafkaAclResourcesResponse groupBindings(List<AclBinding> bindings) {
        Map<ResourceKey, List<AccessControlEntry>> grouped = bindings.stream()
                .collect(Collectors.groupingBy(
                        b -> new ResourceKey(
                                b.pattern().resourceType(),
                                b.pattern().name(),
                                b.pattern().patternType()
                        ),
                        Collectors.mapping(AclBinding::entry, Collectors.toList())
                ));

        List<KafkaAclResource> resources = grouped.entrySet().stream()
                .map(e -> {
                    ResourceKey k = e.getKey();
                    // Within a resource, entries keep the order in which the describe call
                    // returned the bindings, because the downstream toList collector preserves
                    // encounter order.
                    List<KafkaAclEntry> acls = e.getValue().stream()
                            .map(this::toKafkaAclEntry)
                            .toList();
                    return new KafkaAclResource(
                            mapResourceType(k.type()),
                            k.name(),
                            mapPatternType(k.patternType()),
                            acls
                    );
                })
                .sorted(Comparator
                        .comparing((KafkaAclResource r) -> r.getResourceType().name())
                        .thenComparing(KafkaAclResource::getName)
                        .thenComparing(r -> r.getPatternType().name())
                )
                .toList();

        return new KafkaAclResourcesResponse(resources);
    }

    private KafkaAclEntry toKafkaAclEntry(AccessControlEntry entry) {
        return new KafkaAclEntry(
                entry.principal(),
                entry.host(),
                mapOperation(entry.operation()),
                mapPermission(entry.permissionType())
        );
    }

    /**
     * Every field of the request is copied directly into the pattern and the entry, so the request
     * must carry concrete values for all of them.
     */
    private AclBinding toBinding(KafkaAclRuleRequest req) {
        ResourcePattern pattern = new ResourcePattern(
                mapResourceType(req.getResourceType()),
                req.getName(),
                mapPatternType(req.getPatternType())
        );
        AccessControlEntry entry = new AccessControlEntry(
                req.getPrincipal(),
                req.getHost(),
                mapOperation(req.getOperation()),
                mapPermission(req.getPermissionType())
        );
        return new AclBinding(pattern, entry);
    }

    /**
     * This takes the same fields as toBinding but builds filter classes, which accept ANY and
     * MATCH. A null name, principal or host in a filter matches any value, so one delete request
     * can remove many bindings.
     */
    private AclBindingFilter toBindingFilter(KafkaAclRuleRequest req) {
        ResourcePatternFilter patternFilter = new ResourcePatternFilter(
                mapResourceType(req.getResourceType()),
                req.getName(),
                mapPatternType(req.getPatternType())
        );
        AccessControlEntryFilter entryFilter = new AccessControlEntryFilter(
                req.getPrincipal(),
                req.getHost(),
                mapOperation(req.getOperation()),
                mapPermission(req.getPermissionType())
        );
        return new AclBindingFilter(patternFilter, entryFilter);
    }

    /**
     * Any constant not listed, UNKNOWN included, becomes ResourceType.UNKNOWN; a null argument
     * throws NullPointerException from the switch.
     */
    private ResourceType mapResourceType(KafkaResourceType t) {
        return switch (t) {
            case TOPIC -> ResourceType.TOPIC;
            case GROUP -> ResourceType.GROUP;
            case CLUSTER -> ResourceType.CLUSTER;
            case TRANSACTIONAL_ID -> ResourceType.TRANSACTIONAL_ID;
            case DELEGATION_TOKEN -> ResourceType.DELEGATION_TOKEN;
            case ANY -> ResourceType.ANY;
            default -> ResourceType.UNKNOWN;
        };
    }

    /**
     * This is the reverse direction, used when reading bindings; Kafka resource types not listed
     * collapse to KafkaResourceType.UNKNOWN instead of failing the whole response.
     */
    private KafkaResourceType mapResourceType(ResourceType t) {
        return switch (t) {
            case TOPIC -> KafkaResourceType.TOPIC;
            case GROUP -> KafkaResourceType.GROUP;
            case CLUSTER -> KafkaResourceType.CLUSTER;
            case TRANSACTIONAL_ID -> KafkaResourceType.TRANSACTIONAL_ID;
            case DELEGATION_TOKEN -> KafkaResourceType.DELEGATION_TOKEN;
            case ANY -> KafkaResourceType.ANY;
            default -> KafkaResourceType.UNKNOWN;
        };
    }

    /**
     * MATCH and ANY are valid only in filters; toBinding passes them to ResourcePattern, which
     * rejects them.
     */
    private PatternType mapPatternType(KafkaPatternType t) {
        return switch (t) {
            case LITERAL -> PatternType.LITERAL;
            case PREFIXED -> PatternType.PREFIXED;
            case MATCH -> PatternType.MATCH;
            case ANY -> PatternType.ANY;
            default -> PatternType.UNKNOWN;
        };
    }

    private KafkaPatternType mapPatternType(PatternType t) {
        return switch (t) {
            case LITERAL -> KafkaPatternType.LITERAL;
            case PREFIXED -> KafkaPatternType.PREFIXED;
            case MATCH -> KafkaPatternType.MATCH;
            case ANY -> KafkaPatternType.ANY;
            default -> KafkaPatternType.UNKNOWN;
        };
    }

    /**
     * Unlisted operations fall back to UNKNOWN; ANY is valid only on the delete path, which builds
     * a filter.
     */
    private AclOperation mapOperation(KafkaAclOperation o) {
        return switch (o) {
            case READ -> AclOperation.READ;
            case WRITE -> AclOperation.WRITE;
            case CREATE -> AclOperation.CREATE;
            case DELETE -> AclOperation.DELETE;
            case ALTER -> AclOperation.ALTER;
            case DESCRIBE -> AclOperation.DESCRIBE;
            case CLUSTER_ACTION -> AclOperation.CLUSTER_ACTION;
            case DESCRIBE_CONFIGS -> AclOperation.DESCRIBE_CONFIGS;
            case ALTER_CONFIGS -> AclOperation.ALTER_CONFIGS;
            case IDEMPOTENT_WRITE -> AclOperation.IDEMPOTENT_WRITE;
            case ALL -> AclOperation.ALL;
            case ANY -> AclOperation.ANY;
            default -> AclOperation.UNKNOWN;
        };
    }

    private KafkaAclOperation mapOperation(AclOperation o) {
        return switch (o) {
            case READ -> KafkaAclOperation.READ;
            case WRITE -> KafkaAclOperation.WRITE;
            case CREATE -> KafkaAclOperation.CREATE;
            case DELETE -> KafkaAclOperation.DELETE;
            case ALTER -> KafkaAclOperation.ALTER;
            case DESCRIBE -> KafkaAclOperation.DESCRIBE;
            case CLUSTER_ACTION -> KafkaAclOperation.CLUSTER_ACTION;
            case DESCRIBE_CONFIGS -> KafkaAclOperation.DESCRIBE_CONFIGS;
            case ALTER_CONFIGS -> KafkaAclOperation.ALTER_CONFIGS;
            case IDEMPOTENT_WRITE -> KafkaAclOperation.IDEMPOTENT_WRITE;
            case ALL -> KafkaAclOperation.ALL;
            case ANY -> KafkaAclOperation.ANY;
            default -> KafkaAclOperation.UNKNOWN;
        };
    }

    /**
     * ANY is accepted only by AccessControlEntryFilter, so it works for delete and fails for
     * create.
     */
    private AclPermissionType mapPermission(KafkaAclPermissionType p) {
        return switch (p) {
            case ALLOW -> AclPermissionType.ALLOW;
            case DENY -> AclPermissionType.DENY;
            case ANY -> AclPermissionType.ANY;
            default -> AclPermissionType.UNKNOWN;
        };
    }

    private KafkaAclPermissionType mapPermission(AclPermissionType p) {
        return switch (p) {
            case ALLOW -> KafkaAclPermissionType.ALLOW;
            case DENY -> KafkaAclPermissionType.DENY;
            case ANY -> KafkaAclPermissionType.ANY;
            default -> KafkaAclPermissionType.UNKNOWN;
        };
    }

    /**
     * Record equality covers all three components, which is what makes it a correct grouping key.
     */
    record ResourceKey(ResourceType type, String name, PatternType patternType) {
    }
}
