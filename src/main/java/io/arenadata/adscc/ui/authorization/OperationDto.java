/*
 * Pairs an access type with a map from lowercase entity kind to id.
 */
package io.arenadata.adscc.ui.authorization;

import java.util.Map;

public record OperationDto(
        String accessType,
        Map<String, Object> resources
) {
}
