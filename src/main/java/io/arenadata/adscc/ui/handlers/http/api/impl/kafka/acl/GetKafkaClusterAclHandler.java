/*
 * Lists the Kafka ACLs of a named cluster, optionally narrowed by the resourceName and
 * resourceType query parameters. After the KafkaAclProperties enabled check, the query values are
 * gathered and resourceType is converted to a KafkaResourceType. The result of
 * KafkaAclService.getAll is then written as JSON or passed on as a failure.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.acl;

import io.arenadata.adscc.ui.configuration.properties.KafkaAclProperties;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaAclManagementDisableException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaResourceType;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaAclService;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class GetKafkaClusterAclHandler implements ApiHandler {
    private final KafkaAclService kafkaAclService;
    private final KafkaAclProperties kafkaAclProperties;

    public GetKafkaClusterAclHandler(KafkaAclService kafkaAclService, KafkaAclProperties kafkaAclProperties) {
        this.kafkaAclService = kafkaAclService;
        this.kafkaAclProperties = kafkaAclProperties;
    }

    @Override
    public String getOperationId() {
        return "getKafkaAcls";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        if (!kafkaAclProperties.isEnabled()) {
            routingContext.fail(new KafkaAclManagementDisableException());
            return;
        }
        String clusterName = routingContext.pathParam("clusterName");
        // An absent query parameter gives null, which is passed to getAll unchanged.
        String resourceName = routingContext.request().getParam("resourceName");
        KafkaResourceType resourceType = null;
        String resourceTypeStr = routingContext.request().getParam("resourceType");
        // A missing or blank resourceType leaves the filter null. Otherwise the value is
        // lowercased first, so TOPIC and Topic both reach fromValue as topic.
        if (resourceTypeStr != null && !resourceTypeStr.isBlank()) {
            resourceType = KafkaResourceType.fromValue(resourceTypeStr.toLowerCase());
        }
        kafkaAclService.getAll(clusterName, resourceName, resourceType)
                .onSuccess(routingContext::json)
                .onFailure(routingContext::fail);
    }
}
