/*
 * Handles an HTTP request to remove a Kafka ACL rule from a named cluster, in the same way as the
 * create handler. If KafkaAclProperties reports ACL management as enabled, the JSON body becomes a
 * KafkaAclRuleRequest, which KafkaAclService.delete receives together with the clusterName path
 * parameter.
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
public class DeleteKafkaClusterAclHandler implements ApiHandler {
    private final KafkaAclService kafkaAclService;
    private final KafkaAclProperties kafkaAclProperties;

    public DeleteKafkaClusterAclHandler(KafkaAclService kafkaAclService, KafkaAclProperties kafkaAclProperties) {
        this.kafkaAclService = kafkaAclService;
        this.kafkaAclProperties = kafkaAclProperties;
    }

    @Override
    public String getOperationId() {
        return "deleteKafkaAcl";
    }

    @Override
    public void handle(RoutingContext routingContext) {
        // This check runs first, so nothing is parsed when ACL management is off.
        if (!kafkaAclProperties.isEnabled()) {
            routingContext.fail(new KafkaAclManagementDisableException());
            return;
        }
        KafkaAclRuleRequest req = routingContext.body()
                .asJsonObject()
                .mapTo(KafkaAclRuleRequest.class);
        // On success the response is 204 No Content with no body. A failure of the returned future
        // goes to the router's failure handling through fail.
        kafkaAclService.delete(routingContext.pathParam("clusterName"), req)
                .onSuccess(result -> routingContext.response().setStatusCode(HttpResponseStatus.NO_CONTENT.code()).end())
                .onFailure(routingContext::fail);
    }
}
