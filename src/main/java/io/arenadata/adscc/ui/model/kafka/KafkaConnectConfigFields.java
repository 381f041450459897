/*
 * Constant naming the Kafka Connect configuration key that caps how many tasks a connector runs.
 */
package io.arenadata.adscc.ui.model.kafka;

public interface KafkaConnectConfigFields {
    String KAFKA_CONNECT_TASK_MAX_FIELD = "tasks.max";

}
