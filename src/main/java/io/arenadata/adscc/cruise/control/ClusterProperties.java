/*
 * Binds configuration under the kafka prefix into a list of Kafka clusters. Each cluster has a
 * name and Cruise Control settings: a URL plus optional basic or SPNEGO authentication blocks. The
 * client factory reads the nested CruiseControlProperties, and an auth block only takes effect
 * when its enabled flag is true.
 */
package io.arenadata.adscc.cruise.control;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Validated
@ConfigurationProperties(prefix = "kafka")
public class ClusterProperties {
    /**
     * Defaults to an empty immutable list, so a configuration without kafka.clusters entries gives
     * no clusters instead of null.
     */
    public List<KafkaClusterProperties> clusters = List.of();

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Validated
    public static class KafkaClusterProperties {
        @NotEmpty
        private String name;
        private CruiseControlProperties cruiseControl;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Validated
    public static class CruiseControlProperties {
        @NotEmpty
        private String url;
        private AuthProperties auth;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Validated
    public static class AuthProperties {
        private SpnegoAuthProperties spnego;
        private BasicAuthProperties basic;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Validated
    public static class BasicAuthProperties {
        /**
         * Off by default; the factory adds a basic auth interceptor only when this is true, so
         * login and password are otherwise unused.
         */
        private boolean enabled = false;
        @NotEmpty
        private String login;
        @NotEmpty
        private String password;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Validated
    public static class SpnegoAuthProperties {
        private boolean enabled = false;
        @NotEmpty
        private String servicePrincipal;
        @NotEmpty
        private String jaasEntry = "KafkaClient";

    }

}
