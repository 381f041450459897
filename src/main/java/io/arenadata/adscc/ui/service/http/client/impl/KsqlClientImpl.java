/*
 * Calls a KSQL server's REST endpoints through KafkaRestClient and turns each HTTP response into a
 * Future of a typed result. Every operation has two forms. One takes a bare base URL and sends no
 * extra headers. The other takes KsqlClusterProperties, from which getRequestParams reads the URL
 * and builds headers with KsqlHeadersFactory. KsqlUrlFactory derives each endpoint from the base
 * URL. compose passes the response to a private handler, and the server-info and command-status
 * handlers hand it to checkResponse from AbstractKafkaRestClient with the target class. Statement
 * and query calls POST the KsqlRequest as a JSON body.
 */
package io.arenadata.adscc.ui.service.http.client.impl;

import io.arenadata.adscc.ui.configuration.properties.KsqlClusterProperties;
import io.arenadata.adscc.ui.factory.ksql.KsqlHeadersFactory;
import io.arenadata.adscc.ui.factory.url.KsqlUrlFactory;
import io.arenadata.adscc.ui.model.client.ksql.KsqlGetCommandStatusResponse;
import io.arenadata.adscc.ui.model.client.ksql.KsqlGetServerInfoResponse;
import io.arenadata.adscc.ui.model.client.ksql.KsqlQueryResponseProperties;
import io.arenadata.adscc.ui.model.client.ksql.KsqlRequest;
import io.arenadata.adscc.ui.model.client.ksql.KsqlStatementResponseProperties;
import io.arenadata.adscc.ui.service.http.client.KafkaRestClient;
import io.arenadata.adscc.ui.service.http.client.KsqlClient;
import io.vertx.core.Future;
import io.vertx.core.MultiMap;
import io.vertx.core.buffer.Buffer;
import io.vertx.ext.web.client.HttpResponse;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class KsqlClientImpl extends AbstractKafkaRestClient implements KsqlClient {

    /**
     * Sends every request; this class never touches WebClient directly.
     */
    private final KafkaRestClient kafkaRestClient;
    /**
     * Derives each endpoint URL from a base URL, plus a command id for status lookups.
     */
    private final KsqlUrlFactory ksqlUrlFactory;
    /**
     * Builds per-cluster headers from KsqlClusterProperties; it is used only by the overloads that
     * take properties.
     */
    private final KsqlHeadersFactory headersFactory;

    @Override
    public Future<KsqlGetServerInfoResponse> getKsqlServerInfo(String url) {
        // compose runs the handler only when the HTTP exchange completes. A connection or timeout
        // failure skips the handler and fails the returned future with that cause.
        return kafkaRestClient.executeGetRequest(ksqlUrlFactory.getInfoEndPoint(url))
                .compose(this::handleGetKsqlServerInfo);
    }

    @Override
    public Future<KsqlGetServerInfoResponse> getKsqlServerInfo(KsqlClusterProperties ksqlClusterProperties) {
        // The pair holds the base URL on the left and the headers for this cluster on the right.
        ImmutablePair<String, MultiMap> requestParams = getRequestParams(
                ksqlClusterProperties
        );
        // The left value builds the endpoint and the right value is passed as request headers; no
        // query parameters are sent.
        return kafkaRestClient.executeGetRequest(ksqlUrlFactory.getInfoEndPoint(requestParams.getLeft()),
                        requestParams.getRight())
                .compose(this::handleGetKsqlServerInfo);
    }

    private Future<KsqlGetServerInfoResponse> handleGetKsqlServerInfo(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        // bodyAsString reads the whole buffered body, and it is logged at debug level whatever the
        // status, so error bodies show up too.
        log.debug("handle [GetKsqlServerInfo] statusCode [{}] response [{}]", statusCode, response.bodyAsString());
        // The target class, response and status are handed on; how each status is turned into a
        // result is decided by checkResponse.
        return checkResponse(KsqlGetServerInfoResponse.class, response, statusCode);
    }

    @Override
    public Future<KsqlGetCommandStatusResponse> getKsqlCommandStatus(String url, String commandId) {
        // The URL factory puts commandId into the endpoint; no headers are sent in this bare-URL
        // form.
        return kafkaRestClient.executeGetRequest(ksqlUrlFactory.getCommandStatusEndPoint(url, commandId))
                .compose(this::handleGetKsqlCommandStatus);
    }

    @Override
    public Future<KsqlGetCommandStatusResponse> getKsqlCommandStatus(KsqlClusterProperties ksqlClusterProperties,
                                                                     String commandId) {
        ImmutablePair<String, MultiMap> requestParams = getRequestParams(
                ksqlClusterProperties
        );
        // Same endpoint as the bare-URL form, but with the headers built for this cluster.
        return kafkaRestClient.executeGetRequest(ksqlUrlFactory.getCommandStatusEndPoint(requestParams.getLeft(),
                        commandId), requestParams.getRight())
                .compose(this::handleGetKsqlCommandStatus);
    }

    private Future<KsqlGetCommandStatusResponse> handleGetKsqlCommandStatus(HttpResponse<Buffer> response) {
        int statusCode = response.statusCode();
        // The debug line names the operation so the two handlers' log entries can be told apart.
        log.debug("handle [getKsqlCommandStatus] statusCode [{}] response [{}]", statusCode, response
                .bodyAsString());
        return checkResponse(KsqlGetCommandStatusResponse.class, response, statusCode);
    }

    @Override
    public Future<Map<Class<? extends KsqlStatementResponseProperties>, Object>> executeKsqlStatement(
            String url, KsqlRequest ksqlRequest) {
        // The two-argument POST sends ksqlRequest as JSON when it is non-null, or an empty POST
        // when it is null.
        return kafkaRestClient.executePostRequest(ksqlUrlFactory.getExecuteStatementEndpoint(url), ksqlRequest)
                .compose(this::getKsqlStatementResponse);
    }

    @Override
    public Future<Map<Class<? extends KsqlStatementResponseProperties>, Object>> executeKsqlStatement(
            KsqlClusterProperties ksqlClusterProperties, KsqlRequest ksqlRequest) {
        ImmutablePair<String, MultiMap> requestParams = getRequestParams(
                ksqlClusterProperties
        );
        // This uses the (url, body, headers) POST overload, so cluster headers are added but no
        // query parameters.
        return kafkaRestClient.executePostRequest(ksqlUrlFactory.getExecuteStatementEndpoint(requestParams.getLeft()),
                        ksqlRequest, requestParams.getRight())
                .compose(this::getKsqlStatementResponse);
    }

    private Future<Map<Class<? extends KsqlStatementResponseProperties>, Object>> getKsqlStatementResponse(
            HttpResponse<Buffer> response) {
        // TODO: implement execute statements feature
        return Future.failedFuture("not implemented");
    }

    @Override
    public Future<Map<Class<? extends KsqlQueryResponseProperties>, Object>> executeKsqlQuery(
            String url, KsqlRequest ksqlRequest) {
        // Same request shape as the statement call, only aimed at the query endpoint.
        return kafkaRestClient.executePostRequest(ksqlUrlFactory.getExecuteQueryEndPoint(url), ksqlRequest)
                .compose(this::getKsqlQueryResponse);
    }

    @Override
    public Future<Map<Class<? extends KsqlQueryResponseProperties>, Object>> executeKsqlQuery(
            KsqlClusterProperties ksqlClusterProperties, KsqlRequest ksqlRequest) {
        ImmutablePair<String, MultiMap> requestParams = getRequestParams(
                ksqlClusterProperties
        );
        // The cluster headers come from getRequestParams here as well, so both forms reach the
        // same endpoint.
        return kafkaRestClient.executePostRequest(ksqlUrlFactory.getExecuteQueryEndPoint(requestParams.getLeft()),
                        ksqlRequest, requestParams.getRight())
                .compose(this::getKsqlQueryResponse);
    }

    private Future<Map<Class<? extends KsqlQueryResponseProperties>, Object>> getKsqlQueryResponse(
            HttpResponse<Buffer> response) {
        // TODO: implement query feature
        return Future.failedFuture("Not implemented");
    }

    /**
     * Called once per request, so headersFactory.create runs each time and the headers are never
     * cached between calls.
     */
    private ImmutablePair<String, MultiMap> getRequestParams(
            KsqlClusterProperties ksqlClusterProperties) {
        return ImmutablePair.of(ksqlClusterProperties.getUrl(),
                headersFactory.create(ksqlClusterProperties));
    }

    /**
     * The single explicit constructor, so Spring injects the three beans through it.
     */
    public KsqlClientImpl(KafkaRestClient kafkaRestClient,
                          KsqlUrlFactory ksqlUrlFactory,
                          KsqlHeadersFactory headersFactory) {
        this.kafkaRestClient = kafkaRestClient;
        this.ksqlUrlFactory = ksqlUrlFactory;
        this.headersFactory = headersFactory;
    }
}
