/*
 * Builds and caches the list of API routes. It reads the path templates from the OpenAPI file and
 * expands each one for every configured Kafka cluster through UrlPermutationService. It then
 * merges all results into one sorted list without duplicates. The first successful build is kept
 * in a field and returned by every later call. A failed build caches nothing.
 */
package io.arenadata.adscc.ui.service.http.server.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.AdsccServices;
import io.arenadata.adscc.ui.service.http.server.ApiRouteListService;
import io.arenadata.adscc.ui.service.http.server.UrlPermutationService;
import io.vertx.core.Future;
import io.vertx.core.Promise;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.core.json.pointer.JsonPointer;
import io.vertx.ext.web.openapi.RouterBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ApiRouteListServiceImpl implements ApiRouteListService {

    private static final Logger log = LoggerFactory.getLogger(ApiRouteListServiceImpl.class);

    private final Vertx vertx;
    /**
     * OpenAPI file name, taken through a Spring expression from the httpServerProperties bean.
     */
    private final String adsccApi;
    private final KafkaProperties kafkaProperties;
    private final UrlPermutationService urlPermutationService;

    /**
     * Empty until a build succeeds; afterwards it holds the list that every call returns without
     * reloading the file.
     */
    private Optional<AdsccServices> adsccServices;

    public ApiRouteListServiceImpl(
            Vertx vertx
            , @Value("#{httpServerProperties.openApiFileName}") String adsccApi
            , UrlPermutationService urlPermutationService
            , KafkaProperties kafkaProperties
    ) {
        this.vertx = vertx;
        this.adsccApi = adsccApi;
        this.urlPermutationService = urlPermutationService;
        this.kafkaProperties = kafkaProperties;
        this.adsccServices = Optional.empty();
    }

    @Override
    public Future<AdsccServices> getServiceRoutes() {
        // Future.future runs the lambda at once. A cached value completes the promise directly;
        // otherwise the Runnable built below loads and fills the cache.
        return Future.future(promise ->
                adsccServices.ifPresentOrElse(
                        promise::complete,
                        getServiceRoutes(promise)
                )
        );
    }

    /**
     * Returned as a Runnable so it can serve as the empty branch of ifPresentOrElse. The promise
     * is captured, so the asynchronous load completes the caller's future.
     */
    private Runnable getServiceRoutes(Promise<AdsccServices> promise) {
        return () ->
                getServiceRoutesFromOpenApi()
                        .onSuccess(routes -> {
                                    try {
                                        TreeSet<String> permutedList = new TreeSet<>();
                                        // Every path template is expanded once per configured
                                        // cluster. For two clusters and three templates, that is
                                        // six permutation calls whose results are merged.
                                        kafkaProperties
                                                .getClusters()
                                                .forEach((clusterProperties) ->
                                                        routes.forEach((path) -> permutedList.addAll(
                                                                urlPermutationService.performPermutation(clusterProperties, path)
                                                        ))
                                                );
                                        AdsccServices services = new AdsccServices(new ArrayList<>(permutedList));
                                        // The cache is set only after the whole list has been
                                        // built. An exception during expansion goes to the catch,
                                        // so the cache stays empty and the promise fails.
                                        this.adsccServices = Optional.of(services);
                                        promise.complete(services);
                                    } catch (Exception e) {
                                        log.error("Can't get api route list: " + e.getMessage(), e);
                                        promise.fail(e);
                                    }
                                }
                        ).onFailure(promise::fail);
    }

    /**
     * Loads the OpenAPI document and returns the keys of its "/paths" object. These keys are the
     * raw path templates, with placeholders such as "{clusterName}" still in them.
     */
    private Future<? extends List<String>> getServiceRoutesFromOpenApi() {
        try {
            // An asynchronous load failure is logged and fails the returned future, so nothing is
            // cached and the next call retries; a synchronous throw reaches the catch.
            return RouterBuilder.create(vertx, adsccApi)
                    .map(RouterBuilder::getOpenAPI)
                    .map(api -> api.getCached(JsonPointer.from("/paths")))
                    .map(JsonObject::getMap)
                    .map(Map::keySet)
                    .map(ArrayList::new)
                    .onFailure(e -> log.error(e.getMessage(), e));
        } catch (Exception e) {
            // Errors thrown while starting the load come back as a failed future, so callers only
            // handle the asynchronous failure path.
            log.error(e.getMessage(), e);
            return Future.failedFuture(e);
        }
    }

}
