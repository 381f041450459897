/*
 * Declares builders of KSQL server endpoint URLs for info, command status, statement execution and
 * queries.
 */
package io.arenadata.adscc.ui.factory.url;

public interface KsqlUrlFactory {
    String getInfoEndPoint(String ksqlServerUrl);

    String getCommandStatusEndPoint(String ksqlServerUrl, String commandId);

    String getExecuteStatementEndpoint(String ksqlServerUrl);

    String getExecuteQueryEndPoint(String ksqlServerUrl);
}
