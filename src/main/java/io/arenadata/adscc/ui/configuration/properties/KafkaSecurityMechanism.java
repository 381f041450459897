/*
 * Lists the Kafka security mechanisms; Jackson serializes each constant through toString, which
 * returns text equal to the constant's name.
 */
package io.arenadata.adscc.ui.configuration.properties;

import com.fasterxml.jackson.annotation.JsonValue;

public enum KafkaSecurityMechanism {
    PLAIN("PLAIN"),
    GSSAPI("GSSAPI"),
    SCRAM("SCRAM"),
    OAUTHBEARER("OAUTHBEARER");

    private final String value;

    KafkaSecurityMechanism(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }
}
