/*
 * Answers authorization questions through the Ranger plugin. authorize checks one user's access
 * type on a resource map. getAllowedUsers lists everyone permitted an access type: users Ranger
 * allows directly, plus members of allowed groups. Those members come from the plugin's user
 * store, with explicitly denied users removed. The plugin is the only state.
 */
package io.arenadata.adscc.ui.authorization;

import io.arenadata.adscc.ui.RangerAdsccPlugin;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.ranger.plugin.policyengine.RangerAccessRequestImpl;
import org.apache.ranger.plugin.policyengine.RangerAccessResourceImpl;
import org.apache.ranger.plugin.policyengine.RangerAccessResult;
import org.apache.ranger.plugin.policyengine.RangerResourceAccessInfo;
import org.apache.ranger.plugin.util.RangerUserStore;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RangerAuthorizationService implements AuthorizationService {
  private static final Logger log = LoggerFactory.getLogger(RangerAuthorizationService.class);
  private final RangerAdsccPlugin adsccPlugin;

  @Override
  public Collection<String> getAllowedUsers(Map<KafkaEntityEnum, Object> resources, String accessType) {
    final RangerAccessRequestImpl rangerRequest = new RangerAccessRequestImpl();
    rangerRequest.setAccessType(accessType);
    final RangerAccessResourceImpl resource = new RangerAccessResourceImpl();
    // Resource keys are the enum constant names in lower case.
    resources.forEach((entity, value) -> resource.setValue(entity.name().toLowerCase(), value));
    rangerRequest.setResource(resource);
    final RangerResourceAccessInfo info = adsccPlugin.getResourceAccessInfo(rangerRequest);
    // Collecting to a set drops duplicates, e.g. a user allowed directly and also through a group.
    // Denied users are removed only from group members, not from the directly allowed list.
    return Stream.concat(info.getAllowedUsers().stream(), getAllowedGroupMembers(info.getAllowedGroups(), info.getDeniedUsers()))
      .collect(Collectors.toSet());
  }

  @Override
  public boolean authorize(String username, OperationDto operationDto) {
    log.debug("Perform authorization checking [user={}],[entity={}],[access type={}]",
      username, String.join("-", operationDto.resources().keySet()), operationDto.accessType());

    final var rangerRequest = new RangerAccessRequestImpl();
    rangerRequest.setUser(username);
    rangerRequest.setAccessType(operationDto.accessType());
    // Unlike getAllowedUsers, this request carries the user and the current time.
    rangerRequest.setAccessTime(new Date());

    final var resource = new RangerAccessResourceImpl(operationDto.resources());
    rangerRequest.setResource(resource);

    final RangerAccessResult result = adsccPlugin.isAccessAllowed(rangerRequest);
    // A null result from the plugin counts as denied.
    final var checkResult = result != null && result.getIsAllowed();

    log.debug("Authorization check [result={}]", checkResult);

    return checkResult;
  }

  private Stream<String> getAllowedGroupMembers(Collection<String> allowedGroups, Set<String> deniedUsers) {
    // No allowed groups means no user store lookup is needed.
    if (allowedGroups == null) {
      return Stream.empty();
    }
    // The group map is rebuilt from the current auth context on every call.
    final var groupMembers = getGroupMembers();
    return allowedGroups.stream()
      .map(groupMembers::get)
      .filter(Objects::nonNull)
      .flatMap(Set::stream)
      .filter(user -> deniedUsers == null || !deniedUsers.contains(user));
  }

  // Inverts the user -> groups mapping into group -> users
  private Map<String, Set<String>> getGroupMembers() {
    final RangerUserStore userStore = adsccPlugin.getCurrentRangerAuthContext().getUserStoreUtil().getUserStore();
    // A missing store or mapping gives an empty map, so only directly allowed users are returned.
    if (userStore == null || userStore.getUserGroupMapping() == null) {
      return Map.of();
    }
    // Example: {alice:[g1,g2], bob:[g1]} becomes {g1:{alice,bob}, g2:{alice}}.
    return userStore.getUserGroupMapping()
      .entrySet().stream()
      .flatMap(entry -> entry.getValue().stream().map(group -> Pair.of(group, entry.getKey())))
      .collect(Collectors.groupingBy(
        Pair::getLeft,
        Collectors.mapping(Pair::getRight, Collectors.toSet())
      ));
  }

  public RangerAuthorizationService(RangerAdsccPlugin adsccPlugin) {
    this.adsccPlugin = adsccPlugin;
  }
}
