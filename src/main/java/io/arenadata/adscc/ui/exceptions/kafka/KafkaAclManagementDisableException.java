/*
 * Bad-request exception for disabled Kafka ACL management. The no-arg constructor uses a fixed
 * message; the other takes the caller's message.
 */
package io.arenadata.adscc.ui.exceptions.kafka;

import io.arenadata.adscc.ui.exceptions.BadRequestException;

public class KafkaAclManagementDisableException extends BadRequestException {

    public KafkaAclManagementDisableException() {
        super("Kafka acl management is disabled");
    }

    public KafkaAclManagementDisableException(String errorMessage) {
        super(errorMessage);
    }
}
