/*
 * Builds the header set for requests to a KSQL cluster from that cluster's configured user and
 * password. Credentials come from UserUtil. An Authorization header with the Basic scheme is added
 * only when those credentials are non-empty. Otherwise an empty header set is returned, so
 * requests go out without authentication.
 */
package io.arenadata.adscc.ui.factory.ksql.impl;

import io.arenadata.adscc.ui.configuration.properties.KsqlClusterProperties;
import io.arenadata.adscc.ui.factory.ksql.KsqlHeadersFactory;
import io.arenadata.adscc.ui.utils.HttpUtil;
import io.arenadata.adscc.ui.utils.UserUtil;
import io.vertx.core.MultiMap;
import lombok.val;

import org.springframework.stereotype.Component;

@Component
public class KsqlHeadersFactoryImpl implements KsqlHeadersFactory {
    @Override
    public MultiMap create(KsqlClusterProperties properties) {
        // A case-insensitive map lets callers read or replace the Authorization header under any
        // letter case.
        val headers = MultiMap.caseInsensitiveMultiMap();

        val credentials = UserUtil.getUserCredentials(properties.getUser(), properties.getPassword());
        // With no usable user or password the header is skipped entirely, rather than sent with an
        // empty value.
        if (!credentials.isEmpty()) {
            headers.add(HttpUtil.AUTHORIZATION_HEADER, "Basic " + HttpUtil.getEncodedUserCredentials(credentials));
        }
        return headers;
    }
}
