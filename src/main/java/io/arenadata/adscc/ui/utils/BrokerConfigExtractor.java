package io.arenadata.adscc.ui.utils;

import io.vertx.kafka.admin.ConfigEntry;

import java.util.Map;
import java.util.Optional;

/**
 * Utility class for extract properties from broker configuration
 */
public class BrokerConfigExtractor {
    private static final String PROTOCOL_VERSION_CONFIG_NAME = "inter.broker.protocol.version";

    /**
     * Extract Kafka protocol version (actually it is only major and minor version, separated by point)
     *
     * @param config map of config properties
     * @return protocol version
     */
    public static Optional<Double> extractProtocolVersion(Map<String, ConfigEntry> config) {
        // Any suffix after "-" is dropped: "2.8-IV1" gives 2.8, while "3.5" gives
        // 3.5. A non-numeric prefix makes Double.valueOf throw NumberFormatException.
        return Optional.ofNullable(config.get(PROTOCOL_VERSION_CONFIG_NAME))
                .map(ConfigEntry::getValue)
                .map(version -> version.contains("-")
                        ? version.split("-")[0]
                        : version)
                .map(Double::valueOf);
    }

}
