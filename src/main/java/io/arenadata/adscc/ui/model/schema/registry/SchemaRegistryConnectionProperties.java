/*
 * Immutable URL and credentials used to connect to a Schema Registry.
 */
package io.arenadata.adscc.ui.model.schema.registry;

public record SchemaRegistryConnectionProperties(String url, String username, String password) {
}
