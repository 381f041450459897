/*
 * Declares expansion of one API path template into concrete route strings for a cluster.
 */
package io.arenadata.adscc.ui.service.http.server;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;

import java.util.Set;

public interface UrlPermutationService {

    Set<String> performPermutation(KafkaProperties.KafkaClusterProperties clusterProperties, String urlPath);

}
