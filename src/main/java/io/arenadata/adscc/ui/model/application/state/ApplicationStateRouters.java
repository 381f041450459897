/*
 * Lists the dotted paths for requesting the whole application state, one Kafka cluster's state or
 * one Kafka Connect cluster's state.
 */
package io.arenadata.adscc.ui.model.application.state;

public enum ApplicationStateRouters {
    APPLICATION_STATE_GET("application.state.get"),
    APPLICATION_STATE_KAFKA_CLUSTER_GET("application.state.kafka.cluster.get"),
    APPLICATION_STATE_KAFKA_CONNECT_CLUSTER_GET("application.state.kafka.connect.cluster.get");

    private final String path;

    public String getPath() {
        return path;
    }

    ApplicationStateRouters(final String path) {
        this.path = path;
    }
}
