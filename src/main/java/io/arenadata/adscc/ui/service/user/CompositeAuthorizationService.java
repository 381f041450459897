/*
 * Combines several AuthorizationService delegates into one. A user is authorized when any delegate
 * grants the operation, and the allowed users for a resource are the union of every delegate's
 * answers.
 */
package io.arenadata.adscc.ui.service.user;

import io.arenadata.adscc.ui.authorization.AuthorizationService;
import io.arenadata.adscc.ui.authorization.KafkaEntityEnum;
import io.arenadata.adscc.ui.authorization.OperationDto;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class CompositeAuthorizationService implements AuthorizationService {
    private final Collection<AuthorizationService> services;

    /**
     * anyMatch stops at the first service that grants, so later services are not called; with an
     * empty collection nothing is authorized.
     */
    @Override
    public boolean authorize(String username, OperationDto operationDto) {
        // at least one of the authorization services should succeed
        return services.stream().anyMatch(s -> s.authorize(username, operationDto));
    }

    @Override
    public Collection<String> getAllowedUsers(Map<KafkaEntityEnum, Object> resources, String accessType) {
        // Results are collected into a Set, so a user named by several services appears once.
        return services.stream().flatMap(s -> s.getAllowedUsers(resources, accessType).stream()).collect(Collectors.toSet());
    }
}
