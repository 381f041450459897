/*
 * Declares, as a Spring bean, the conversion from the client's Kafka cluster state model to the
 * application's; MapStruct reports any unmapped target property as an error.
 */
package io.arenadata.adscc.cruise.control.service.cluster;

import io.arenadata.adscc.ui.cruise.control.model.KafkaClusterState;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

@Mapper(
        componentModel = "spring",
        unmappedTargetPolicy = ReportingPolicy.ERROR
)
public interface ClusterStateMapper {

    KafkaClusterState toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.KafkaClusterState clusterState);
}
