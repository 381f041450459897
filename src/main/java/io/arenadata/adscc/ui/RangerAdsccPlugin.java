/*
 * Extends the Ranger base plugin for the "adscc" service, logging in through the injected
 * authenticator before base initialization and then attaching the default audit handler as result
 * processor; create builds and initializes the plugin in one call.
 */
package io.arenadata.adscc.ui;

import io.arenadata.adscc.ui.authentication.RangerAuthenticator;

import org.apache.ranger.plugin.audit.RangerDefaultAuditHandler;
import org.apache.ranger.plugin.service.RangerBasePlugin;

public class RangerAdsccPlugin extends RangerBasePlugin {

  private final RangerAuthenticator authenticator;

  protected RangerAdsccPlugin(RangerAuthenticator authenticator) {
    // Service type and app id are both "adscc"
    super("adscc", "adscc");
    this.authenticator = authenticator;
  }

  @Override
  public void init() {
    // Authentication comes first, so any login exists before the base plugin initializes.
    authenticator.authenticate();
    super.init();
    super.setResultProcessor(new RangerDefaultAuditHandler());
  }

  public static RangerAdsccPlugin create(RangerAuthenticator authenticator) {
    final var plugin = new RangerAdsccPlugin(authenticator);
    plugin.init();
    return plugin;
  }
}
