/*
 * Reports that no Cruise Control server is configured for a named Kafka cluster, putting the name
 * into the not-found message.
 */
package io.arenadata.adscc.cruise.control;

import io.arenadata.adscc.ui.exceptions.ResourceNotFoundException;

public class CruiseControlServerNotFoundException extends ResourceNotFoundException {
    public CruiseControlServerNotFoundException(String clusterName) {
        super(String.format("Cruise Control server for Kafka cluster %s not found", clusterName));
    }
}
