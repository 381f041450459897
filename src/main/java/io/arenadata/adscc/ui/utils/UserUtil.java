/*
 * Reads user names from a Vert.x user's principal and joins a name and password into a
 * "name:password" string.
 */
package io.arenadata.adscc.ui.utils;

import io.vertx.core.json.JsonObject;
import io.vertx.ext.auth.User;

import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public final class UserUtil {
    public static final String ANONYM = "anonym";

    private UserUtil() {
    }

    public static String userName(User user) {
        final JsonObject principal = user.principal();

        if (principal != null) {
            // Prefers the principal's "username" over its "name"; when both are absent the result
            // is "anonym".
            return Stream.of(principal.getString("username"), principal.getString("name"))
                    .filter(Objects::nonNull)
                    .findFirst()
                    .orElse(ANONYM);
        } else {
            return ANONYM;
        }
    }

    public static String getUserCredentials(String userName, String password){
        String result = "";

        // isAnyEmpty treats null as empty, so a missing name or password gives "" instead of a
        // half-filled pair.
        if(!StringUtils.isAnyEmpty(userName, password)){
            result = userName + ":" + password;
        }

        return result;
    }
}
