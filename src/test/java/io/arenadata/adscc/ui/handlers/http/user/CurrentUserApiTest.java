/*
 * Without login, the current-user endpoint answers with the fixed name "anonym"; the request is
 * retried until the application returns 200.
 */
package io.arenadata.adscc.ui.handlers.http.user;

import io.arenadata.adscc.ui.ApplicationTestBase;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class CurrentUserApiTest extends ApplicationTestBase {

    @Test
    void withoutLoginTheUserIsAnonymous() {
        var response = awaitGet("/api/v1/user/current", r -> r.statusCode() == 200);
        assertThat(new JsonObject(response.body()).getString("username")).isEqualTo("anonym");
    }
}
