/*
 * Immutable subject summary holding the subject name, its compatibility level and the collection
 * of its registered versions.
 */
package io.arenadata.adscc.ui.model.schema.registry;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistryCompatibility;

import java.util.Collection;

public record SchemaRegistrySubjectDto(String name,
                                       SchemaRegistryCompatibility compatibilityLevel,
                                       Collection<SchemaRegistrySubjectVersionDto> versions) {

}
