package io.arenadata.adscc.ui.configuration.properties;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.validation.ValidationAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;

class KafkaPropertiesTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ValidationAutoConfiguration.class))
            .withUserConfiguration(Config.class)
            .withPropertyValues("kafka.clusters[0].name=local", "kafka.clusters[0].bootstrap-servers=localhost:9092");

    @Test
    void securityTakesSaslOrSslButNotBoth() {
        runner.withPropertyValues("kafka.clusters[0].security.sasl.mechanism=PLAIN",
                        "kafka.clusters[0].security.ssl.trust-store-filename=truststore.jks")
                .run(context -> assertThat(context).getFailure()
                        .rootCause().hasMessageContaining("Only one field from sasl, ssl must be filled"));

        runner.withPropertyValues("kafka.clusters[0].security.protocol=SSL",
                        "kafka.clusters[0].security.ssl.trust-store-filename=truststore.jks")
                .run(context -> assertThat(context.getBean(KafkaProperties.class).getKafkaClusterProperties("local")
                        .getSecurity().getSsl().getTrustStoreFilename()).isEqualTo("truststore.jks"));
    }

    @Test
    void protocolNeedsItsOptions() {
        runner.withPropertyValues("kafka.clusters[0].security.protocol=SSL")
                .run(context -> assertThat(context).getFailure()
                        .rootCause().hasMessageContaining("You must specify SSL options when protocol: SSL"));

        runner.withPropertyValues("kafka.clusters[0].security.protocol=SASL_PLAINTEXT",
                        "kafka.clusters[0].security.sasl.mechanism=GSSAPI")
                .run(context -> assertThat(context).getFailure()
                        .rootCause().hasMessageContaining("You must specify kerberos service name"));

        runner.withPropertyValues("kafka.clusters[0].security.protocol=SASL_PLAINTEXT",
                        "kafka.clusters[0].security.sasl.ssl.trust-store-filename=truststore.jks")
                .run(context -> assertThat(context).getFailure().rootCause()
                        .hasMessageContaining("SSL options must not be specified in SASL options when protocol: SASL_PLAINTEXT"));
    }

    @EnableConfigurationProperties(KafkaProperties.class)
    static class Config {
    }
}
