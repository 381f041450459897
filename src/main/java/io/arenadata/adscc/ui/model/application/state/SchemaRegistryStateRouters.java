/*
 * Enumerates two dotted route paths for schema registry state lookups, a plain get and a
 * get-details variant, each read through getPath.
 */
package io.arenadata.adscc.ui.model.application.state;

import lombok.Getter;

public enum SchemaRegistryStateRouters {
    SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET("schema-registry.state.get"),
    SCHEMA_REGISTRY_STATE_KAFKA_CLUSTER_GET_DETAILS("schema-registry.state.get-details");

    @Getter
    private final String path;

    SchemaRegistryStateRouters(final String path) {
        this.path = path;
    }
}
