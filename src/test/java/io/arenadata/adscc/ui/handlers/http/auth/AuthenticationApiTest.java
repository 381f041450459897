/*
 * Exercises the login modes of a secured application against the current-user endpoint:
 * property-file and directory users with Basic credentials, and JWT users with bearer tokens. Each
 * case sends one request through the base class's get and checks either the echoed username or a
 * 401 with a JSON error body. The last test shows that credentials accepted by a login mode also
 * open other routes.
 */
package io.arenadata.adscc.ui.handlers.http.auth;

import io.arenadata.adscc.ui.SecuredApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;
import java.time.Instant;

import static org.assertj.core.api.Assertions.assertThat;

class AuthenticationApiTest extends SecuredApplicationTestBase {
    /**
     * Answers with the logged-in user's name as JSON, so it serves as the login probe for every
     * case.
     */
    private static final String CURRENT_USER = "/api/v1/user/current";

    @Test
    void propertyFileUserLogsInWithBasic() {
        assertUser(get(CURRENT_USER, basic("admin", "admin-secret")), "admin");
        assertUnauthorized(get(CURRENT_USER, basic("admin", "wrong")));
        assertUnauthorized(get(CURRENT_USER, null));
    }

    @Test
    void jwtUserLogsInWithAnUnexpiredTokenSignedByTheConfiguredKey() {
        // The expiry is in epoch seconds, so adding or subtracting 300 puts the token five minutes
        // on either side of now.
        long now = Instant.now().getEpochSecond();
        assertUser(get(CURRENT_USER, bearer(claims("tom", now + 300), JWT_KEYS.getPrivate())), "tom");
        assertUnauthorized(get(CURRENT_USER, bearer(claims("tom", now - 300), JWT_KEYS.getPrivate())));
        // Same unexpired claims, but signed with a freshly made key pair, so only the signature
        // differs from the accepted token.
        assertUnauthorized(get(CURRENT_USER, bearer(claims("tom", now + 300), rsaKeyPair().getPrivate())));
    }

    @Test
    void ldapUserLogsInWithBasicAgainstTheDirectory() {
        assertUser(get(CURRENT_USER, basic("alice", "alice-secret")), "alice");
        assertUnauthorized(get(CURRENT_USER, basic("alice", "wrong")));
    }

    @Test
    void endpointListNeedsCredentialsOfALoginMode() {
        assertThat(get("/api/v1/endpoints", null).statusCode()).isEqualTo(401);
        assertThat(get("/api/v1/endpoints", basic("admin", "admin-secret")).statusCode()).isEqualTo(200);
        assertThat(get("/api/v1/endpoints", basic("bob", "bob-secret")).statusCode()).isEqualTo(200);
    }

    /**
     * Builds the token payload; "exp" holds the expiry as epoch seconds, as in standard JWT
     * claims.
     */
    private static JsonObject claims(String username, long expiresAt) {
        return new JsonObject().put("username", username).put("exp", expiresAt);
    }

    private static void assertUser(HttpResponse<String> response, String username) {
        assertThat(response.statusCode()).isEqualTo(200);
        assertThat(new JsonObject(response.body()).getString("username")).isEqualTo(username);
    }

    /**
     * Checks both the status and the errorCode in the body, so a 401 without the JSON error body
     * still fails.
     */
    private static void assertUnauthorized(HttpResponse<String> response) {
        assertThat(response.statusCode()).isEqualTo(401);
        assertThat(new JsonObject(response.body()).getInteger("errorCode")).isEqualTo(401);
    }
}
