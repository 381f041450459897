/*
 * Declares the asynchronous operations the UI server offers on a Kafka cluster's schema registry
 * subjects: listing and reading them, creating one, and deleting a whole subject or a single
 * version. Every result arrives as a Vert.x Future.
 */
package io.arenadata.adscc.ui.service.http.server.schema.registry;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjectCreateRequest;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjectDetails;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.SchemaRegistrySubjects;
import io.arenadata.adscc.ui.model.schema.registry.SchemaRegistrySubjectDto;
import io.vertx.core.Future;

import java.util.Collection;

public interface SchemaRegistryService {
    Future<SchemaRegistrySubjects> get(String username, String clusterName);

    Future<SchemaRegistrySubjectDetails> getDetails(String clusterName, String subject);

    Future<Void> create(String clusterName, SchemaRegistrySubjectCreateRequest request);

    Future<Void> delete(String clusterName, String subjectName, boolean permanent);

    /**
     * Works like the subject-wide delete, but removes only the given version number of the
     * subject.
     */
    Future<Void> delete(String clusterName, String subjectName, int version, boolean permanent);

    Future<Collection<SchemaRegistrySubjectDto>> getSchemaRegistrySubjectsStates(String username, String clusterName);
}
