package io.arenadata.adscc.ui.service.http.client;

import io.arenadata.adscc.ui.configuration.properties.KsqlClusterProperties;
import io.arenadata.adscc.ui.model.client.ksql.KsqlGetCommandStatusResponse;
import io.arenadata.adscc.ui.model.client.ksql.KsqlGetServerInfoResponse;
import io.arenadata.adscc.ui.model.client.ksql.KsqlQueryResponseProperties;
import io.arenadata.adscc.ui.model.client.ksql.KsqlRequest;
import io.arenadata.adscc.ui.model.client.ksql.KsqlStatementResponseProperties;
import io.vertx.core.Future;

import java.util.Map;

/**
 * Client API applied to interact with KSQL-DB Cluster components.
 */
public interface KsqlClient {

    /**
     * Method acts as /info
     *
     * @param serverUrl entire ksql-server cluster instance server-address, ex: "host:port"
     * @return future, containing labeled KsqlServerInfoResponse
     */
    Future<KsqlGetServerInfoResponse> getKsqlServerInfo(String serverUrl);
    /**
     * Same /info call, but takes the cluster's properties in place of a bare "host:port" address.
     */
    Future<KsqlGetServerInfoResponse> getKsqlServerInfo(KsqlClusterProperties ksqlClusterProperties);

    /**
     * Method acts as /ksql/status/:commandId
     *
     * @param serverUrl entire ksql-server cluster instance server-address, ex: "host:port"
     * @param commandId id for command status
     * @return future, containing concrete command status
     */
    Future<KsqlGetCommandStatusResponse> getKsqlCommandStatus(String serverUrl, String commandId);
    /**
     * Same /ksql/status/:commandId call, but takes the cluster's properties in place of a
     * "host:port" address.
     */
    Future<KsqlGetCommandStatusResponse> getKsqlCommandStatus(KsqlClusterProperties ksqlClusterProperties, String commandId);

    /**
     * Method acts as /ksql
     *
     * @param serverUrl entire ksql-server cluster instance server-address, ex: "host:port"
     * @param ksqlRequest request to confluent cluster
     * @return future, containing labeled hashMap with responses
     */
    Future<Map<Class<? extends KsqlStatementResponseProperties>, Object>> executeKsqlStatement(String serverUrl, KsqlRequest ksqlRequest);
    /**
     * Same /ksql call, but takes the cluster's properties. The result map is keyed by response
     * class, so a caller looks up the properties type it expects.
     */
    Future<Map<Class<? extends KsqlStatementResponseProperties>, Object>> executeKsqlStatement(KsqlClusterProperties ksqlClusterProperties, KsqlRequest ksqlRequest);

    /**
     * Method acts as /query-stream
     *
     * @param serverUrl entire ksql-server cluster instance server-address, ex: "host:port"
     * @param ksqlRequest request to confluent cluster
     * @return future, containing labeled hashMap with responses
     */
    Future<Map<Class<? extends KsqlQueryResponseProperties>, Object>> executeKsqlQuery(String serverUrl, KsqlRequest ksqlRequest);
    /**
     * Same /query-stream call, but takes the cluster's properties. Results are keyed by
     * KsqlQueryResponseProperties subclass.
     */
    Future<Map<Class<? extends KsqlQueryResponseProperties>, Object>> executeKsqlQuery(KsqlClusterProperties ksqlClusterProperties, KsqlRequest ksqlRequest);
}
