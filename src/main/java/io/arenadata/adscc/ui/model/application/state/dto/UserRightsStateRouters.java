/*
 * Lists route address strings as enum constants, only one so far; getPath returns the string fixed
 * for each constant.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

public enum UserRightsStateRouters {

    CLUSTER_USER_RIGHTS_GET("user.rights.state.cluster.get");

    private final String path;

    public String getPath() {
        return path;
    }

    UserRightsStateRouters(final String path) {
        this.path = path;
    }
}
