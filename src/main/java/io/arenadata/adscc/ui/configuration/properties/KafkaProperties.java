package io.arenadata.adscc.ui.configuration.properties;

import io.arenadata.adscc.ui.configuration.properties.validation.AllNullOrOneNotNull;
import io.arenadata.adscc.ui.configuration.properties.validation.KafkaBrokerProtocolCheck;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaClusterNotFoundException;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaConnectClusterNotFoundException;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.UniqueElements;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;
import org.springframework.validation.annotation.Validated;

/**
 * Class containing properties for Kafka clusters.
 *
 * @see KafkaClusterProperties
 */
@Data
@Validated
@Component
@NoArgsConstructor
@AllArgsConstructor
@ConfigurationProperties(prefix = "kafka")
public class KafkaProperties {

    /**
     * Defaults to an empty list, so a missing "kafka.clusters" section makes lookups throw the
     * not-found exception instead of failing on null.
     */
    @Valid
    private List<KafkaClusterProperties> clusters = new ArrayList<>();

    /**
     * Method for extracting properties object for Kafka cluster with given name.
     *
     * @param clusterName name of Kafka cluster, which properties must be extracted
     * @return object containing properties of Kafka cluster with given name
     * @throws KafkaClusterNotFoundException if there are no Kafka cluster with such name
     * @see KafkaClusterNotFoundException
     */
    public KafkaClusterProperties getKafkaClusterProperties(String clusterName) {
        // Matching is exact and case-sensitive, and the first cluster with the name wins if names
        // repeat. A null clusterName throws NullPointerException, not the not-found exception.
        return getClusters()
                .stream()
                .filter(clusterProperties -> clusterName.equals(clusterProperties.getName()))
                .findFirst()
                .orElseThrow(() -> new KafkaClusterNotFoundException(clusterName));
    }

    /**
     * Class containing properties of single Kafka cluster.
     *
     * @see KafkaConnectProperties
     * @see KafkaBrokerSecurityProperties
     */
    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    public static class KafkaClusterProperties {

        @NotEmpty
        private String name;

        @NotEmpty
        private String bootstrapServers;

        /**
         * Has no default and may stay null when JMX is not configured.
         */
        private JmxClientProperties jmxClientProperties;

        /**
         * Lombok's equals compares every field, so two entries with the same name but different
         * URLs pass this check. Only the first of them can be found by name.
         */
        @UniqueElements
        private List<KafkaConnectProperties> kafkaConnectClusters = new ArrayList<>();

        /**
         * Never null by default, so a cluster without a security section gets PLAINTEXT with no
         * SASL or SSL settings.
         */
        @Valid
        private KafkaBrokerSecurityProperties security = new KafkaBrokerSecurityProperties();

        private SchemaRegistryProperties schemaRegistry;

        /**
         * Method for extracting properties object for Kafka Connect clusters with given name from current Kafka cluster.
         *
         * @param connectCluster name of Kafka Connect cluster, which properties must be extracted
         * @return object containing properties of Kafka Connect cluster with given name
         * @throws KafkaConnectClusterNotFoundException if there are no Kafka Connect cluster with such name for current cluster
         * @see KafkaConnectClusterNotFoundException
         */
        public KafkaConnectProperties getKafkaConnectClusterProperties(String connectCluster) {
            // Same rule as the cluster lookup: exact name, first match wins, and a null name
            // throws NullPointerException. With no Connect clusters configured it always throws
            // the not-found exception.
            return getKafkaConnectClusters()
                    .stream()
                    .filter(kafkaConnectProperties -> connectCluster.equals(kafkaConnectProperties.getName()))
                    .findFirst()
                    .orElseThrow(() -> new KafkaConnectClusterNotFoundException(connectCluster));
        }

    }

    /**
     * Class containing properties of single Kafka Connect cluster.
     */
    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    public static class KafkaConnectProperties {

        @NotEmpty
        private String name;

        @NotEmpty
        private String url;

        private JmxClientProperties jmxClientProperties;
    }

    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SchemaRegistryProperties {

        /**
         * At least one URL is required once a schema registry section is present.
         */
        @NotEmpty
        @NotNull
        private List<String> urls;

        private String username;

        private String password;
    }

    /**
     * Class containing security properties for Kafka.
     *
     * @see KafkaSecurityProtocol
     * @see KafkaBrokerSaslProperties
     * @see KafkaBrokerSslProperties
     */
    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    @KafkaBrokerProtocolCheck
    @AllNullOrOneNotNull.AllNullOrOneNotNulls({
            // Field names are given as strings here, so renaming any of these fields must be
            // mirrored in these groups.
            @AllNullOrOneNotNull({"jaasConfig", "jaasConfigFilename"}),
            @AllNullOrOneNotNull({"sasl", "ssl"})
    })
    public static class KafkaBrokerSecurityProperties {

        // Defaults to PLAINTEXT when omitted; only an explicit null fails validation.
        @NotNull
        private KafkaSecurityProtocol protocol = KafkaSecurityProtocol.PLAINTEXT;

        private String jaasConfig;

        private String jaasConfigFilename;

        private KafkaBrokerSaslProperties sasl;

        private KafkaBrokerSslProperties ssl;
    }

    /**
     * Class containing SASL related security properties for Kafka.
     *
     * @see KafkaSecurityMechanism
     * @see KafkaBrokerSaslSslProperties
     */
    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    public static class KafkaBrokerSaslProperties {

        /**
         * Defaults to PLAIN when the mechanism is not set.
         */
        @NotNull
        private KafkaSecurityMechanism mechanism = KafkaSecurityMechanism.PLAIN;

        private String kerberosServiceName;

        private KafkaBrokerSaslSslProperties ssl;
    }

    /**
     * Class containing SSL related security properties for Kafka with SASL.
     */
    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    public static class KafkaBrokerSaslSslProperties {

        @NotEmpty
        private String trustStoreFilename;

        private String trustStorePassword;
    }

    /**
     * Class containing SSL related security properties for Kafka without SASL.
     */
    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    public static class KafkaBrokerSslProperties {

        @NotEmpty
        private String trustStoreFilename;

        private String trustStorePassword;

        private String keyStoreFilename;

        private String keyStorePassword;
    }

    @Data
    @Validated
    @NoArgsConstructor
    @AllArgsConstructor
    public static class JmxClientProperties {

        /**
         * Primitive int, so an omitted port leaves -1 rather than null.
         */
        private int jmxPort = -1;

        private boolean sslEnable = false;

        private String username;

        private String password;
    }
}
