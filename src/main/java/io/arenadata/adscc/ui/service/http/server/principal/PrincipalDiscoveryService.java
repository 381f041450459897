/*
 * Contract for paged principal lookup: results arrive as a Future, and a pageToken continues a
 * search begun by an earlier call.
 */
package io.arenadata.adscc.ui.service.http.server.principal;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.LdapPrincipalsDiscoveryResponse;
import io.vertx.core.Future;

public interface PrincipalDiscoveryService {

  Future<LdapPrincipalsDiscoveryResponse> discover(String query, Integer pageSize, String pageToken);

}
