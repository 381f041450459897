/*
 * Stands in for Cruise Control, the service that balances a Kafka cluster by moving replicas and
 * leaders between brokers. A plain stand-in (a server that commands brokers is not rebuilt): on
 * loopback it answers the six REST calls the program's Cruise Control client makes (state, load,
 * kafka_cluster_state, proposals, rebalance and user_tasks under /kafkacruisecontrol) with JSON of
 * Cruise Control's shapes, built from the request and from the Kafka cluster's metadata, read with
 * an Admin client. It samples no metrics, plans and scores nothing and executes nothing: proposals
 * come back empty, with a summary that echoes the goals asked for and the topics the excluded-topics
 * regex matches, and a rebalance with dryrun=false is refused. Every answered request is kept as a
 * completed user task. Started with a login and password, it requires them as HTTP Basic
 * credentials. Used by the tests and, through LocalHosts.main, by stubs/start-local.sh.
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
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.common.KafkaFuture;
import org.apache.kafka.common.Node;
import org.apache.kafka.common.TopicPartitionInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Serves, on loopback through a Vert.x router, Cruise Control's state, load, kafka_cluster_state,
 * proposals, rebalance and user_tasks endpoints from an Admin client's view of the cluster. Each
 * request runs on a blocking handler through handle, which checks the optional Basic credentials,
 * turns IllegalArgumentException into 400 and any other failure into 500, and records the answer
 * as a user task. Unlike Cruise Control it collects no load metrics, so every figure is a count of
 * partitions, replicas or leaders, never disk, CPU or network load.
 */
public final class LocalCruiseControl implements AutoCloseable {
    private static final String PREFIX = "/kafkacruisecontrol";
    private static final List<String> SUBSTATES = List.of("MONITOR", "EXECUTOR", "ANALYZER", "ANOMALY_DETECTOR");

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
        router.get(PREFIX + "/state").blockingHandler(context -> cruiseControl.handle(context, cruiseControl::state));
        router.get(PREFIX + "/load").blockingHandler(context -> cruiseControl.handle(context, cruiseControl::load));
        router.get(PREFIX + "/kafka_cluster_state").blockingHandler(context -> cruiseControl.handle(context, cruiseControl::kafkaClusterState));
        router.get(PREFIX + "/proposals").blockingHandler(context -> cruiseControl.handle(context, cruiseControl::proposals));
        router.post(PREFIX + "/rebalance").blockingHandler(context -> cruiseControl.handle(context, cruiseControl::rebalance));
        router.get(PREFIX + "/user_tasks").blockingHandler(context -> cruiseControl.handle(context, cruiseControl::userTasks));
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

    private void handle(RoutingContext context, Endpoint endpoint) {
        if (expectedAuthorization != null && !expectedAuthorization.equals(context.request().getHeader("Authorization"))) {
            context.response().setStatusCode(401).putHeader("WWW-Authenticate", "Basic realm=\"Cruise Control\"")
                    .end("Unauthorized");
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            answer = endpoint.answer(context.queryParams());
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = error(e);
        } catch (Exception e) {
            status = 500;
            answer = error(e);
        }
        String taskId = UUID.randomUUID().toString();
        String name = context.request().path().substring(PREFIX.length() + 1);
        if (!name.equals("user_tasks")) {
            // Every request but user_tasks is recorded at once as Completed or CompletedWithError,
            // because its answer is built within the request; Cruise Control itself can hand back
            // a task that is still in progress.
            userTasks.addFirst(new UserTask(name, new JsonObject()
                    .put("UserTaskId", taskId)
                    .put("RequestURL", context.request().method() + " " + context.request().uri())
                    .put("ClientIdentity", context.request().remoteAddress().host())
                    .put("StartMs", String.valueOf(System.currentTimeMillis()))
                    .put("Status", status < 400 ? "Completed" : "CompletedWithError"), answer.encode()));
        }
        context.response().setStatusCode(status).putHeader("Content-Type", "application/json")
                .putHeader("User-Task-ID", taskId).end(answer.encode());
    }

    /** The requested substates (all when none is named), each from the cluster's partitions. */
    private JsonObject state(MultiMap parameters) throws Exception {
        List<String> substates = csv(parameters, "substates").stream().map(String::toUpperCase).toList();
        if (substates.isEmpty()) {
            substates = SUBSTATES;
        }
        Cluster cluster = cluster();
        JsonObject state = new JsonObject().put("version", 1);
        if (substates.contains("MONITOR")) {
            long total = cluster.partitions().size();
            long valid = cluster.partitions().stream().filter(info -> info.leader() != null).count();
            // MonitorState is always RUNNING here and carries only the two partition counts,
            // without the sampling progress and windows that Cruise Control reports.
            state.put("MonitorState", new JsonObject().put("state", "RUNNING").put("numValidPartitions", valid)
                    .put("numTotalPartitions", total));
        }
        if (substates.contains("EXECUTOR")) {
            state.put("ExecutorState", new JsonObject().put("state", "NO_TASK_IN_PROGRESS"));
        }
        if (substates.contains("ANALYZER")) {
            state.put("AnalyzerState", new JsonObject().put("isProposalReady", true));
        }
        if (substates.contains("ANOMALY_DETECTOR")) {
            state.put("AnomalyDetectorState", new JsonObject().put("selfHealingEnabled", new JsonArray()));
        }
        return state;
    }

    /** Each broker's replica and leader counts. */
    private JsonObject load(MultiMap parameters) throws Exception {
        Cluster cluster = cluster();
        JsonArray brokers = new JsonArray();
        cluster.nodes().forEach((id, node) -> brokers.add(new JsonObject().put("Host", node.host()).put("Broker", id)
                .put("BrokerState", "ALIVE").put("Replicas", cluster.replicas(id)).put("Leaders", cluster.leaders(id))));
        return new JsonObject().put("version", 1).put("brokers", brokers);
    }

    /** Counts by broker and the partitions of the topics that the topic regex matches. */
    private JsonObject kafkaClusterState(MultiMap parameters) throws Exception {
        Pattern topics = Pattern.compile(Objects.requireNonNullElse(parameters.get("topic"), ".*"));
        Cluster cluster = cluster();
        JsonObject leaders = new JsonObject();
        JsonObject replicas = new JsonObject();
        JsonObject controller = new JsonObject();
        cluster.nodes().keySet().forEach(id -> {
            leaders.put(String.valueOf(id), cluster.leaders(id));
            replicas.put(String.valueOf(id), cluster.replicas(id));
            controller.put(String.valueOf(id), id == cluster.controller());
        });
        JsonObject partitionState = new JsonObject();
        cluster.topics().values().stream().filter(topic -> topics.matcher(topic.name()).matches()).forEach(topic ->
                topic.partitions().forEach(info -> {
                    String kind = info.leader() == null ? "offline" : info.isr().size() < info.replicas().size() ? "urp" : "other";
                    if (!partitionState.containsKey(kind)) {
                        partitionState.put(kind, new JsonArray());
                    }
                    partitionState.getJsonArray(kind).add(new JsonObject().put("topic", topic.name())
                            .put("partition", info.partition()).put("leader", info.leader() == null ? -1 : info.leader().id())
                            .put("replicas", new JsonArray(ids(info.replicas()))).put("in-sync", new JsonArray(ids(info.isr()))));
                }));
        JsonObject summary = new JsonObject().put("Brokers", cluster.nodes().size()).put("Topics", cluster.topics().size())
                .put("Replicas", cluster.partitions().stream().mapToInt(info -> info.replicas().size()).sum())
                .put("Leaders", cluster.partitions().stream().filter(info -> info.leader() != null).count());
        return new JsonObject().put("version", 1)
                .put("KafkaBrokerState", new JsonObject().put("LeaderCountByBrokerId", leaders)
                        .put("ReplicaCountByBrokerId", replicas).put("IsController", controller).put("Summary", summary))
                .put("KafkaPartitionState", partitionState);
    }

    private JsonObject rebalance(MultiMap parameters) throws Exception {
        // With dryrun absent or true the call falls through to proposals, as Cruise Control also
        // treats a missing dryrun as true; dryrun=false raises IllegalArgumentException, which
        // handle turns into a 400, where Cruise Control would execute the moves.
        if (!Boolean.parseBoolean(Objects.requireNonNullElse(parameters.get("dryrun"), "true"))) {
            throw new IllegalArgumentException("This Cruise Control stand-in does not execute proposals: use dryrun=true");
        }
        return proposals(parameters);
    }

    /** No proposals: the summary echoes the excluded topics and the goal summary the goals. */
    private JsonObject proposals(MultiMap parameters) throws Exception {
        Pattern excluded = Pattern.compile(Objects.requireNonNullElse(parameters.get("excluded_topics"), "^$"));
        Cluster cluster = cluster();
        // The summary reports zero movements and an empty proposals list whatever goals are asked
        // for, since nothing is planned; the goals are only echoed with status NO-ACTION, and with
        // no excluded_topics the regex ^$ excludes no topic.
        JsonObject summary = new JsonObject().put("numReplicaMovements", 0).put("dataToMoveMB", 0)
                .put("numLeaderMovements", 0).put("excludedTopics", new JsonArray(cluster.topics().keySet().stream()
                        .filter(topic -> excluded.matcher(topic).matches()).toList()));
        JsonArray goalSummary = new JsonArray();
        csv(parameters, "goals").forEach(goal -> goalSummary.add(new JsonObject().put("goal", goal).put("status", "NO-ACTION")));
        return new JsonObject().put("version", 1).put("proposals", new JsonArray()).put("summary", summary)
                .put("goalSummary", goalSummary);
    }

    /** The kept tasks, newest first, of the endpoints named, at most entries of them. */
    private JsonObject userTasks(MultiMap parameters) {
        List<String> endpoints = csv(parameters, "endpoints");
        boolean withResponse = Boolean.parseBoolean(parameters.get("fetch_completed_task"));
        List<JsonObject> tasks = userTasks.stream()
                .filter(task -> endpoints.isEmpty() || endpoints.contains(task.endpoint()))
                .limit(parameters.contains("entries") ? Long.parseLong(parameters.get("entries")) : Long.MAX_VALUE)
                .map(task -> withResponse ? task.info().copy().put("originalResponse", task.response()) : task.info())
                .toList();
        return new JsonObject().put("version", 1).put("userTasks", new JsonArray(tasks));
    }

    private Cluster cluster() throws Exception {
        DescribeClusterResult description = admin.describeCluster();
        Map<Integer, Node> nodes = new TreeMap<>();
        get(description.nodes()).forEach(node -> nodes.put(node.id(), node));
        Node controller = get(description.controller());
        var names = get(admin.listTopics(new ListTopicsOptions().listInternal(true)).names());
        Map<String, TopicDescription> topics = new TreeMap<>(get(admin.describeTopics(names).allTopicNames()));
        return new Cluster(nodes, controller == null ? -1 : controller.id(), topics,
                topics.values().stream().flatMap(topic -> topic.partitions().stream()).toList());
    }

    private static <T> T get(KafkaFuture<T> future) throws Exception {
        return future.get(30, TimeUnit.SECONDS);
    }

    private record Cluster(Map<Integer, Node> nodes, int controller, Map<String, TopicDescription> topics,
                           List<TopicPartitionInfo> partitions) {

        int replicas(int broker) {
            return (int) partitions().stream().filter(info -> ids(info.replicas()).contains(broker)).count();
        }

        int leaders(int broker) {
            return (int) partitions().stream().filter(info -> info.leader() != null && info.leader().id() == broker).count();
        }
    }

    private interface Endpoint {
        JsonObject answer(MultiMap parameters) throws Exception;
    }

    private record UserTask(String endpoint, JsonObject info, String response) {
    }

    private static List<Integer> ids(List<Node> nodes) {
        return nodes.stream().map(Node::id).toList();
    }

    private static List<String> csv(MultiMap parameters, String name) {
        String value = parameters.get(name);
        return value == null ? List.of() : Arrays.stream(value.split(",")).map(String::trim)
                .filter(item -> !item.isEmpty()).toList();
    }

    private static JsonObject error(Exception e) {
        return new JsonObject().put("version", 1).put("stackTrace", e.toString()).put("errorMessage", e.getMessage());
    }
}
