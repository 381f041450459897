/*
 * Wraps a shared Vert.x WebClient to send GET, DELETE, POST, PUT and PATCH requests to absolute
 * URLs and return the buffered raw response as a Future. Each shorter overload fills its missing
 * arguments with null and delegates to the full-argument method for the same verb. That method
 * logs the call, creates the request, attaches query parameters and headers through
 * paramsHeadersCheck, and then sends it. A non-null body is sent with sendJson and a null body
 * sends the request without one.
 */
package io.arenadata.adscc.ui.service.http.client.impl;

import io.arenadata.adscc.ui.service.http.client.KafkaRestClient;
import io.vertx.core.Future;
import io.vertx.core.MultiMap;
import io.vertx.core.buffer.Buffer;
import io.vertx.ext.web.client.HttpRequest;
import io.vertx.ext.web.client.HttpResponse;
import io.vertx.ext.web.client.WebClient;

import java.util.Map;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class KafkaRestClientImpl implements KafkaRestClient {

    /**
     * The only state, injected through the Lombok-generated constructor and reused by every
     * request; nothing else is kept between calls.
     */
    private final WebClient webClient;

    @Override
    public Future<HttpResponse<Buffer>> executeGetRequest(String url) {
        // Both extra arguments are null, and paramsHeadersCheck skips nulls, so the request goes
        // out exactly as getAbs builds it.
        return executeGetRequest(url, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executeGetRequest(String url, MultiMap headers) {
        return executeGetRequest(url, null, headers);
    }

    @Override
    public Future<HttpResponse<Buffer>> executeGetRequest(String url, Map<String, String> queryParams,
                                                          MultiMap headers) {
        log.debug("SEND GET to [{}] with params [{}] with headers [{}]", url, queryParams, headers);
        // getAbs takes a complete URL with scheme and host, not a path relative to a configured
        // server, so callers must pass the full address.
        HttpRequest<Buffer> request = webClient.getAbs(url);
        // Parameters and headers must be attached before send, because anything added to the
        // request after sending is not part of that exchange.
        paramsHeadersCheck(request, queryParams, headers);
        return request.send();
    }

    @Override
    public Future<HttpResponse<Buffer>> executeDeleteRequest(String url) {
        // The null body sends the request with send rather than sendJson.
        return executeDeleteRequest(url, null, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executeDeleteRequest(String url, MultiMap headers) {
        return executeDeleteRequest(url, null, null, headers);
    }

    @Override
    public Future<HttpResponse<Buffer>> executeDeleteRequest(String url, Object requestBody) {
        return executeDeleteRequest(url, requestBody, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executeDeleteRequest(String url, Object requestBody,
                                                             Map<String, String> queryParams, MultiMap headers) {
        log.debug("SEND DELETE to [{}] with params [{}] with headers [{}]", url, queryParams, headers);
        HttpRequest<Buffer> request = webClient.deleteAbs(url);
        paramsHeadersCheck(request, queryParams, headers);
        // A body such as Map.of("permanent", "true") is encoded as a JSON object by sendJson,
        // which also sets a JSON content type; with no body the request carries no payload.
        if (requestBody != null) {
            return request.sendJson(requestBody);
        } else {
            return request.send();
        }
    }

    @Override
    public Future<HttpResponse<Buffer>> executePostRequest(String url) {
        return executePostRequest(url, null, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePostRequest(String url, Object requestBody) {
        return executePostRequest(url, requestBody, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePostRequest(String url, Map<String, String> queryParams) {
        // This query-only form passes a null body, so the POST is sent empty, with only the URL
        // parameters.
        return executePostRequest(url, null, queryParams, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePostRequest(String url, Object requestBody, MultiMap headers) {
        return executePostRequest(url, requestBody, null, headers);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePostRequest(String url, Object requestBody,
                                                           Map<String, String> queryParams, MultiMap headers) {
        log.debug("SEND POST to [{}] with object [{}] with params [{}] with headers [{}]", url, requestBody,
                queryParams, headers);
        HttpRequest<Buffer> request = webClient.postAbs(url);
        paramsHeadersCheck(request, queryParams, headers);
        // Same branching as DELETE: only a non-null object is serialized, so callers that need an
        // empty JSON body must pass an empty object, not null.
        if (requestBody != null) {
            return request.sendJson(requestBody);
        } else {
            return request.send();
        }
    }

    @Override
    public Future<HttpResponse<Buffer>> executePutRequest(String url) {
        return executePutRequest(url, null, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePutRequest(String url, Object requestBody) {
        return executePutRequest(url, requestBody, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePutRequest(String url, Object requestBody, MultiMap headers) {
        return executePutRequest(url, requestBody, null, headers);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePutRequest(String url, Map<String, String> queryParams) {
        return executePutRequest(url, null, queryParams, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePutRequest(String url, Object requestBody, Map<String, String> queryParams,
                                                          MultiMap headers) {
        log.debug("SEND PUT to [{}] with object [{}] with params [{}] with headers [{}]", url, requestBody,
                queryParams, headers);
        HttpRequest<Buffer> request = webClient.putAbs(url);
        paramsHeadersCheck(request, queryParams, headers);
        if (requestBody != null) {
            return request.sendJson(requestBody);
        } else {
            return request.send();
        }
    }

    /**
     * Mutates the request in place. Each map entry becomes one query parameter through
     * addQueryParam, so an empty map adds nothing. Headers are appended with addAll next to any
     * already present rather than replacing them. A null or empty header map is skipped.
     */
    private void paramsHeadersCheck(HttpRequest<Buffer> request, Map<String, String> queryParams, MultiMap headers) {
        if (queryParams != null) {
            queryParams.forEach(request::addQueryParam);
        }
        if (headers != null && !headers.isEmpty()) {
            request.headers().addAll(headers);
        }
    }

    @Override
    public Future<HttpResponse<Buffer>> executePatchRequest(String url, Object requestBody) {
        // PATCH has no URL-only overload, so the shortest form still takes a body, which may be
        // null.
        return executePatchRequest(url, requestBody, null, null);
    }

    @Override
    public Future<HttpResponse<Buffer>> executePatchRequest(String url, Object requestBody,
                                                            Map<String, String> queryParams, MultiMap headers) {
        log.debug("SEND PATCH to [{}] with object [{}] with params [{}] with headers [{}]", url, requestBody,
                queryParams, headers);
        HttpRequest<Buffer> request = webClient.patchAbs(url);
        paramsHeadersCheck(request, queryParams, headers);
        if (requestBody != null) {
            // A non-null body goes out as JSON, matching the other verbs.
            return request.sendJson(requestBody);
        } else {
            return request.send();
        }
    }
}
