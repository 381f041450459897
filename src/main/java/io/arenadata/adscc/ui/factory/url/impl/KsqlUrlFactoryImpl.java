/*
 * Builds KSQL server URLs by appending fixed paths to the given base URL. The command id is
 * appended as given, without escaping, so any character with meaning in a path reaches the URL
 * unchanged.
 */
package io.arenadata.adscc.ui.factory.url.impl;

import io.arenadata.adscc.ui.factory.url.KsqlUrlFactory;

import org.springframework.stereotype.Component;

@Component
public class KsqlUrlFactoryImpl implements KsqlUrlFactory {

    @Override
    public String getInfoEndPoint(String ksqlServerUrl) {
        return ksqlServerUrl + "/info";
    }

    @Override
    public String getCommandStatusEndPoint(String ksqlServerUrl, String commandId) {
        return ksqlServerUrl + "/status/" + commandId;
    }

    @Override
    public String getExecuteStatementEndpoint(String ksqlServerUrl) {
        return ksqlServerUrl + "/ksql";
    }

    @Override
    public String getExecuteQueryEndPoint(String ksqlServerUrl) {
        return ksqlServerUrl + "/query";
    }
}
