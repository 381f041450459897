/*
 * Mutable bean for one broker: Lombok generates accessors, equals, hashCode, toString, an empty
 * constructor and an all-fields constructor in field order.
 */
package io.arenadata.adscc.ui.model.application.state;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A broker node as the cluster describes it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class KafkaBrokerState {
    private boolean hasRack;
    private String host;
    private int id;
    private String idString;
    private boolean isEmpty;
    private int port;
    private String rack;
}
