/*
 * Turns Vert.x HTTP responses from Kafka REST services into futures. A success status leads to
 * decoding the body into a typed object, a list, a map or nothing. Any other status goes through
 * checkErrors, which always fails the promise. The check methods take a response plus its status
 * code and build their future at once, so callers chain them straight after a request completes.
 */
package io.arenadata.adscc.ui.service.http.client.impl;

import io.arenadata.adscc.ui.model.client.kafka.connect.ClientKafkaConnectError;
import io.arenadata.adscc.ui.model.client.kafka.connect.exception.KafkaConnectClusterCommunicationException;
import io.arenadata.adscc.ui.model.client.kafka.connect.exception.KafkaConnectClusterException;
import io.arenadata.adscc.ui.model.client.kafka.connect.exception.KafkaConnectClusterJsonParseException;
import io.vertx.core.Future;
import io.vertx.core.Promise;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;
import io.vertx.core.json.jackson.DatabindCodec;
import io.vertx.ext.web.client.HttpResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractKafkaRestClient {
    private static final Logger log = LoggerFactory.getLogger(AbstractKafkaRestClient.class);
    /**
     * Statuses whose body is read as a ClientKafkaConnectError; any other non-success status, such
     * as 401 or 503, fails as a communication error carrying the raw body text.
     */
    private static final Set<Integer> ERROR_CODES = Stream.of(400, 404, 409, 500, 422)
            .collect(Collectors.toSet());
    private static final Set<Integer> SUCCESS_CODES = Stream.of(200, 201, 202, 204)
            .collect(Collectors.toSet());

    /**
     * Number of stack frames dropped before the method name is read; adding or removing call
     * levels between a handler and the logging line changes which name is logged.
     */
    private static final int KAFKA_CONNECT_CLIENT_STACK_ENTITY_SKIP_CNT = 4;
    private static final String SUCCESSFUL_LOG_MESSAGE = "handle [{}] Successful";

    /**
     * A null error means the body did not decode as ClientKafkaConnectError, so a parse exception
     * holding the raw body is returned instead of the server's code and message.
     */
    private RuntimeException getErrorMessage(ClientKafkaConnectError error, String errBodyString) {
        return error == null ? new KafkaConnectClusterJsonParseException(ClientKafkaConnectError.class.getName(),
                errBodyString) : new KafkaConnectClusterException(error.getErrorCode().intValue(), error.getMessage());
    }

    /**
     * Example: status 404 takes the first branch and fails with the decoded error or a parse
     * exception; status 503 takes the second and fails with a communication exception.
     */
    protected void checkErrors(Promise<?> promise, HttpResponse<Buffer> response, int statusCode) {
        if (ERROR_CODES.contains(statusCode)) {
            promise.fail(getErrorMessage(response.bodyAsJson(ClientKafkaConnectError.class), response.bodyAsString()));
        } else {
            promise.fail(new KafkaConnectClusterCommunicationException(statusCode, response.bodyAsString()));
        }
    }

    // Resolves the calling handler's method name from the stack, without the "handle" prefix
    private String getHandlerName(int skip) {
        StackWalker walker = StackWalker.getInstance();
        // Only the first "handle" is removed, so "handleFoo" is logged as "Foo"; a stack shorter
        // than the skip count yields "Unknown handler".
        return walker.walk(frames -> frames.skip(skip)
                        .findFirst()
                        .map(StackWalker.StackFrame::getMethodName)
                        .map(s -> s.replaceFirst("handle", "")))
                .orElse("Unknown handler");
    }

    <T> Future<T> checkResponse(Class<T> tClass, HttpResponse<Buffer> response, int statusCode) {
        return Future.future(promise -> {
            if (SUCCESS_CODES.contains(statusCode)) {
                // A success status whose body decodes to null is still failed here, as a parse
                // error naming the expected class.
                T t = response.bodyAsJson(tClass);
                if (t != null) {
                    promise.complete(t);
                    log.debug(SUCCESSFUL_LOG_MESSAGE, getHandlerName(KAFKA_CONNECT_CLIENT_STACK_ENTITY_SKIP_CNT));
                } else {
                    promise.fail(new KafkaConnectClusterJsonParseException(tClass.getName(), response.bodyAsString()));
                }
            } else {
                checkErrors(promise, response, statusCode);
            }
        });
    }

    Future<Void> checkVoidResponse(HttpResponse<Buffer> response, int statusCode) {
        return Future.future(promise -> {
            // The body is never read on success, so this suits replies with an empty or ignored
            // body.
            if (SUCCESS_CODES.contains(statusCode)) {
                promise.complete();
                log.debug(SUCCESSFUL_LOG_MESSAGE, getHandlerName(KAFKA_CONNECT_CLIENT_STACK_ENTITY_SKIP_CNT));
            } else {
                checkErrors(promise, response, statusCode);
            }
        });
    }

    <T> Future<List<T>> checkListResponse(Class<T> tClass,
                                          HttpResponse<Buffer> response,
                                          int statusCode) {
        return Future.future(promise -> {
            if (SUCCESS_CODES.contains(statusCode)) {
                JsonArray jsonArray = response.bodyAsJsonArray();
                if (jsonArray != null) {
                    try {
                        // Each array element is converted on its own; one failed conversion fails
                        // the whole list rather than dropping that element.
                        List<T> t = jsonArray.stream()
                                .map(o -> DatabindCodec.mapper().convertValue(o, tClass))
                                .collect(Collectors.toList());
                        promise.complete(t);
                        log.debug(SUCCESSFUL_LOG_MESSAGE, getHandlerName(KAFKA_CONNECT_CLIENT_STACK_ENTITY_SKIP_CNT));
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                        promise.fail(new KafkaConnectClusterJsonParseException(tClass.getName(),
                                response.bodyAsString()));
                    }
                } else {
                    // Reached when the success body is not a JSON array; the error names List as
                    // the expected type.
                    promise.fail(new KafkaConnectClusterJsonParseException(List.class.getName(),
                            response.bodyAsString()));
                }
            } else {
                checkErrors(promise, response, statusCode);
            }
        });
    }

    Future<Map<String, Object>> checkMapResponse(HttpResponse<Buffer> response, int statusCode) {
        return Future.future(promise -> {
            // Only 200 counts as success here; 201, 202 or 204 fall through to checkErrors and,
            // not being in ERROR_CODES, fail as communication errors.
            if (statusCode == 200) {
                JsonObject body = response.bodyAsJsonObject();
                Map<String, Object> result = body == null ? null : body.getMap();
                if (result != null) {
                    promise.complete(result);
                    log.debug(SUCCESSFUL_LOG_MESSAGE, getHandlerName(KAFKA_CONNECT_CLIENT_STACK_ENTITY_SKIP_CNT));
                } else {
                    promise.fail(new KafkaConnectClusterJsonParseException(HashMap.class.getName(),
                            response.bodyAsString()));
                }
            } else {
                checkErrors(promise, response, statusCode);
            }
        });
    }
}
