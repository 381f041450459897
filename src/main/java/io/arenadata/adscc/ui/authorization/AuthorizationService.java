/*
 * Declares how to list the users allowed an access type on given resources and how to authorize
 * one user's operation.
 */
package io.arenadata.adscc.ui.authorization;

import java.util.Collection;
import java.util.Map;

/**
 * Authorize user on action
 */
public interface AuthorizationService {

    Collection<String> getAllowedUsers(Map<KafkaEntityEnum, Object> resources, String accessType);

    boolean authorize(String username, OperationDto operation);
}
