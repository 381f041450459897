/*
 * Stands in for Cruise Control, the service that balances a Kafka cluster by moving replicas and
 * leaders between brokers. A plain stand-in (a server that commands brokers is not rebuilt): on
 * loopback it answers the six REST calls the program's Cruise Control client makes (state, load,
 * kafka_cluster_state, proposals, rebalance and user_tasks under /kafkacruisecontrol) with JSON of
 * Cruise Control's shapes, computed from the request and from the Kafka cluster's metadata, read
 * with an Admin client. It samples no metrics, so CPU and network loads are 0; it plans for two
 * goals (replica and leader distribution) and executes nothing: a rebalance with dryrun=false is
 * refused. Every answered request is kept as a completed user task. Started with a login and
 * password, it requires them as HTTP Basic credentials. Used by the tests and, through
 * LocalHosts.main, by stubs/start-local.sh.
 */
package io.arenadata.adscc.stubs;

import io.vertx.core.MultiMap;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.DescribeClusterResult;
import org.apache.kafka.clients.admin.ListTopicsOptions;
import org.apache.kafka.clients.admin.LogDirDescription;
import org.apache.kafka.clients.admin.ReplicaInfo;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.Node;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.TopicPartitionInfo;
import org.apache.kafka.common.config.ConfigResource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;
import java.util.function.ToDoubleFunction;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

public final class LocalCruiseControl implements AutoCloseable {
    private static final String PREFIX = "/kafkacruisecontrol";
    private static final double MB = 1024 * 1024;
    /** Like Cruise Control, it keeps only the most recent user tasks. */
    private static final int MAX_USER_TASKS = 100;
    /** Broker capacities, as Cruise Control reads them from its capacity file. */
    private static final double DISK_CAPACITY_MB = 100_000;
    private static final double NETWORK_CAPACITY_KB = 10_000;
    private static final double NUM_CORES = 1;
    private static final List<String> GOALS = List.of("ReplicaDistributionGoal", "LeaderReplicaDistributionGoal");
    private static final List<String> SUBSTATES = List.of("MONITOR", "EXECUTOR", "ANALYZER", "ANOMALY_DETECTOR");
    private static final List<String> ANOMALY_TYPES = List.of("GOAL_VIOLATION", "BROKER_FAILURE", "METRIC_ANOMALY",
            "DISK_FAILURE", "TOPIC_ANOMALY", "MAINTENANCE_EVENT");
    private static final List<String> TASK_STATUSES = List.of("Active", "InExecution", "Completed", "CompletedWithError");
    private static final Set<String> COMMON = Set.of("json", "get_response_schema", "doAs", "reason");
    private static final Set<String> OPTIMIZATION = Set.of("goals", "allow_capacity_estimation", "verbose",
            "excluded_topics", "use_ready_default_goals", "data_from", "exclude_recently_demoted_brokers",
            "exclude_recently_removed_brokers", "ignore_proposal_cache", "destination_broker_ids", "kafka_assigner",
            "rebalance_disk", "fast_mode");
    private static final Map<String, Set<String>> PARAMETERS = Map.of(
            "state", Set.of("substates", "verbose", "super_verbose"),
            "load", Set.of("start", "end", "time", "allow_capacity_estimation", "populate_disk_info", "capacity_only"),
            "kafka_cluster_state", Set.of("topic", "verbose"),
            "proposals", OPTIMIZATION,
            "rebalance", union(OPTIMIZATION, Set.of("dryrun", "stop_ongoing_execution",
                    "concurrent_partition_movements_per_broker", "max_partition_movements_in_cluster",
                    "concurrent_intra_broker_partition_movements", "concurrent_leader_movements",
                    "broker_concurrent_leader_movements", "skip_hard_goal_check", "replica_movement_strategies",
                    "review_id", "replication_throttle", "execution_progress_check_interval_ms")),
            "user_tasks", Set.of("client_ids", "endpoints", "entries", "types", "user_task_ids", "fetch_completed_task"));

    private final Vertx vertx;
    private final Admin admin;
    private final String expectedAuthorization;
    private final int port;
    private final Deque<UserTask> userTasks = new ConcurrentLinkedDeque<>();

    private LocalCruiseControl(int port, String bootstrapServers, String login, String password) {
        this.port = port;
        this.vertx = Vertx.vertx();
        this.admin = Admin.create(Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers));
        this.expectedAuthorization = login == null ? null : "Basic " + Base64.getEncoder()
                .encodeToString((login + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Serves on localhost:port for the Kafka cluster at bootstrapServers; with a login (not null)
     * every request must carry these Basic credentials.
     */
    public static LocalCruiseControl start(int port, String bootstrapServers, String login, String password) {
        LocalCruiseControl cruiseControl = new LocalCruiseControl(port, bootstrapServers, login, password);
        Router router = Router.router(cruiseControl.vertx);
        router.route(PREFIX + "/:endpoint").blockingHandler(cruiseControl::handle);
        try {
            cruiseControl.vertx.createHttpServer().requestHandler(router).listen(port, "localhost")
                    .toCompletionStage().toCompletableFuture().get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            cruiseControl.close();
            throw new IllegalStateException("Cannot start the Cruise Control stand-in on port " + port, e);
        }
        return cruiseControl;
    }

    /** The URL the program is configured with: it includes Cruise Control's path prefix. */
    public String url() {
        return "http://localhost:" + port + PREFIX;
    }

    @Override
    public void close() {
        vertx.close();
        admin.close();
    }

    private void handle(RoutingContext context) {
        if (expectedAuthorization != null && !expectedAuthorization.equals(context.request().getHeader("Authorization"))) {
            context.response().setStatusCode(401).putHeader("WWW-Authenticate", "Basic realm=\"Cruise Control\"")
                    .end("Unauthorized");
            return;
        }
        String endpoint = context.pathParam("endpoint");
        MultiMap parameters = context.queryParams();
        int status = 200;
        JsonObject answer;
        try {
            answer = answer(endpoint, context.request().method().name(), parameters);
        } catch (RequestException e) {
            status = e.status;
            answer = error(e);
        } catch (Exception e) {
            status = 500;
            answer = error(e);
        }
        String taskId = UUID.randomUUID().toString();
        if (!endpoint.equals("user_tasks") && PARAMETERS.containsKey(endpoint)) {
            userTasks.addFirst(new UserTask(taskId, endpoint, new JsonObject()
                    .put("UserTaskId", taskId)
                    .put("RequestURL", context.request().method() + " " + context.request().uri())
                    .put("ClientIdentity", context.request().remoteAddress().host())
                    .put("StartMs", String.valueOf(System.currentTimeMillis()))
                    .put("Status", status < 400 ? "Completed" : "CompletedWithError"), answer.encode()));
            if (userTasks.size() > MAX_USER_TASKS) {
                userTasks.removeLast();
            }
        }
        context.response().setStatusCode(status).putHeader("Content-Type", "application/json")
                .putHeader("User-Task-ID", taskId).end(answer.encode());
    }

    private JsonObject answer(String endpoint, String method, MultiMap parameters) throws Exception {
        Set<String> known = PARAMETERS.get(endpoint);
        if (known == null || !method.equals(endpoint.equals("rebalance") ? "POST" : "GET")) {
            throw new RequestException(404, "Unsupported request: " + method + " " + PREFIX + "/" + endpoint);
        }
        List<String> unknown = parameters.names().stream()
                .filter(name -> !known.contains(name) && !COMMON.contains(name)).sorted().toList();
        if (!unknown.isEmpty()) {
            throw new RequestException(400, "Unrecognized endpoint parameters in " + endpoint.toUpperCase()
                    + " request: " + unknown);
        }
        return switch (endpoint) {
            case "state" -> state(parameters);
            case "load" -> load(parameters);
            case "kafka_cluster_state" -> kafkaClusterState(parameters);
            case "proposals" -> optimize(parameters);
            case "rebalance" -> rebalance(parameters);
            default -> userTasks(parameters);
        };
    }

    // ---------- state ----------

    private JsonObject state(MultiMap parameters) throws Exception {
        List<String> substates = csv(parameters, "substates").stream().map(String::toUpperCase).toList();
        substates.stream().filter(substate -> !SUBSTATES.contains(substate)).findFirst().ifPresent(substate -> {
            throw new RequestException(400, "Unsupported substate " + substate + ", expected one of " + SUBSTATES);
        });
        if (substates.isEmpty()) {
            substates = SUBSTATES;
        }
        Cluster cluster = cluster();
        JsonObject state = new JsonObject().put("version", 1);
        if (substates.contains("MONITOR")) {
            long total = cluster.partitions().size();
            long valid = cluster.partitions().values().stream().filter(info -> info.leader() != null).count();
            double coverage = total == 0 ? 100.0 : 100.0 * valid / total;
            long window = System.currentTimeMillis() / 300_000 * 300_000;
            state.put("MonitorState", new JsonObject().put("state", "RUNNING").put("trained", true)
                    .put("trainingPct", 100.0).put("numMonitoredWindows", 1)
                    .put("monitoredWindows", new JsonObject().put(String.valueOf(window), coverage))
                    .put("numValidPartitions", valid).put("numTotalPartitions", total)
                    .put("monitoringCoveragePct", coverage).put("numFlawedPartitions", total - valid));
        }
        if (substates.contains("EXECUTOR")) {
            state.put("ExecutorState", new JsonObject().put("state", "NO_TASK_IN_PROGRESS")
                    .put("recentlyDemotedBrokers", new JsonArray()).put("recentlyRemovedBrokers", new JsonArray()));
        }
        if (substates.contains("ANALYZER")) {
            JsonArray readiness = new JsonArray();
            GOALS.forEach(goal -> readiness.add(new JsonObject().put("name", goal).put("status", "ready")
                    .put("modelCompleteRequirement", new JsonObject().put("requiredNumSnapshots", 1)
                            .put("minMonitoredPartitionsPercentage", 0.0).put("includeAllTopics", true))));
            state.put("AnalyzerState", new JsonObject().put("isProposalReady", true)
                    .put("readyGoals", new JsonArray(GOALS)).put("goalReadiness", readiness));
        }
        if (substates.contains("ANOMALY_DETECTOR")) {
            JsonObject ratio = new JsonObject();
            JsonObject meanTimes = new JsonObject();
            ANOMALY_TYPES.forEach(type -> {
                ratio.put(type, 0.0);
                meanTimes.put(type, 0.0);
            });
            Plan plan = plan(cluster, GOALS, Pattern.compile("^$"), cluster.aliveIds());
            state.put("AnomalyDetectorState", new JsonObject().put("selfHealingEnabled", new JsonArray())
                    .put("selfHealingDisabled", new JsonArray(ANOMALY_TYPES)).put("selfHealingEnabledRatio", ratio)
                    .put("recentGoalViolations", new JsonArray()).put("recentBrokerFailures", new JsonArray())
                    .put("recentMetricAnomalies", new JsonArray()).put("recentDiskFailures", new JsonArray())
                    .put("recentTopicAnomalies", new JsonArray()).put("recentMaintenanceEvents", new JsonArray())
                    .put("metrics", new JsonObject().put("meanTimeBetweenAnomaliesMs", meanTimes)
                            .put("meanTimeToStartFixMs", 0.0).put("numSelfHealingStarted", 0)
                            .put("numSelfHealingFailedToStart", 0).put("ongoingAnomalyDurationMs", 0))
                    .put("balancednessScore", plan.scoreBefore()));
        }
        return state;
    }

    // ---------- load ----------

    private JsonObject load(MultiMap parameters) throws Exception {
        long start = longParameter(parameters, "start", -1);
        long end = longParameter(parameters, "end", Long.MAX_VALUE);
        if (parameters.contains("time") && parameters.contains("end") || start > end) {
            throw new RequestException(400, "Invalid time range: start " + start + ", end " + end);
        }
        Cluster cluster = cluster();
        JsonObject stats = brokerStats(cluster, cluster.assignment(), bool(parameters, "capacity_only", false));
        if (bool(parameters, "populate_disk_info", false)) {
            for (Object broker : stats.getJsonArray("brokers")) {
                JsonObject brokerStats = (JsonObject) broker;
                brokerStats.put("DiskState", diskState(cluster, brokerStats.getInteger("Broker")));
            }
        }
        return stats;
    }

    private JsonObject diskState(Cluster cluster, int broker) {
        JsonObject disks = new JsonObject();
        Map<TopicPartition, Integer> leaders = new HashMap<>();
        cluster.partitions().forEach((partition, info) -> leaders.put(partition, info.leader() == null ? -1 : info.leader().id()));
        cluster.logDirs().getOrDefault(broker, Map.of()).forEach((path, dir) -> {
            boolean dead = dir.error() != null;
            double used = dir.replicaInfos().values().stream().mapToLong(ReplicaInfo::size).sum() / MB;
            double capacity = dir.totalBytes().isPresent() ? dir.totalBytes().getAsLong() / MB : DISK_CAPACITY_MB;
            disks.put(path, new JsonObject()
                    .put("DiskMB", dead ? "DEAD" : String.format("%.3f", used))
                    .put("DiskPct", dead ? "DEAD" : String.format("%.3f", 100 * used / capacity))
                    .put("NumLeaderReplicas", dir.replicaInfos().keySet().stream()
                            .filter(partition -> leaders.getOrDefault(partition, -1) == broker).count())
                    .put("NumReplicas", dir.replicaInfos().size()));
        });
        return disks;
    }

    /** Broker and host loads of an assignment (each partition's replicas, the leader first). */
    private JsonObject brokerStats(Cluster cluster, Map<TopicPartition, List<Integer>> assignment, boolean capacityOnly) {
        Map<Integer, Double> disk = diskMb(cluster, assignment);
        Map<Integer, Integer> replicas = counts(assignment, cluster.brokerIds(), false);
        Map<Integer, Integer> leaders = counts(assignment, cluster.brokerIds(), true);
        JsonArray brokers = new JsonArray();
        Map<String, JsonObject> hosts = new LinkedHashMap<>();
        for (int id : cluster.brokerIds()) {
            Node node = cluster.nodes().get(id);
            String host = node == null ? "" : node.host();
            JsonObject load = new JsonObject().put("Host", host).put("Rack", node == null || node.rack() == null ? "" : node.rack());
            if (!capacityOnly) {
                load.put("DiskMB", disk.get(id)).put("DiskPct", 100 * disk.get(id) / DISK_CAPACITY_MB).put("CpuPct", 0.0)
                        .put("LeaderNwInRate", 0.0).put("FollowerNwInRate", 0.0).put("NwOutRate", 0.0)
                        .put("PnwOutRate", 0.0).put("Replicas", replicas.get(id)).put("Leaders", leaders.get(id));
            }
            load.put("DiskCapacityMB", DISK_CAPACITY_MB).put("NetworkInCapacity", NETWORK_CAPACITY_KB)
                    .put("NetworkOutCapacity", NETWORK_CAPACITY_KB).put("NumCore", NUM_CORES);
            JsonObject hostLoad = hosts.computeIfAbsent(host, h -> new JsonObject());
            load.forEach(field -> hostLoad.put(field.getKey(), field.getValue() instanceof Number value
                    ? hostLoad.getDouble(field.getKey(), 0.0) + value.doubleValue() : field.getValue()));
            brokers.add(load.copy().put("Broker", id).put("BrokerState", node == null ? "DEAD" : "ALIVE"));
        }
        hosts.values().forEach(host -> {
            if (!capacityOnly) {
                host.put("Replicas", host.getDouble("Replicas").intValue()).put("Leaders", host.getDouble("Leaders").intValue())
                        .put("DiskPct", 100 * host.getDouble("DiskMB") / host.getDouble("DiskCapacityMB"));
            }
        });
        return new JsonObject().put("version", 1).put("hosts", new JsonArray(new ArrayList<>(hosts.values())))
                .put("brokers", brokers);
    }

    private static Map<Integer, Double> diskMb(Cluster cluster, Map<TopicPartition, List<Integer>> assignment) {
        Map<Integer, Double> disk = new TreeMap<>();
        cluster.brokerIds().forEach(id -> disk.put(id, 0.0));
        assignment.forEach((partition, replicas) -> replicas.forEach(id ->
                disk.merge(id, cluster.sizeMb(partition), Double::sum)));
        return disk;
    }

    private static Map<Integer, Integer> counts(Map<TopicPartition, List<Integer>> assignment, Collection<Integer> brokers,
                                                boolean leadersOnly) {
        Map<Integer, Integer> counts = new TreeMap<>();
        brokers.forEach(id -> counts.put(id, 0));
        assignment.values().forEach(replicas -> (leadersOnly ? replicas.subList(0, Math.min(1, replicas.size())) : replicas)
                .forEach(id -> counts.merge(id, 1, Integer::sum)));
        return counts;
    }

    // ---------- kafka_cluster_state ----------

    private JsonObject kafkaClusterState(MultiMap parameters) throws Exception {
        Pattern topics = pattern(parameters, "topic", ".*");
        boolean verbose = bool(parameters, "verbose", false);
        Cluster cluster = cluster();
        Set<Integer> alive = cluster.aliveIds();
        Map<String, Integer> minIsr = new HashMap<>();
        List<ConfigResource> resources = cluster.topics().keySet().stream().filter(topic -> topics.matcher(topic).matches())
                .map(topic -> new ConfigResource(ConfigResource.Type.TOPIC, topic)).toList();
        get(admin.describeConfigs(resources).all()).forEach((resource, config) ->
                minIsr.put(resource.name(), Integer.parseInt(config.get("min.insync.replicas").value())));

        Map<String, Integer> leaders = new TreeMap<>();
        Map<String, Integer> replicas = new TreeMap<>();
        Map<String, Integer> outOfSync = new TreeMap<>();
        Map<String, Integer> offline = new TreeMap<>();
        alive.forEach(id -> {
            leaders.put(String.valueOf(id), 0);
            replicas.put(String.valueOf(id), 0);
            outOfSync.put(String.valueOf(id), 0);
            offline.put(String.valueOf(id), 0);
        });
        Map<String, JsonArray> partitionState = new LinkedHashMap<>();
        List.of("offline", "with-offline-replicas", "urp", "under-min-isr").forEach(name -> partitionState.put(name, new JsonArray()));
        if (verbose) {
            partitionState.put("other", new JsonArray());
        }
        cluster.partitions().forEach((partition, info) -> {
            List<Integer> replicaIds = ids(info.replicas());
            List<Integer> inSync = ids(info.isr());
            List<Integer> notInSync = replicaIds.stream().filter(id -> !inSync.contains(id)).toList();
            List<Integer> offlineIds = replicaIds.stream().filter(id -> !alive.contains(id)).toList();
            if (info.leader() != null) {
                leaders.merge(String.valueOf(info.leader().id()), 1, Integer::sum);
            }
            replicaIds.forEach(id -> replicas.merge(String.valueOf(id), 1, Integer::sum));
            notInSync.forEach(id -> outOfSync.merge(String.valueOf(id), 1, Integer::sum));
            offlineIds.forEach(id -> offline.merge(String.valueOf(id), 1, Integer::sum));
            if (!topics.matcher(partition.topic()).matches()) {
                return;
            }
            int minInSync = minIsr.getOrDefault(partition.topic(), 1);
            JsonObject state = new JsonObject().put("topic", partition.topic()).put("partition", partition.partition())
                    .put("leader", info.leader() == null ? -1 : info.leader().id()).put("replicas", new JsonArray(replicaIds))
                    .put("in-sync", new JsonArray(inSync)).put("out-of-sync", new JsonArray(notInSync))
                    .put("offline", new JsonArray(offlineIds)).put("min-isr", minInSync);
            List<String> kinds = new ArrayList<>();
            if (info.leader() == null) {
                kinds.add("offline");
            }
            if (!offlineIds.isEmpty()) {
                kinds.add("with-offline-replicas");
            }
            if (!notInSync.isEmpty()) {
                kinds.add("urp");
            }
            if (inSync.size() < minInSync) {
                kinds.add("under-min-isr");
            }
            if (kinds.isEmpty() && verbose) {
                kinds.add("other");
            }
            kinds.forEach(kind -> partitionState.get(kind).add(state));
        });

        Map<String, List<String>> onlineDirs = new TreeMap<>();
        Map<String, List<String>> offlineDirs = new TreeMap<>();
        cluster.logDirs().forEach((id, dirs) -> dirs.forEach((path, dir) ->
                (dir.error() == null ? onlineDirs : offlineDirs).computeIfAbsent(String.valueOf(id), k -> new ArrayList<>()).add(path)));
        Map<String, Boolean> controller = new TreeMap<>();
        alive.forEach(id -> controller.put(String.valueOf(id), id == cluster.controller()));
        int partitions = cluster.partitions().size();
        int replicaCount = replicas.values().stream().mapToInt(Integer::intValue).sum();
        int leaderCount = leaders.values().stream().mapToInt(Integer::intValue).sum();
        JsonObject summary = new JsonObject().put("Brokers", alive.size()).put("Topics", cluster.topics().size())
                .put("Replicas", replicaCount).put("Leaders", leaderCount)
                .put("AvgReplicationFactor", partitions == 0 ? 0.0 : (double) replicaCount / partitions)
                .put("AvgReplicasPerBroker", average(replicas.values())).put("AvgLeadersPerBroker", average(leaders.values()))
                .put("MaxReplicasPerBroker", replicas.values().stream().mapToInt(Integer::intValue).max().orElse(0))
                .put("MaxLeadersPerBroker", leaders.values().stream().mapToInt(Integer::intValue).max().orElse(0))
                .put("StdReplicasPerBroker", deviation(replicas.values())).put("StdLeadersPerBroker", deviation(leaders.values()));
        return new JsonObject().put("version", 1)
                .put("KafkaBrokerState", new JsonObject().put("LeaderCountByBrokerId", new JsonObject(new HashMap<>(leaders)))
                        .put("OutOfSyncCountByBrokerId", new JsonObject(new HashMap<>(outOfSync)))
                        .put("ReplicaCountByBrokerId", new JsonObject(new HashMap<>(replicas)))
                        .put("OfflineReplicaCountByBrokerId", new JsonObject(new HashMap<>(offline)))
                        .put("IsController", new JsonObject(new HashMap<>(controller)))
                        .put("OnlineLogDirsByBrokerId", new JsonObject(new HashMap<>(onlineDirs)))
                        .put("OfflineLogDirsByBrokerId", new JsonObject(new HashMap<>(offlineDirs)))
                        .put("BrokerSetByBrokerId", new JsonObject()).put("Summary", summary))
                .put("KafkaPartitionState", new JsonObject(new HashMap<>(partitionState)));
    }

    // ---------- proposals and rebalance ----------

    private JsonObject rebalance(MultiMap parameters) throws Exception {
        for (String name : List.of("concurrent_partition_movements_per_broker", "max_partition_movements_in_cluster",
                "concurrent_intra_broker_partition_movements", "concurrent_leader_movements",
                "broker_concurrent_leader_movements", "replication_throttle", "execution_progress_check_interval_ms")) {
            if (longParameter(parameters, name, 1) < 1) {
                throw new RequestException(400, name + " must be positive");
            }
        }
        if (!bool(parameters, "dryrun", true)) {
            throw new RequestException(400, "This Cruise Control stand-in does not execute proposals: use dryrun=true");
        }
        return optimize(parameters);
    }

    private JsonObject optimize(MultiMap parameters) throws Exception {
        List<String> goals = csv(parameters, "goals");
        goals.stream().filter(goal -> !GOALS.contains(goal)).findFirst().ifPresent(goal -> {
            throw new RequestException(400, "Goal " + goal + " is not supported, supported goals: " + GOALS);
        });
        String dataFrom = parameters.get("data_from");
        if (dataFrom != null && !List.of("VALID_WINDOWS", "VALID_PARTITIONS").contains(dataFrom.toUpperCase())) {
            throw new RequestException(400, "Invalid data_from " + dataFrom);
        }
        Pattern excluded = pattern(parameters, "excluded_topics", "^$");
        Cluster cluster = cluster();
        Set<Integer> destinations = new TreeSet<>(cluster.aliveIds());
        List<String> requested = csv(parameters, "destination_broker_ids");
        if (!requested.isEmpty()) {
            destinations.clear();
            for (String id : requested) {
                int brokerId = parseLong("destination_broker_ids", id).intValue();
                if (!cluster.aliveIds().contains(brokerId)) {
                    throw new RequestException(400, "Destination broker " + brokerId + " is not an alive broker of the cluster");
                }
                destinations.add(brokerId);
            }
        }
        Plan plan = plan(cluster, goals.isEmpty() ? GOALS : goals, excluded, destinations);

        JsonArray proposals = new JsonArray();
        int replicaMovements = 0;
        int leaderMovements = 0;
        double dataToMove = 0;
        for (Map.Entry<TopicPartition, List<Integer>> entry : plan.after().entrySet()) {
            List<Integer> before = cluster.assignment().get(entry.getKey());
            List<Integer> after = entry.getValue();
            if (after.equals(before)) {
                continue;
            }
            long moved = after.stream().filter(id -> !before.contains(id)).count();
            replicaMovements += (int) moved;
            dataToMove += moved * cluster.sizeMb(entry.getKey());
            leaderMovements += moved == 0 ? 1 : 0;
            proposals.add(new JsonObject()
                    .put("topicPartition", new JsonObject().put("topic", entry.getKey().topic()).put("partition", entry.getKey().partition()))
                    .put("oldLeader", before.isEmpty() ? -1 : before.getFirst())
                    .put("oldReplicas", new JsonArray(before)).put("newReplicas", new JsonArray(after)));
        }
        List<Integer> notDestinations = cluster.aliveIds().stream().filter(id -> !destinations.contains(id)).sorted().toList();
        JsonObject summary = new JsonObject().put("numReplicaMovements", replicaMovements)
                .put("dataToMoveMB", (long) Math.ceil(dataToMove)).put("numIntraBrokerReplicaMovements", 0)
                .put("intraBrokerDataToMoveMB", 0).put("numLeaderMovements", leaderMovements).put("recentWindows", 1)
                .put("monitoredPartitionsPercentage", 100.0)
                .put("excludedTopics", new JsonArray(cluster.topics().keySet().stream()
                        .filter(topic -> excluded.matcher(topic).matches()).toList()))
                .put("excludedBrokersForReplicaMove", new JsonArray(notDestinations))
                .put("excludedBrokersForLeadership", new JsonArray())
                .put("onDemandBalancednessScoreBefore", plan.scoreBefore())
                .put("onDemandBalancednessScoreAfter", plan.scoreAfter())
                .put("provisionStatus", "RIGHT_SIZED").put("provisionRecommendation", "");
        JsonObject result = new JsonObject().put("version", 1).put("proposals", proposals).put("summary", summary)
                .put("goalSummary", plan.goalSummary())
                .put("loadAfterOptimization", brokerStats(cluster, plan.after(), false));
        if (bool(parameters, "verbose", false)) {
            result.put("loadBeforeOptimization", brokerStats(cluster, cluster.assignment(), false));
        }
        return result;
    }

    /**
     * Applies the goals in order to a copy of the current assignment: partitions of excluded
     * topics stay, replicas move only to the destination brokers.
     */
    private static Plan plan(Cluster cluster, List<String> goals, Pattern excluded, Set<Integer> destinations) {
        Map<TopicPartition, List<Integer>> after = new TreeMap<>(Comparator.comparing(TopicPartition::topic).thenComparing(TopicPartition::partition));
        cluster.assignment().forEach((partition, replicas) -> after.put(partition, new ArrayList<>(replicas)));
        List<TopicPartition> movable = after.keySet().stream().filter(partition -> !excluded.matcher(partition.topic()).matches()).toList();
        long satisfiedBefore = goals.stream().filter(goal -> balanced(cluster, after, goal)).count();
        JsonArray goalSummary = new JsonArray();
        for (String goal : goals) {
            long started = System.currentTimeMillis();
            boolean changed = goal.equals("ReplicaDistributionGoal")
                    ? balanceReplicas(cluster, after, movable, destinations)
                    : balanceLeaders(cluster, after, movable);
            goalSummary.add(new JsonObject().put("goal", goal)
                    .put("status", !balanced(cluster, after, goal) ? "VIOLATED" : changed ? "FIXED" : "NO-ACTION")
                    .put("clusterModelStats", modelStats(cluster, after))
                    .put("optimizationTimeMs", System.currentTimeMillis() - started));
        }
        long satisfiedAfter = goals.stream().filter(goal -> balanced(cluster, after, goal)).count();
        return new Plan(after, goalSummary, 100.0 * satisfiedBefore / goals.size(), 100.0 * satisfiedAfter / goals.size());
    }

    private static boolean balanced(Cluster cluster, Map<TopicPartition, List<Integer>> assignment, String goal) {
        Map<Integer, Integer> counts = counts(assignment, cluster.aliveIds(), goal.equals("LeaderReplicaDistributionGoal"));
        counts.keySet().retainAll(cluster.aliveIds());
        return counts.isEmpty() || counts.values().stream().mapToInt(Integer::intValue).max().getAsInt()
                - counts.values().stream().mapToInt(Integer::intValue).min().getAsInt() <= 1;
    }

    /** Moves replicas from the fullest brokers (and from dead ones) to the emptiest destinations. */
    private static boolean balanceReplicas(Cluster cluster, Map<TopicPartition, List<Integer>> assignment,
                                           List<TopicPartition> movable, Set<Integer> destinations) {
        Map<Integer, Integer> counts = counts(assignment, cluster.aliveIds(), false);
        boolean changed = false;
        for (TopicPartition partition : movable) {
            List<Integer> replicas = assignment.get(partition);
            for (int i = 0; i < replicas.size(); i++) {
                int from = replicas.get(i);
                int fromCount = cluster.aliveIds().contains(from) ? counts.get(from) : Integer.MAX_VALUE;
                Integer to = destinations.stream().filter(id -> !replicas.contains(id))
                        .min(Comparator.comparing(counts::get)).orElse(null);
                if (to != null && fromCount - counts.get(to) > 1) {
                    replicas.set(i, to);
                    counts.computeIfPresent(from, (id, count) -> count - 1);
                    counts.merge(to, 1, Integer::sum);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** Makes the replica on the broker with the fewest leaders the leader (first replica). */
    private static boolean balanceLeaders(Cluster cluster, Map<TopicPartition, List<Integer>> assignment,
                                          List<TopicPartition> movable) {
        Map<Integer, Integer> leaders = counts(assignment, cluster.aliveIds(), true);
        boolean changed = false;
        for (TopicPartition partition : movable) {
            List<Integer> replicas = assignment.get(partition);
            Integer to = replicas.stream().filter(cluster.aliveIds()::contains).min(Comparator.comparing(leaders::get)).orElse(null);
            if (to == null || replicas.isEmpty()) {
                continue;
            }
            int from = replicas.getFirst();
            int fromCount = cluster.aliveIds().contains(from) ? leaders.get(from) : Integer.MAX_VALUE;
            if (fromCount - leaders.get(to) > 1) {
                Collections.swap(replicas, 0, replicas.indexOf(to));
                leaders.computeIfPresent(from, (id, count) -> count - 1);
                leaders.merge(to, 1, Integer::sum);
                changed = true;
            }
        }
        return changed;
    }

    private static JsonObject modelStats(Cluster cluster, Map<TopicPartition, List<Integer>> assignment) {
        Map<Integer, Integer> replicas = counts(assignment, cluster.aliveIds(), false);
        Map<Integer, Integer> leaders = counts(assignment, cluster.aliveIds(), true);
        Map<Integer, Double> disk = diskMb(cluster, assignment);
        int topics = Math.max(1, cluster.topics().size());
        List<Integer> brokers = new ArrayList<>(cluster.aliveIds());
        JsonObject statistics = new JsonObject();
        Map<String, ToDoubleFunction<List<Double>>> aggregates = new LinkedHashMap<>();
        aggregates.put("AVG", LocalCruiseControl::average);
        aggregates.put("MAX", values -> values.stream().mapToDouble(Double::doubleValue).max().orElse(0));
        aggregates.put("MIN", values -> values.stream().mapToDouble(Double::doubleValue).min().orElse(0));
        aggregates.put("STD", LocalCruiseControl::deviation);
        aggregates.forEach((name, aggregate) -> statistics.put(name, new JsonObject()
                .put("cpu", 0.0).put("networkInbound", 0.0).put("networkOutbound", 0.0).put("potentialNwOut", 0.0)
                .put("disk", aggregate.applyAsDouble(brokers.stream().map(disk::get).toList()))
                .put("replicas", aggregate.applyAsDouble(brokers.stream().map(id -> (double) replicas.get(id)).toList()))
                .put("leaderReplicas", aggregate.applyAsDouble(brokers.stream().map(id -> (double) leaders.get(id)).toList()))
                .put("topicReplicas", aggregate.applyAsDouble(brokers.stream().map(id -> (double) replicas.get(id) / topics).toList()))));
        return new JsonObject().put("statistics", statistics).put("metadata", new JsonObject()
                .put("brokers", brokers.size()).put("topics", cluster.topics().size())
                .put("replicas", assignment.values().stream().mapToInt(List::size).sum()));
    }

    // ---------- user_tasks ----------

    private JsonObject userTasks(MultiMap parameters) {
        List<String> ids = csv(parameters, "user_task_ids");
        ids.forEach(id -> {
            try {
                UUID.fromString(id);
            } catch (IllegalArgumentException e) {
                throw new RequestException(400, "Invalid user task id " + id);
            }
        });
        List<String> clients = csv(parameters, "client_ids");
        List<String> endpoints = csv(parameters, "endpoints").stream().map(String::toLowerCase).toList();
        List<String> types = csv(parameters, "types").stream().map(LocalCruiseControl::statusKey).toList();
        types.stream().filter(type -> TASK_STATUSES.stream().map(LocalCruiseControl::statusKey).noneMatch(type::equals))
                .findFirst().ifPresent(type -> {
                    throw new RequestException(400, "Invalid user task type " + type + ", expected one of " + TASK_STATUSES);
                });
        long entries = longParameter(parameters, "entries", Long.MAX_VALUE);
        boolean withResponse = bool(parameters, "fetch_completed_task", false);
        List<JsonObject> tasks = userTasks.stream()
                .filter(task -> ids.isEmpty() || ids.contains(task.id()))
                .filter(task -> clients.isEmpty() || clients.contains(task.info().getString("ClientIdentity")))
                .filter(task -> endpoints.isEmpty() || endpoints.contains(task.endpoint()))
                .filter(task -> types.isEmpty() || types.contains(statusKey(task.info().getString("Status"))))
                .limit(entries)
                .map(task -> withResponse ? task.info().copy().put("originalResponse", task.response()) : task.info().copy())
                .toList();
        return new JsonObject().put("version", 1).put("userTasks", new JsonArray(new ArrayList<>(tasks)));
    }

    /** Compares task states in either spelling: InExecution or IN_EXECUTION. */
    private static String statusKey(String status) {
        return status.replace("_", "").toUpperCase();
    }

    // ---------- cluster metadata ----------

    private Cluster cluster() throws Exception {
        DescribeClusterResult description = admin.describeCluster();
        Map<Integer, Node> nodes = new TreeMap<>();
        get(description.nodes()).forEach(node -> nodes.put(node.id(), node));
        Node controller = get(description.controller());
        Set<String> names = get(admin.listTopics(new ListTopicsOptions().listInternal(true)).names());
        Map<String, TopicDescription> topics = new TreeMap<>(get(admin.describeTopics(names).allTopicNames()));
        Map<Integer, Map<String, LogDirDescription>> logDirs = get(admin.describeLogDirs(nodes.keySet()).allDescriptions());
        return new Cluster(nodes, controller == null ? -1 : controller.id(), topics, logDirs);
    }

    private static <T> T get(KafkaFuture<T> future) throws Exception {
        return future.get(30, TimeUnit.SECONDS);
    }

    private record Cluster(Map<Integer, Node> nodes, int controller, Map<String, TopicDescription> topics,
                           Map<Integer, Map<String, LogDirDescription>> logDirs) {

        Set<Integer> aliveIds() {
            return nodes.keySet();
        }

        Map<TopicPartition, TopicPartitionInfo> partitions() {
            Map<TopicPartition, TopicPartitionInfo> partitions = new LinkedHashMap<>();
            topics.values().forEach(topic -> topic.partitions().forEach(info ->
                    partitions.put(new TopicPartition(topic.name(), info.partition()), info)));
            return partitions;
        }

        /** Alive brokers and the brokers that replicas are assigned to. */
        Set<Integer> brokerIds() {
            Set<Integer> ids = new TreeSet<>(nodes.keySet());
            partitions().values().forEach(info -> ids.addAll(ids(info.replicas())));
            return ids;
        }

        /** The replicas of each partition, its current leader first. */
        Map<TopicPartition, List<Integer>> assignment() {
            Map<TopicPartition, List<Integer>> assignment = new LinkedHashMap<>();
            partitions().forEach((partition, info) -> {
                List<Integer> replicas = new ArrayList<>(ids(info.replicas()));
                if (info.leader() != null && replicas.remove(Integer.valueOf(info.leader().id()))) {
                    replicas.addFirst(info.leader().id());
                }
                assignment.put(partition, replicas);
            });
            return assignment;
        }

        /** The partition's size: its largest replica in the brokers' log directories. */
        double sizeMb(TopicPartition partition) {
            return logDirs.values().stream().flatMap(dirs -> dirs.values().stream())
                    .map(dir -> dir.replicaInfos().get(partition)).filter(Objects::nonNull)
                    .mapToLong(ReplicaInfo::size).max().orElse(0) / MB;
        }
    }

    private record Plan(Map<TopicPartition, List<Integer>> after, JsonArray goalSummary, double scoreBefore,
                        double scoreAfter) {
    }

    private record UserTask(String id, String endpoint, JsonObject info, String response) {
    }

    // ---------- parameters and answers ----------

    private static List<Integer> ids(List<Node> nodes) {
        return nodes.stream().map(Node::id).toList();
    }

    private static List<String> csv(MultiMap parameters, String name) {
        String value = parameters.get(name);
        return value == null ? List.of() : Arrays.stream(value.split(",")).map(String::trim)
                .filter(item -> !item.isEmpty()).collect(Collectors.toList());
    }

    private static boolean bool(MultiMap parameters, String name, boolean defaultValue) {
        String value = parameters.get(name);
        if (value == null) {
            return defaultValue;
        }
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new RequestException(400, "Invalid boolean " + name + "=" + value);
        }
        return Boolean.parseBoolean(value);
    }

    private static long longParameter(MultiMap parameters, String name, long defaultValue) {
        String value = parameters.get(name);
        return value == null ? defaultValue : parseLong(name, value);
    }

    private static Long parseLong(String name, String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new RequestException(400, "Invalid number " + name + "=" + value);
        }
    }

    private static Pattern pattern(MultiMap parameters, String name, String defaultValue) {
        String value = parameters.get(name);
        try {
            return Pattern.compile(value == null || value.isEmpty() ? defaultValue : value);
        } catch (PatternSyntaxException e) {
            throw new RequestException(400, "Invalid regex " + name + "=" + value + ": " + e.getDescription());
        }
    }

    private static double average(Collection<? extends Number> values) {
        return values.stream().mapToDouble(Number::doubleValue).average().orElse(0);
    }

    private static double deviation(Collection<? extends Number> values) {
        double average = average(values);
        return Math.sqrt(values.stream().mapToDouble(value -> Math.pow(value.doubleValue() - average, 2)).average().orElse(0));
    }

    private static Set<String> union(Set<String> first, Set<String> second) {
        Set<String> union = new TreeSet<>(first);
        union.addAll(second);
        return union;
    }

    private static JsonObject error(Exception e) {
        return new JsonObject().put("version", 1).put("stackTrace", e.toString()).put("errorMessage", e.getMessage());
    }

    private static final class RequestException extends RuntimeException {
        private final int status;

        RequestException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
