/*
 * Holds shared HTTP header names and route patterns, plus helpers that split comma-separated URL
 * lists and Base64-encode credential strings.
 */
package io.arenadata.adscc.ui.utils;

import io.vertx.core.http.HttpHeaders;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Stream;

public final class HttpUtil {

    public static final CharSequence ACCESS_CONTROL_ALLOW_ORIGIN = HttpHeaders.createOptimized("Access-Control-Allow-Origin");
    public static final CharSequence ORIGIN_HEADER = HttpHeaders.createOptimized("origin");
    public static final CharSequence ACCEPT_HEADER = HttpHeaders.createOptimized("accept");
    public static final CharSequence CONTENT_TYPE_HEADER = HttpHeaders.createOptimized("Content-Type");
    public static final CharSequence X_REQUESTED_WITH_HEADER = HttpHeaders.createOptimized("X-Requested-With");
    public static final CharSequence AUTHORIZATION_HEADER = HttpHeaders.createOptimized("authorization");
    /**
     * Matches only paths with no "/api" anywhere, since the lookahead is checked at every
     * position; (?s) lets "." also match line breaks. For example, "/index.html" matches, while
     * "/api/x" and "/x/api" do not.
     */
    public static final String NOT_API_REGEXP_ROUTE_PATH = "(?s)^((?!\\/api).)*$";
    public static final String API_ROUTE_PATH = "/api/*";
    public static final String STATIC_CONTENT_PATH = "/";

    private HttpUtil() {
        // Throwing here stops even reflective construction of this utility class.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Split string parameter by symbols and trim result for each value
     *
     * @param urls      - string value
     * @param delimiter - regex for split operation
     * @return list of strings
     */
    public static List<String> splitUrls(String urls, String delimiter) {
        // The delimiter is a regex, so characters such as "|" need escaping. String.split drops
        // trailing empty parts, so "a, b,," gives [a, b]. The returned list is unmodifiable.
        return Stream.of(urls.split(delimiter)).map(String::trim).toList();
    }

    public static List<String> splitUrls(String urls) {
        return splitUrls(urls, ",");
    }

    public static String getEncodedUserCredentials(String credentials) {
        // Encodes the UTF-8 bytes with the standard Base64 alphabet and padding; for example,
        // "a:b" becomes "YTpi".
        return Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }
}
