/*
 * Reports a soft-deleted subject version as a ResourceNotFoundException and forwards the given
 * message unchanged.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class SchemaRegistrySubjectVersionSoftDeleteException extends ResourceNotFoundException {
    public SchemaRegistrySubjectVersionSoftDeleteException(String errorMessage) {
        super(errorMessage);
    }
}
