/*
 * Tests the principals endpoint of the secured application against an LDAP directory. Results are
 * paged with a continuation token, and each entry is mapped to a User: principal.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.principal;

import io.arenadata.adscc.ui.SecuredApplicationTestBase;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

class LdapPrincipalsApiTest extends SecuredApplicationTestBase {
    private static final String ADMIN = basic("admin", "admin-secret");

    @Test
    void findsPrincipalsPageByPageMappedByTheRules() {
        List<String> principals = new ArrayList<>();
        List<Integer> pageSizes = new ArrayList<>();
        String token = null;
        // Follows nextPageToken until a page comes back without one. The first request sends no
        // token.
        do {
            var response = get("/api/v1/principals?pageSize=2" + (token == null ? "" : "&pageToken=" + token), ADMIN);
            assertThat(response.statusCode()).isEqualTo(200);
            JsonObject page = new JsonObject(response.body());
            JsonArray items = page.getJsonArray("items");
            pageSizes.add(items.size());
            items.forEach(item -> principals.add(((JsonObject) item).getString("principal")));
            token = page.getString("nextPageToken");
        } while (token != null);

        // Five principals at page size 2 make pages of 2, 2 and 1.
        assertThat(pageSizes).containsExactly(2, 2, 1);
        assertThat(principals).containsExactlyInAnyOrder("User:alice", "User:bob", "User:carol", "User:dave", "User:erin");
    }

    @Test
    void filtersByTheQueryText() {
        // The query text aro matches only carol, and a result that fits one page carries no next
        // token.
        JsonObject page = new JsonObject(get("/api/v1/principals?queryFilter=aro", ADMIN).body());
        assertThat(page.getJsonArray("items")).containsExactly(
                new JsonObject().put("principal", "User:carol").put("ldapName", "carol@adscc.local"));
        assertThat(page.getString("nextPageToken")).isNull();
    }
}
