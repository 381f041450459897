/*
 * Holds the HTTP server settings that Spring Boot binds from properties under the server.http
 * prefix, registered as the bean named httpServerProperties. Each field initializer acts as the
 * default when its key is absent, and Lombok generates the accessors used for binding. Three
 * nested holders group key store, CORS and session cookie settings.
 */
package io.arenadata.adscc.ui.configuration.properties;

import io.vertx.core.http.CookieSameSite;
import io.vertx.core.http.HttpMethod;

import jakarta.validation.constraints.NotEmpty;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

import static io.arenadata.adscc.ui.utils.HttpUtil.ACCEPT_HEADER;
import static io.arenadata.adscc.ui.utils.HttpUtil.ACCESS_CONTROL_ALLOW_ORIGIN;
import static io.arenadata.adscc.ui.utils.HttpUtil.AUTHORIZATION_HEADER;
import static io.arenadata.adscc.ui.utils.HttpUtil.CONTENT_TYPE_HEADER;
import static io.arenadata.adscc.ui.utils.HttpUtil.ORIGIN_HEADER;
import static io.arenadata.adscc.ui.utils.HttpUtil.X_REQUESTED_WITH_HEADER;
import static io.vertx.core.http.HttpMethod.DELETE;
import static io.vertx.core.http.HttpMethod.GET;
import static io.vertx.core.http.HttpMethod.HEAD;
import static io.vertx.core.http.HttpMethod.OPTIONS;
import static io.vertx.core.http.HttpMethod.POST;
import static io.vertx.core.http.HttpMethod.PUT;

@Data
@Component("httpServerProperties")
@ConfigurationProperties(prefix = "server.http")
public class HttpServerProperties {

    private int port = 8888;
    /**
     * Without an initializer, these fields bind to false or 0 when their keys are absent.
     */
    private boolean reusePort;
    private boolean tcpKeepAlive;
    private int idleTimeoutSec;
    private String openApiFileName = "adscc-api.yaml";
    private SslOptions ssl = new SslOptions(false, "keystore.jks", "password");
    /**
     * Default CORS policy: origin pattern "*", credentials allowed, six request headers from
     * HttpUtil turned into strings, no exposed headers, and six HTTP methods.
     */
    private CorsProperties corsProperties = new CorsProperties(
            "*",
            true,
            new HashSet<>(Arrays.asList(
                    AUTHORIZATION_HEADER.toString(),
                    ORIGIN_HEADER.toString(),
                    ACCESS_CONTROL_ALLOW_ORIGIN.toString(),
                    ACCEPT_HEADER.toString(),
                    CONTENT_TYPE_HEADER.toString(),
                    X_REQUESTED_WITH_HEADER.toString())),
            Collections.emptySet(),
            new HashSet<>(Arrays.asList(GET, PUT, DELETE, POST, HEAD, OPTIONS))
    );
    /**
     * Session cookies default to SameSite Lax with the Secure flag off.
     */
    private SessionProperties sessionProperties = new SessionProperties(CookieSameSite.LAX, false);

    @Data
    @AllArgsConstructor
    @Validated
    public static class SslOptions {

        private boolean enable;

        @NotEmpty
        private String keyStoreFilename;

        @NotEmpty
        private String keyStorePassword;

    }

    @Data
    @AllArgsConstructor
    @Validated
    public static class CorsProperties {

        String allowedOriginPattern;
        boolean allowCredentials;
        Set<String> allowedHeaders;
        Set<String> exposedHeaders;
        Set<HttpMethod> allowedMethods;

    }

    @Data
    @AllArgsConstructor
    @Validated
    public static class SessionProperties {
        CookieSameSite cookieSameSiteProperty;
        boolean cookieSecureFlag;
    }

}
