/*
 * Adds security to the base application. A local LDAP directory starts once when the class loads,
 * and an RSA key pair is generated. securityProperties writes the public key to a PEM file and
 * points the LDAP URL and JWT key settings at them. Tests then send requests as a user through get
 * with an Authorization value, from basic or from bearer signed with JWT_KEYS' private key.
 */
package io.arenadata.adscc.ui;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import io.arenadata.adscc.stubs.LocalLdap;
import io.vertx.core.json.JsonObject;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

import java.io.IOException;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

/**
 * The application with every login mode on at once (property file, JWT, LDAP), against a local
 * LDAP server started once per test run; also configures LDAP principal discovery.
 */
@TestPropertySource(properties = {
        "server.security.authentication.fileAuthn.enable=true",
        "server.security.authentication.fileAuthn.passwordFileName=stubs/auth/users.properties",
        "server.security.authentication.jwt.enable=true",
        "server.security.authentication.ldap.enable=true",
        "server.security.authentication.ldap.query=uid={0},ou=people,dc=adscc,dc=local",
        "server.security.authentication.ldap.user=cn=adscc,ou=services,dc=adscc,dc=local",
        "server.security.authentication.ldap.password=adscc-secret",
        "server.kafka.acl.ldap-search-base=ou=people,dc=adscc,dc=local",
        "server.kafka.acl.ldap-principal-object-class=inetOrgPerson",
        "server.kafka.acl.ldap-search-filter=(mail={q})",
        "server.kafka.acl.ldap-principal-name-attribute=mail",
        "server.kafka.acl.principal-mapping-rules=RULE:(.*)@adscc[.]local/User:$1/"
})
public abstract class SecuredApplicationTestBase extends ApplicationTestBase {
    private static final InMemoryDirectoryServer LDAP = LocalLdap.start(freePort());
    // Public and private halves are exposed so tests can sign tokens the configured public key
    // verifies.
    protected static final KeyPair JWT_KEYS = rsaKeyPair();

    @DynamicPropertySource
    static void securityProperties(DynamicPropertyRegistry registry) throws IOException {
        registry.add("server.security.authentication.ldap.url", () -> "ldap://localhost:" + LDAP.getListenPort());
        // The temp file is removed when the JVM exits.
        Path publicKey = Files.createTempFile("jwt", ".pub");
        publicKey.toFile().deleteOnExit();
        // PEM text from the key's X.509 encoding; the MIME encoder splits the base64 into
        // 76-character lines.
        Files.writeString(publicKey, "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(JWT_KEYS.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n");
        registry.add("server.security.authentication.jwt.publicSecKeyFilename", publicKey::toString);
    }

    @BeforeEach
    void awaitServer() {
        // Any answer counts, since only a listening server is awaited; connection failures are
        // retried by awaitGet.
        awaitGet("/api/v1/user/current", response -> true);
    }

    /** GET with the given Authorization header value (none when null). */
    protected HttpResponse<String> get(String path, String authorization) {
        return call("GET", path, null, authorization);
    }

    /** A bearer RS256 token with the given claims, signed with the given private key. */
    protected static String bearer(JsonObject claims, PrivateKey key) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // Header and claims are base64url without padding and joined by a dot, as the compact JWS
        // form requires.
        String content = encoder.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.encode().getBytes(StandardCharsets.UTF_8));
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            // The signature covers the ASCII bytes of header.payload, and its base64url form
            // becomes the third part.
            signature.update(content.getBytes(StandardCharsets.US_ASCII));
            return "Bearer " + content + "." + encoder.encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static KeyPair rsaKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // 2048-bit keys for RS256 signing.
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
