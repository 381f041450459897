/*
 * Handles an HTTP request to add a Kafka ACL rule to a named cluster. When KafkaAclProperties
 * reports ACL management as enabled, the JSON body is mapped onto a KafkaAclRuleRequest and passed
 * with the clusterName path parameter to KafkaAclService.create. The asynchronous result then
 * becomes either an empty 201 response or a routing failure.
 */
package io.arenadata.adscc.ui.handlers.http.api.impl.kafka.acl;

import io.arenadata.adscc.ui.configuration.properties.KafkaAclProperties;
import io.arenadata.adscc.ui.exceptions.kafka.KafkaAclManagementDisableException;
import io.arenadata.adscc.ui.handlers.http.api.ApiHandler;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaAclRuleRequest;
import io.arenadata.adscc.ui.service.http.server.kafka.KafkaAclService;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.vertx.ext.web.RoutingContext;

import org.springframework.stereotype.Component;

@Component
public class CreateKafkaClusterAclHandler implements ApiHandler {
    private final KafkaAclService kafkaAclService;
    private final KafkaAclProperties kafkaAclProperties;

    public CreateKafkaClusterAclHandler(KafkaAclService kafkaAclService, KafkaAclProperties kafkaAclProperties) {
        this.kafkaAclService = kafkaAclService;
        this.kafkaAclProperties = kafkaAclProperties;
    }

    @Override
    public String getOperationId() {
        return "createKafkaAcl";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // The enabled check runs before the body is read, so a disabled feature fails the request
        // whatever the body holds. The return stops a second response from being started.
        if (!kafkaAclProperties.isEnabled()) {
            routingContext.fail(new KafkaAclManagementDisableException());
            return;
        }
        KafkaAclRuleRequest req = routingContext.body()
                .asJsonObject()
                .mapTo(KafkaAclRuleRequest.class);
        kafkaAclService.create(routingContext.pathParam("clusterName"), req)
                .onSuccess(result -> routingContext.response().setStatusCode(HttpResponseStatus.CREATED.code()).end())
                .onFailure(routingContext::fail);
    }
}
