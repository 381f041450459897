/*
 * Contract for building the HTTP headers sent with requests to a KSQL cluster.
 */
package io.arenadata.adscc.ui.factory.ksql;

import io.arenadata.adscc.ui.configuration.properties.KsqlClusterProperties;
import io.vertx.core.MultiMap;

public interface KsqlHeadersFactory {
    MultiMap create(KsqlClusterProperties properties);
}
