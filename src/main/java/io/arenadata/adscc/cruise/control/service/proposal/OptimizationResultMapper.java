/*
 * Declares, as a MapStruct mapper exposed as a Spring bean, the conversions from client
 * optimization results to the UI model, and hands broker-load conversion to BrokerStatsMapper.
 */
package io.arenadata.adscc.cruise.control.service.proposal;

import io.arenadata.adscc.cruise.control.service.cluster.BrokerStatsMapper;
import io.arenadata.adscc.ui.cruise.control.model.ClusterModelStatsValue;
import io.arenadata.adscc.ui.cruise.control.model.OptimizationResult;
import io.arenadata.adscc.ui.cruise.control.model.OptimizerResult;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

/**
 * With unmappedTargetPolicy ERROR, any target property left without a source fails the mapper
 * build. A new field on a UI model class therefore needs a same-named source property or an
 * explicit mapping here.
 */
@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.ERROR, uses = BrokerStatsMapper.class)
public interface OptimizationResultMapper {

    /**
     * The two data-volume properties differ from their targets only in the case of the unit suffix
     * (MB against Mb), so they are named explicitly.
     */
    @Mappings({
            @Mapping(target = "intraBrokerDataToMoveMb", source = "intraBrokerDataToMoveMB"),
            @Mapping(target = "dataToMoveMb", source = "dataToMoveMB")
    })
    OptimizerResult toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.OptimizerResult result);

    /**
     * The source names are upper-case, and AVG maps to a target named average rather than avg.
     */
    @Mappings({
            @Mapping(target = "std", source = "STD"),
            @Mapping(target = "min", source = "MIN"),
            @Mapping(target = "max", source = "MAX"),
            @Mapping(target = "average", source = "AVG")
    })
    ClusterModelStatsValue toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.ClusterModelStatsValue result);

    OptimizationResult toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.OptimizationResult result);
}
