/*
 * Unchecked exception for a JSON body that could not be parsed into a named model class.
 */
package io.arenadata.adscc.ui.model.client.kafka.connect.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;

import static java.lang.String.format;

@Data
@EqualsAndHashCode(callSuper = true)
public class KafkaConnectClusterJsonParseException extends RuntimeException {
  private final String modelName;
  private final String jsonBody;

  @Override
  public String getMessage() {
    // The message is rebuilt on each call, e.g. jsonBody {} and modelName Foo give Failed to parse
    // [{}] into [Foo] class.
    return format("Failed to parse [%s] into [%s] class", jsonBody, modelName);
  }
}
