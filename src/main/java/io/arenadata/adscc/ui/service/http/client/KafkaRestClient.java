package io.arenadata.adscc.ui.service.http.client;

import io.vertx.core.Future;
import io.vertx.core.MultiMap;
import io.vertx.core.buffer.Buffer;
import io.vertx.ext.web.client.HttpResponse;

import java.util.Map;

/**
 * <p>
 *  Client API applied to interact with Kafka based REST specification components.
 *  This interface covers all basic http methods of interaction based on kafka-related REST API (Kafka-Connect / KSql).
 * </p>
 */
public interface KafkaRestClient {

    /**
     * <p>
     *  handles http GET request
     * </p>
     *
     * @param path path for http request
     * @return http response wrapped into future
     */
    Future<HttpResponse<Buffer>> executeGetRequest(String path);

    /**
     * <p>
     *  handles http GET request
     * </p>
     *
     * @param path path for http request
     * @param httpHeaders http headers for sending request
     * @return http response wrapped into future
     */
    Future<HttpResponse<Buffer>> executeGetRequest(String path, MultiMap httpHeaders);

    /**
     * <p>
     *  handles http GET request
     * </p>
     *
     * @param path path for http request
     * @param queryParams http queryParams for sending request within uri attribute
     * @param httpHeaders http headers for sending request
     * @return http response wrapped into future
     */
    Future<HttpResponse<Buffer>> executeGetRequest(String path, Map<String, String> queryParams, MultiMap httpHeaders);

    /**
     * This DELETE overload mirrors executeGetRequest(String) and sends no body, query parameters
     * or extra headers.
     */
    Future<HttpResponse<Buffer>> executeDeleteRequest(String path);

    Future<HttpResponse<Buffer>> executeDeleteRequest(String path, MultiMap httpHeaders);

    /**
     * Sends a body with DELETE. queryParams go into the uri and httpHeaders are sent with the
     * request, as for GET.
     */
    Future<HttpResponse<Buffer>> executeDeleteRequest(String path, Object body, Map<String, String> queryParams, MultiMap httpHeaders);

    Future<HttpResponse<Buffer>> executeDeleteRequest(String path, Object body);

    /**
     * POST overloads follow the same pattern: path alone, or path plus any of body, queryParams
     * and httpHeaders.
     */
    Future<HttpResponse<Buffer>> executePostRequest(String path);

    Future<HttpResponse<Buffer>> executePostRequest(String path, Object body);

    Future<HttpResponse<Buffer>> executePostRequest(String path, Map<String, String> queryParams);

    Future<HttpResponse<Buffer>> executePostRequest(String path, Object body, MultiMap httpHeaders);

    Future<HttpResponse<Buffer>> executePostRequest(String path, Object body, Map<String, String> queryParams, MultiMap httpHeaders);

    /**
     * PUT overloads take the same combinations of arguments as POST.
     */
    Future<HttpResponse<Buffer>> executePutRequest(String path);

    Future<HttpResponse<Buffer>> executePutRequest(String path, Object body);

    Future<HttpResponse<Buffer>> executePutRequest(String path, Object body, MultiMap httpHeaders);

    Future<HttpResponse<Buffer>> executePutRequest(String path, Map<String, String> queryParams);

    Future<HttpResponse<Buffer>> executePutRequest(String path, Object body, Map<String, String> queryParams, MultiMap httpHeaders);

    /**
     * The PATCH variants take a body, because both of their forms require one.
     */
    Future<HttpResponse<Buffer>> executePatchRequest(String path, Object body);

    Future<HttpResponse<Buffer>> executePatchRequest(String path, Object body, Map<String, String> queryParams, MultiMap httpHeaders);
}
