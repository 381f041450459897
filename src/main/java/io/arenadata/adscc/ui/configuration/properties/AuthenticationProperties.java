/*
 * Binds the server.security.authentication settings for file-, JWT- and LDAP-based authentication.
 * Each method starts disabled with default values, and an entry under the prefix replaces those
 * values. anyActive tells callers whether file or JWT authentication is switched on.
 */
package io.arenadata.adscc.ui.configuration.properties;

import jakarta.validation.constraints.NotEmpty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Component(value = "authenticationProperties")
@ConfigurationProperties(prefix = "server.security.authentication")
public class AuthenticationProperties {
    /**
     * Defaults used when the configuration leaves a section out: disabled, with file names
     * relative to the working directory.
     */
    private FileAuthenticationProperties fileAuthn = new FileAuthenticationProperties(
            false,
            "auth.properties"
    );
    private JwtAuthenticationProperties jwt = new JwtAuthenticationProperties(
            false,
            "RS256",
            "key.pub"
    );
    private LdapAuthenticationProperties ldap = new LdapAuthenticationProperties(
            false,
            "",
            "",
            "",
            ""
    );

    /**
     * Only the file and JWT flags are checked, so ldap.enable has no effect on the result.
     */
    public boolean anyActive() {
        return fileAuthn.isEnable() || jwt.isEnable();
    }

    @Data
    @AllArgsConstructor
    @Validated
    public static class FileAuthenticationProperties {
        private boolean enable;
        @NotEmpty
        private String passwordFileName;
    }

    @Data
    @AllArgsConstructor
    @Validated
    public static class JwtAuthenticationProperties {
        private boolean enable;
        @NotEmpty
        private String publicSecKeyAlgorithm;
        @NotEmpty
        private String publicSecKeyFilename;
    }

    @Data
    @AllArgsConstructor
    @Validated
    public static class LdapAuthenticationProperties {
        private boolean enable;
        @NotEmpty
        private String user;
        private String password;
        @NotEmpty
        private String url;
        @NotEmpty
        private String query;
    }
}
