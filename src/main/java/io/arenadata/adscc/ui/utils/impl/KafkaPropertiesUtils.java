/*
 * Normalizes a comma-separated bootstrap server list, replacing or removing the port on each
 * entry.
 */
package io.arenadata.adscc.ui.utils.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KafkaPropertiesUtils {

    /**
     * For example, "a:9092,b:9093" with port "9999" gives [a:9999, b:9999]; with port "" it gives
     * [a, b]. Only the first ":digits" in each entry is changed, and a null argument gives an
     * empty list.
     */
    public static List<String> splitBootstrapServersString(String bootstrapServersString, String port) {
        if (bootstrapServersString == null || port == null) {
            return Collections.emptyList();
        }

        return Arrays.stream(bootstrapServersString.split(","))
                .map(url -> url.replaceFirst(":\\d+", "".equals(port) ? port : ":" + port))
                .toList();
    }

    public static List<String> splitBootstrapServersString(String bootstrapServersString) {
        return KafkaPropertiesUtils.splitBootstrapServersString(bootstrapServersString, "");
    }

    private KafkaPropertiesUtils() {
        throw new IllegalStateException("Utility class");
    }
}
