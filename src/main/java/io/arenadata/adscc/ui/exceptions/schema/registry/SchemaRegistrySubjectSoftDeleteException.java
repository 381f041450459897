/*
 * Reports a soft-deleted subject as a ResourceNotFoundException and passes the caller's message
 * through unchanged.
 */
package io.arenadata.adscc.ui.exceptions.schema.registry;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class SchemaRegistrySubjectSoftDeleteException extends ResourceNotFoundException {

    public SchemaRegistrySubjectSoftDeleteException(String errorMessage) {
        super(errorMessage);
    }

}
