package io.arenadata.adscc.ui.service.http.server.impl;

import io.arenadata.adscc.ui.configuration.properties.KafkaProperties;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorAction;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaConnectorTaskAction;
import io.arenadata.adscc.ui.service.http.server.UrlPermutationService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UrlPermutationServiceImpl implements UrlPermutationService {

    private static final Logger log = LoggerFactory.getLogger(UrlPermutationServiceImpl.class);

    @Override
    public Set<String> performPermutation(
            KafkaProperties.KafkaClusterProperties clusterProperties,
            String urlPath
    ) {

        if (urlPath == null || urlPath.isEmpty()) {
            return new HashSet<>();
        }

        try {
            // The config is built anew on each call because the loop below drains its queues.
            Map<String, Queue<String>> config = generatePermutationConfig(clusterProperties);

            LinkedList<String> result = Stream.of(urlPath)
                    .collect(Collectors.toCollection(LinkedList::new));

            // A path without any placeholder comes back as a one-element set holding the path
            // unchanged.
            if (config.keySet().stream().anyMatch(urlPath::contains)) {
                config.keySet()
                        .stream()
                        .filter(urlPath::contains)
                        .forEach(key -> {
                            Queue<String> queue = config.get(key);
                            while (!queue.isEmpty()) {
                                String current = queue.remove();
                                List<String> currentPermutations = result
                                        .stream()
                                        .map(value -> value.replace(key, current))
                                        .collect(Collectors.toList());
                                result.addAll(currentPermutations);
                            }
                        });

                return result
                        .stream()
                        .filter(service -> config.keySet().stream().noneMatch(service::contains))
                        .map(service -> {
                            if (!service.contains("/*/")) {
                                return service;
                            }
                            return service.substring(0, service.indexOf("*") + 1);
                        })
                        .collect(Collectors.toSet());
            } else {
                return new HashSet<>(result);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return new HashSet<>();
        }
    }

    private Map<String, Queue<String>> generatePermutationConfig(KafkaProperties.KafkaClusterProperties clusterProperties) {
        Map<String, Queue<String>> config = new HashMap<>();
        // Each queue starts with "*", so the wildcard form of every placeholder is always produced
        // before the concrete names.
        config.put("{clusterName}", Stream.concat(
                Stream.of("*"),
                Stream.of(clusterProperties.getName())
                )
                        .collect(Collectors.toCollection(LinkedList::new))
        );
        // A cluster with no connect clusters still yields "*" for {connectClusterName}.
        config.put("{connectClusterName}", Stream.concat(
                Stream.of("*"),
                clusterProperties
                        .getKafkaConnectClusters()
                        .stream()
                        .map(KafkaProperties.KafkaConnectProperties::getName))
                        .collect(Collectors.toCollection(LinkedList::new))
        );
        // Action values are the toString forms of the enum constants, so they match the enum's
        // text and not the path's own wording.
        config.put("{action}", Stream.concat(
                Stream.of("*"),
                Arrays.stream(KafkaConnectorAction.values())
                        .map(KafkaConnectorAction::toString))
                        .collect(Collectors.toCollection(LinkedList::new))
        );
        config.put("{taskAction}", Stream.concat(
                Stream.of("*"),
                Arrays.stream(KafkaConnectorTaskAction.values())
                        .map(KafkaConnectorTaskAction::toString))
                        .collect(Collectors.toCollection(LinkedList::new))
        );

        return config;
    }
}
