/*
 * Lists the Kafka security protocols; @JsonValue makes Jackson write each as its stored text,
 * which matches the constant's name.
 */
package io.arenadata.adscc.ui.configuration.properties;

import com.fasterxml.jackson.annotation.JsonValue;

public enum KafkaSecurityProtocol {

    SASL_PLAINTEXT("SASL_PLAINTEXT"),
    SASL_SSL("SASL_SSL"),
    SSL("SSL"),
    PLAINTEXT("PLAINTEXT");

    private final String value;

    KafkaSecurityProtocol(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }
}
