/*
 * Authenticator that performs no login step at all.
 */
package io.arenadata.adscc.ui.authentication;

public class NoOpRangerAuthenticator implements RangerAuthenticator {

  @Override
  public void authenticate() {
    // do nothing
  }
}
