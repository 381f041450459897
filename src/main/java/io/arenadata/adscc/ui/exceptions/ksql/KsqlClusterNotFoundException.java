/*
 * Unchecked argument exception for an unknown ksql cluster, with that cluster's name in its
 * message.
 */
package io.arenadata.adscc.ui.exceptions.ksql;

public class KsqlClusterNotFoundException extends IllegalArgumentException {

    public KsqlClusterNotFoundException(String clusterName) {
        super(String.format("Ksql cluster [%s] not found", clusterName));
    }
}
