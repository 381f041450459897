/*
 * Builds the HTTP authentication layer from AuthenticationProperties. For each enabled mechanism
 * (property file, JWT or LDAP, each switched on by its own enable flag), it registers a Vert.x
 * AuthenticationProvider and an AuthenticationApiHandler wrapping it. Every provider and handler
 * here is created after the coreVertx bean. Several mechanisms can be enabled together, each
 * adding its own handler bean. If none is enabled, a no-op handler is registered instead, so at
 * least one AuthenticationApiHandler bean exists.
 */
package io.arenadata.adscc.ui.configuration;

import io.arenadata.adscc.ui.configuration.properties.AuthenticationProperties;
import io.arenadata.adscc.ui.handlers.http.auth.AuthenticationApiHandler;
import io.arenadata.adscc.ui.handlers.http.auth.impl.BasicPropertyFileAuthHandlerImpl;
import io.arenadata.adscc.ui.handlers.http.auth.impl.JwtAuthHandler;
import io.arenadata.adscc.ui.handlers.http.auth.impl.LdapAuthHandlerImpl;
import io.arenadata.adscc.ui.handlers.http.auth.impl.NoneAuthenticationApiHandler;
import io.vertx.core.Vertx;
import io.vertx.core.buffer.Buffer;
import io.vertx.ext.auth.PubSecKeyOptions;
import io.vertx.ext.auth.authentication.AuthenticationProvider;
import io.vertx.ext.auth.jwt.JWTAuth;
import io.vertx.ext.auth.jwt.JWTAuthOptions;
import io.vertx.ext.auth.ldap.LdapAuthentication;
import io.vertx.ext.auth.ldap.LdapAuthenticationOptions;
import io.vertx.ext.auth.properties.PropertyFileAuthentication;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

@Slf4j
@Configuration
public class AuthenticationConfiguration {

    /**
     * The providers are beans too, so that ServiceListRouterRegistrator protects the endpoint list
     * with them. The handler beans below get them by calling these methods.
     */
    @Bean
    @DependsOn("coreVertx")
    @ConditionalOnProperty(
            value = "server.security.authentication.fileAuthn.enable",
            havingValue = "true")
    AuthenticationProvider fileAuthenticationProvider(Vertx vertx, AuthenticationProperties properties) {
        // The password file path comes from the fileAuthn settings and is handed to Vert.x
        // property-file authentication unchanged.
        return PropertyFileAuthentication.create(vertx, properties.getFileAuthn().getPasswordFileName());
    }

    @Bean
    @DependsOn("coreVertx")
    @ConditionalOnProperty(
            value = "server.security.authentication.jwt.enable",
            havingValue = "true")
    JWTAuth jwtAuthenticationProvider(Vertx vertx, AuthenticationProperties properties) {
        try {
            // The key file is read synchronously while the bean is created, so a missing or
            // unreadable file fails application startup rather than the first request.
            Buffer key = vertx.fileSystem()
                    .readFileBlocking(properties.getJwt().getPublicSecKeyFilename());
            // The whole key buffer is registered as a single key under the configured algorithm.
            return JWTAuth.create(vertx, new JWTAuthOptions()
                    .addPubSecKey(
                            new PubSecKeyOptions()
                                    .setAlgorithm(properties.getJwt().getPublicSecKeyAlgorithm())
                                    .setBuffer(key)
                    ));
        } catch (Exception ex) {
            // Logs the configured key path alongside the cause before rethrowing, so the startup
            // failure shows which file could not be read.
            log.error("Can't read security key file {}", properties.getJwt().getPublicSecKeyFilename(), ex);
            throw ex;
        }
    }

    @Bean
    @DependsOn("coreVertx")
    @ConditionalOnProperty(
            value = "server.security.authentication.fileAuthn.enable",
            havingValue = "true")
    AuthenticationApiHandler basicPropertyFileAuthHandler(Vertx vertx, AuthenticationProperties properties) {
        // Inside a proxied @Configuration class, calling the provider method returns the already
        // registered provider bean instead of building a second one. The provider has the same
        // enable condition as this handler, so it always exists when this runs.
        return new BasicPropertyFileAuthHandlerImpl(fileAuthenticationProvider(vertx, properties));
    }

    @Bean
    @DependsOn("coreVertx")
    @ConditionalOnProperty(
            value = "server.security.authentication.jwt.enable",
            havingValue = "true")
    AuthenticationApiHandler jwtAuthHandler(Vertx vertx, AuthenticationProperties properties) {
        // Same pattern as the file handler: the JWT provider bean is reused, and both beans are
        // tied to the jwt enable flag.
        return new JwtAuthHandler(jwtAuthenticationProvider(vertx, properties));
    }

    @Bean
    @DependsOn("coreVertx")
    @ConditionalOnProperty(
            value = "server.security.authentication.ldap.enable",
            havingValue = "true")
    AuthenticationProvider ldapAuthenticationProvider(Vertx vertx, AuthenticationProperties properties) {
        // Only the LDAP URL and the authentication query are taken from the ldap settings; every
        // other LdapAuthenticationOptions field keeps its default.
        LdapAuthenticationOptions ldapOptions = new LdapAuthenticationOptions();
        ldapOptions.setUrl(properties.getLdap().getUrl());
        ldapOptions.setAuthenticationQuery(properties.getLdap().getQuery());
        return LdapAuthentication.create(vertx, ldapOptions);
    }

    @Bean
    @DependsOn("coreVertx")
    @ConditionalOnProperty(
            value = "server.security.authentication.ldap.enable",
            havingValue = "true")
    AuthenticationApiHandler ldapAuthHandler(Vertx vertx, AuthenticationProperties properties) {
        return new LdapAuthHandlerImpl(ldapAuthenticationProvider(vertx, properties));
    }

    /**
     * Created only when no other AuthenticationApiHandler bean exists, which among the beans here
     * means all three enable flags are off. It is declared last because a missing-bean check sees
     * only beans registered before it.
     */
    @Bean
    @ConditionalOnMissingBean({AuthenticationApiHandler.class})
    AuthenticationApiHandler noneAuthenticationApiHandler() {
        return new NoneAuthenticationApiHandler();
    }
}
