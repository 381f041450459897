/*
 * Assembles per-subject state for one registry from a single listing of all schemas plus one
 * compatibility request per subject. The listing is grouped by subject into version records, and a
 * missing schema type is read as AVRO. The compatibility lookups run at the same time, and their
 * results are gathered in a shared map before the DTOs are built.
 */
package io.arenadata.adscc.ui.service.http.server.schema.registry.impl;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistryCompatibility;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySchemaType;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistryConnectionProperties;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySchemaDto;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySubjectDto;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySubjectVersionDto;
import io.arenadata.adscc.ui.service.http.client.SchemaRegistryClient;
import io.arenadata.adscc.ui.service.http.server.schema.registry.SchemaRegistryStateService;
import io.vertx.core.Future;
import lombok.RequiredArgsConstructor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SchemaRegistryStateServiceImpl implements SchemaRegistryStateService {

    private final SchemaRegistryClient schemaRegistryClient;

    @Override
    public Future<Collection<SchemaRegistrySubjectDto>> get(SchemaRegistryConnectionProperties properties) {
        return schemaRegistryClient.getSchemas(properties)
                .compose(result -> {
                    // groupingBy builds a HashMap, so subject order in the result is unspecified,
                    // while each subject's versions keep the listing's order. For example, rows
                    // orders v1, orders v2 and users v1 give two subjects and two compatibility
                    // requests.
                    Map<String, List<SchemaRegistrySubjectVersionDto>> map = result.stream()
                            .collect(Collectors.groupingBy(SchemaRegistrySchemaDto::subject,
                                    Collectors.mapping(dto -> new SchemaRegistrySubjectVersionDto(dto.id(), dto.version(),
                                                    Optional.ofNullable(dto.schemaType()).orElse(SchemaRegistrySchemaType.AVRO),
                                                    dto.schema()),
                                            Collectors.toList())));

                    // A concurrent map, because it is written from the success callbacks of
                    // several requests running at the same time.
                    Map<String, SchemaRegistryCompatibility> compatibilityLevels = new ConcurrentHashMap<>();

                    // Future.join waits for every lookup to finish and fails if any of them
                    // failed, so one failing lookup fails the whole result. A subject with no
                    // recorded level falls back to BACKWARD, and an empty listing yields an empty
                    // collection.
                    return Future.join(map.keySet().stream()
                                    .map(subject -> schemaRegistryClient.getSubjectCompatibilityLevel(properties, subject, true)
                                            .onSuccess(level -> compatibilityLevels.put(subject, level))).toList())
                            .map(configResult -> map.entrySet().stream()
                                    .map(entry -> new SchemaRegistrySubjectDto(entry.getKey(),
                                            Optional.ofNullable(compatibilityLevels.get(entry.getKey()))
                                                    .orElse(SchemaRegistryCompatibility.BACKWARD),
                                            entry.getValue()))
                                    .toList());
                });
    }
}
