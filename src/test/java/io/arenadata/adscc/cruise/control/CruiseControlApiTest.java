/*
 * Tests the Cruise Control endpoints end to end through the application's HTTP API, which forwards
 * to the local Cruise Control started by ApplicationTestBase, and checks the JSON answers. Two
 * topics are created once before all tests, so that state, load and cluster-state answers have
 * known partitions. Before each test the user-tasks endpoint is polled until it answers 200,
 * because the server comes up in the background. Three tests go below HTTP and call beans from the
 * Spring context directly: the state middleware, the failure handler and the client factory.
 */
package io.arenadata.adscc.cruise.control;

import io.arenadata.adscc.cruise.control.ClusterProperties.AuthProperties;
import io.arenadata.adscc.cruise.control.ClusterProperties.BasicAuthProperties;
import io.arenadata.adscc.cruise.control.ClusterProperties.CruiseControlProperties;
import io.arenadata.adscc.cruise.control.client.CruiseControlClientFactory;
import io.arenadata.adscc.cruise.control.http.CruiseControlApiFailureHandler;
import io.arenadata.adscc.cruise.control.service.state.StateMiddleware;
import io.arenadata.adscc.stubs.LocalCruiseControl;
import io.arenadata.adscc.ui.ApplicationTestBase;
import io.arenadata.adscc.ui.cruise.control.client.ApiException;
import io.arenadata.adscc.ui.cruise.control.client.api.DefaultCruiseControlApi;
import io.arenadata.adscc.ui.exceptions.BadRequestException;
import io.vertx.core.Future;
import io.vertx.core.http.HttpServerResponse;
import io.vertx.core.json.DecodeException;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.RoutingContext;
import org.apache.kafka.clients.admin.NewTopic;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class CruiseControlApiTest extends ApplicationTestBase {
    /**
     * Resolves to /api/v1/cluster/local/cruise-control, since CLUSTER is the name the base class
     * registers for its only Kafka cluster.
     */
    private static final String API = "/api/v1/cluster/" + CLUSTER + "/cruise-control";

    @Autowired
    private CruiseControlClientFactory clientFactory;
    @Autowired
    private StateMiddleware stateMiddleware;
    @Autowired
    private CruiseControlApiFailureHandler failureHandler;

    @BeforeAll
    static void createTopics() throws Exception {
        try (var admin = kafkaAdmin()) {
            // Gives three partitions in all, two of cc-state-a and one of cc-other, with one
            // replica each because the embedded broker is a single node. Those three are the floor
            // that the monitor and load assertions check.
            admin.createTopics(List.of(new NewTopic("cc-state-a", 2, (short) 1), new NewTopic("cc-other", 1, (short) 1)))
                    .all().get(30, TimeUnit.SECONDS);
        }
    }

    @BeforeEach
    void awaitTheServer() {
        // Only the status matters here; maxEntries=0 keeps the answer small while awaitGet retries
        // for up to 60 seconds.
        awaitGet(API + "/user-tasks?maxEntries=0", response -> response.statusCode() == 200);
    }

    @Test
    void stateGivesTheChosenSubstates() {
        // Each wanted substate is a repeated query parameter; the answer must hold only those two
        // states plus version.
        JsonObject state = getJson(API + "/state?substates=EXECUTOR&substates=MONITOR");

        assertThat(state.fieldNames()).containsExactlyInAnyOrder("version", "ExecutorState", "MonitorState");
        assertThat(state.getJsonObject("ExecutorState").getString("state")).isEqualTo("NO_TASK_IN_PROGRESS");
        assertThat(state.getJsonObject("MonitorState").getString("state")).isEqualTo("RUNNING");
        // At least the three partitions created in createTopics.
        assertThat(state.getJsonObject("MonitorState").getInteger("numTotalPartitions")).isGreaterThanOrEqualTo(3);
    }

    @Test
    void loadGivesEachBroker() {
        JsonObject broker = getJson(API + "/load").getJsonArray("brokers").getJsonObject(0);

        // Broker 0 is the embedded cluster's only broker, as the cluster-state test's summary
        // count of 1 confirms.
        assertThat(broker.getInteger("broker")).isZero();
        assertThat(broker.getString("host")).isEqualTo("localhost");
        assertThat(broker.getString("brokerState")).isEqualTo("ALIVE");
        assertThat(broker.getInteger("replicas")).isGreaterThanOrEqualTo(3);
    }

    @Test
    void clusterStateListsThePartitionsOfTheTopicsMatched() {
        // The regex matches cc-state-a but not cc-other, so only the two cc-state-a partitions are
        // listed.
        JsonObject state = getJson(API + "/kafka-cluster-state?topicRegex=cc-state-.*");

        JsonArray partitions = state.getJsonObject("KafkaPartitionState").getJsonArray("other");
        assertThat(partitions.stream().map(p -> ((JsonObject) p).getString("topic") + "-" + ((JsonObject) p).getInteger("partition")))
                .containsExactlyInAnyOrder("cc-state-a-0", "cc-state-a-1");
        // The single replica sits on broker 0, so the in-sync list is exactly [0].
        assertThat(partitions.getJsonObject(0).getJsonArray("inSync")).containsExactly(0);
        JsonObject brokers = state.getJsonObject("KafkaBrokerState");
        // The controller map is keyed by the broker id as a string.
        assertThat(brokers.getJsonObject("isController").getBoolean("0")).isTrue();
        assertThat(brokers.getJsonObject("summary").getInteger("brokers")).isEqualTo(1);
    }

    @Test
    void proposalsForwardTheGoalsAndExcludedTopics() {
        // cc-.* excludes both created topics, so no proposals are expected, and naming one goal
        // gives one goal summary.
        JsonObject result = getJson(API + "/proposals?goals=ReplicaDistributionGoal&excludedTopicsRegex=cc-.*");

        assertThat(result.getJsonArray("proposals")).isEmpty();
        assertThat(result.getJsonObject("summary").getJsonArray("excludedTopics")).contains("cc-state-a", "cc-other");
        assertThat(result.getJsonArray("goalSummary")).hasSize(1);
        assertThat(result.getJsonArray("goalSummary").getJsonObject(0).getString("goal")).isEqualTo("ReplicaDistributionGoal");
    }

    @Test
    void rebalanceIsADryRunWithTheBodysSettings() {
        // No dryRun parameter is given; this call succeeds while the later call with dryRun=false
        // fails, so the omitted parameter is a dry run.
        var response = call("POST", API + "/rebalance", "{\"goals\":[\"LeaderReplicaDistributionGoal\"],\"excludedTopicsRegex\":\"cc-other\"}");

        assertThat(response.statusCode()).isEqualTo(200);
        JsonObject result = new JsonObject(response.body());
        // containsExactly holds because the regex cc-other matches only that topic.
        assertThat(result.getJsonObject("summary").getJsonArray("excludedTopics")).containsExactly("cc-other");
        assertThat(result.getJsonArray("goalSummary").getJsonObject(0).getString("goal")).isEqualTo("LeaderReplicaDistributionGoal");
    }

    @Test
    void userTasksAreFiltered() {
        get(API + "/state?substates=ANALYZER");

        // The filter keeps state and load tasks, including completed ones. maxEntries=1 leaves one
        // entry, which is expected to be the ANALYZER state call made just before.
        JsonArray tasks = getJson(API + "/user-tasks?endpoints=state&endpoints=load&maxEntries=1&fetchCompletedTask=true")
                .getJsonArray("userTasks");
        assertThat(tasks).hasSize(1);
        JsonObject task = tasks.getJsonObject(0);
        assertThat(task.getString("requestUrl")).startsWith("GET /kafkacruisecontrol/state?substates=ANALYZER");
        assertThat(task.getString("status")).isEqualTo("COMPLETED");
        // originalResponse is itself a JSON string, so it is parsed again.
        assertThat(new JsonObject(task.getString("originalResponse")).containsKey("AnalyzerState")).isTrue();
    }

    @Test
    void clusterWithoutCruiseControlIsNotFound() {
        // No cluster named other is configured, which gives 404 with a message naming the cluster.
        var response = get("/api/v1/cluster/other/cruise-control/state");

        assertThat(response.statusCode()).isEqualTo(404);
        assertThat(new JsonObject(response.body()).getString("message"))
                .isEqualTo("Cruise Control server for Kafka cluster other not found");
    }

    @Test
    void missingClusterNameIsABadRequest() {
        // The HTTP route always has the cluster name, so the middleware is called without one.
        Future<?> state = stateMiddleware.state(mock(RoutingContext.class), null);

        // cause() is read without waiting, so the middleware must return an already failed future.
        assertThat(state.cause()).isInstanceOf(BadRequestException.class);
        assertThat(((BadRequestException) state.cause()).getError().getMessage()).isEqualTo("Cluster name is required");
    }

    @Test
    void cruiseControlErrorsAreAnsweredWithTheirMessage() {
        // The stand-in executes nothing, so a real run comes back as its error.
        var response = call("POST", API + "/rebalance?dryRun=false", "{}");

        // Cruise Control's own error comes back as 400, with its text after the prefix "Cruise
        // control error: ".
        assertThat(response.statusCode()).isEqualTo(400);
        assertThat(new JsonObject(response.body()).getString("message"))
                .isEqualTo("Cruise control error: This Cruise Control stand-in does not execute proposals: use dryrun=true");

        // An answer the client cannot decode carries code 0 and no body.
        RoutingContext context = mock(RoutingContext.class);
        // RETURNS_SELF makes each chained response call return the same mock, so the handler
        // reaches end().
        HttpServerResponse httpResponse = mock(HttpServerResponse.class, RETURNS_SELF);
        when(context.failed()).thenReturn(true);
        // The wrapped decode failure has no HTTP code, so the handler is expected to answer 500
        // with errorCode 0.
        when(context.failure()).thenReturn(new ApiException(new DecodeException("Failed to decode: <html>")));
        when(context.response()).thenReturn(httpResponse);
        failureHandler.handle(context);
        verify(httpResponse).setStatusCode(500);
        ArgumentCaptor<String> body = ArgumentCaptor.forClass(String.class);
        verify(httpResponse).end(body.capture());
        // The message is the prefix plus the cause's toString, which is its class name and its
        // text.
        assertThat(new JsonObject(body.getValue())).isEqualTo(new JsonObject().put("errorCode", 0)
                .put("message", "Cruise control error: io.vertx.core.json.DecodeException: Failed to decode: <html>"));
    }

    @Test
    void basicCredentialsAreSentWhenEnabled() throws Exception {
        // A second local Cruise Control that requires admin/secret; try-with-resources stops it at
        // the end.
        try (var secured = LocalCruiseControl.start(freePort(), KAFKA.getBrokersAsString(), "admin", "secret")) {
            // The two clients differ only in the enabled flag of the basic credentials.
            DefaultCruiseControlApi enabled = clientFactory.build(new CruiseControlProperties(secured.url(),
                    new AuthProperties(null, new BasicAuthProperties(true, "admin", "secret"))));
            DefaultCruiseControlApi disabled = clientFactory.build(new CruiseControlProperties(secured.url(),
                    new AuthProperties(null, new BasicAuthProperties(false, "admin", "secret"))));

            // A version of 1 shows the request with credentials was accepted.
            assertThat(await(enabled.state(null, true, true, true, false, null, null)).getVersion()).isEqualTo(1);
            // The client with credentials disabled is refused with 401; the blocking get wraps the
            // ApiException in an ExecutionException, hence .cause().
            assertThatThrownBy(() -> await(disabled.state(null, true, true, true, false, null, null)))
                    .cause().isInstanceOfSatisfying(ApiException.class, e -> assertThat(e.getCode()).isEqualTo(401));
        }
    }

    /**
     * Blocks on the Vert.x future for up to 30 seconds; a failed future surfaces as
     * ExecutionException and a slow one as TimeoutException.
     */
    private static <T> T await(Future<T> future) throws ExecutionException, InterruptedException, TimeoutException {
        return future.toCompletionStage().toCompletableFuture().get(30, TimeUnit.SECONDS);
    }
}
