/*
 * Not-found exception with the fixed message "Action not found", the same text that
 * KafkaTaskActionNotFoundException uses.
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaUpdateStateActionNotFoundException extends ResourceNotFoundException {

    public KafkaUpdateStateActionNotFoundException() {
        super("Action not found");
    }
}
