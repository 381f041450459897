/*
 * Declares asynchronous ACL operations for a named cluster. getAll filters by resource name and
 * resource type, while create and delete each take a rule request and complete with no value.
 */
package io.arenadata.adscc.ui.service.http.server.kafka;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclResourcesResponse;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclRuleRequest;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaResourceType;
import io.vertx.core.Future;

public interface KafkaAclService {

    Future<KafkaAclResourcesResponse> getAll(String clusterName, String resourceName, KafkaResourceType resourceType);

    Future<Void> create(String clusterName, KafkaAclRuleRequest request);

    Future<Void> delete(String clusterName, KafkaAclRuleRequest request);
}
