package io.arenadata.adscc.ui.authentication;

/*
 * Component in charge of authentication to Ranger Admin.
 */
public interface RangerAuthenticator {
  /**
   * Implementations throw an unchecked exception on failed login, aborting plugin initialisation.
   */
  void authenticate();
}
