/*
 * Not-found exception with the fixed message "Task ID not found"; its constructor takes no
 * arguments.
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class KafkaTaskIdNotFoundException extends ResourceNotFoundException {

    public KafkaTaskIdNotFoundException() {
        super("Task ID not found");
    }
}
