/*
 * Declares, as a Spring bean, the conversions from the Cruise Control client's broker load models
 * to the application's own models. With unmappedTargetPolicy ERROR, MapStruct reports any target
 * property that has no source as an error.
 */
package io.arenadata.adscc.cruise.control.service.cluster;

import io.arenadata.adscc.ui.cruise.control.model.BrokerStats;
import io.arenadata.adscc.ui.cruise.control.model.DiskStats;
import io.arenadata.adscc.ui.cruise.control.model.SingleBrokerStats;
import io.arenadata.adscc.ui.cruise.control.model.SingleHostStats;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

@Mapper(
        componentModel = "spring",
        unmappedTargetPolicy = ReportingPolicy.ERROR
)
public interface BrokerStatsMapper {

    /**
     * Source names use the MB suffix and targets use Mb, so these properties need explicit
     * pairing; the remaining properties match by name.
     */
    @Mapping(source = "diskMB", target = "diskMb")
    DiskStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.DiskStats stats);

    @Mappings({
            @Mapping(source = "diskMB", target = "diskMb"),
            @Mapping(source = "diskCapacityMB", target = "diskCapacityMb")
    })
    SingleHostStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.SingleHostStats stats);

    @Mappings({
            @Mapping(source = "diskMB", target = "diskMb"),
            @Mapping(source = "diskCapacityMB", target = "diskCapacityMb")
    })
    SingleBrokerStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.SingleBrokerStats stats);

    /**
     * The hosts and brokers lists are converted element by element through the methods above.
     */
    BrokerStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.BrokerStats stats);
}
