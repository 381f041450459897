/*
 * Unchecked exception that carries a message about JMX metric data.
 */
package io.arenadata.adscc.ui.exceptions.kafka;

public class JmxDataMetricException extends RuntimeException {

    public JmxDataMetricException(String errorMessage) {
        super(errorMessage);
    }
}
