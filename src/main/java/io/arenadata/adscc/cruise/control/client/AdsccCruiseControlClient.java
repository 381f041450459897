/*
 * Adapts the generated Cruise Control ApiClient so it uses a WebClient supplied by the caller,
 * with the Cruise Control URL as its base path.
 */
package io.arenadata.adscc.cruise.control.client;

import io.arenadata.adscc.ui.cruise.control.client.ApiClient;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonObject;
import io.vertx.ext.web.client.WebClient;

public class AdsccCruiseControlClient extends ApiClient {
    private final WebClient webClient;

    public AdsccCruiseControlClient(Vertx vertx, String basePath, WebClient webClient) {
        super(vertx, config(basePath));
        this.webClient = webClient;
    }

    /**
     * Returns the injected client instead of building one from config, so any interceptors the
     * caller attached stay in use.
     */
    @Override
    protected WebClient buildWebClient(Vertx vertx, JsonObject config) {
        return webClient;
    }

    private static JsonObject config(String basePath) {
        return JsonObject.of("basePath", basePath);
    }
}
