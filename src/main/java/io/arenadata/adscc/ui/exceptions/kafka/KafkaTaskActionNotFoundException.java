/*
 * Not-found exception with the fixed message "Action not found"; its constructor takes no
 * arguments.
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaTaskActionNotFoundException extends ResourceNotFoundException {

    public KafkaTaskActionNotFoundException() {
        super("Action not found");
    }
}
