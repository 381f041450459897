/*
 * Builds the full state of every subject in one schema registry, reached through the given
 * connection properties, as an asynchronous collection.
 */
package io.arenadata.adscc.ui.service.http.server.schema.registry;

import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistryConnectionProperties;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySubjectDto;
import io.vertx.core.Future;

import java.util.Collection;

public interface SchemaRegistryStateService {
    Future<Collection<SchemaRegistrySubjectDto>> get(SchemaRegistryConnectionProperties properties);
}
