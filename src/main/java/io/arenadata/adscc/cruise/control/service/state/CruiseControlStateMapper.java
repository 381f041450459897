/*
 * Declares MapStruct conversions between the Cruise Control client's state model and the UI model;
 * Spring exposes them as a bean. StateMiddleware uses them in both directions:
 * toCruiseControlParam turns the requested substates into client parameters, and the toAdsccModel
 * overloads turn the client response back. Because of ReportingPolicy.ERROR, any target property
 * left without a source is an error, so a new UI field needs a matching source or an explicit
 * mapping here.
 */
package io.arenadata.adscc.cruise.control.service.state;

import io.arenadata.adscc.ui.cruise.control.model.CruiseControlState;
import io.arenadata.adscc.ui.cruise.control.model.CruiseControlSubstate;
import io.arenadata.adscc.ui.cruise.control.model.MeanTimeBetweenAnomaliesMs;
import io.arenadata.adscc.ui.cruise.control.model.SelfHealingEnabledRatio;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.ReportingPolicy;

@Mapper(componentModel = "spring", unmappedTargetPolicy = ReportingPolicy.ERROR)
public interface CruiseControlStateMapper {

    /**
     * The client model names these properties in upper case, for example TOPICANOMALY, so matching
     * by name would leave topicAnomaly unmapped; each of the six is therefore wired explicitly.
     */
    @Mappings({
            @Mapping(target = "topicAnomaly", source = "TOPICANOMALY"),
            @Mapping(target = "metricAnomaly", source = "METRICANOMALY"),
            @Mapping(target = "maintenanceEvent", source = "MAINTENANCEEVENT"),
            @Mapping(target = "goalViolation", source = "GOALVIOLATION"),
            @Mapping(target = "diskFailure", source = "DISKFAILURE"),
            @Mapping(target = "brokerFailure", source = "BROKERFAILURE")
    })
    SelfHealingEnabledRatio toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.SelfHealingEnabledRatio selfHealingEnabledRatio);

    /**
     * Applies the same six renames as above, this time to the per-anomaly mean times instead of
     * the enabled ratios.
     */
    @Mappings({
            @Mapping(target = "topicAnomaly", source = "TOPICANOMALY"),
            @Mapping(target = "metricAnomaly", source = "METRICANOMALY"),
            @Mapping(target = "maintenanceEvent", source = "MAINTENANCEEVENT"),
            @Mapping(target = "goalViolation", source = "GOALVIOLATION"),
            @Mapping(target = "diskFailure", source = "DISKFAILURE"),
            @Mapping(target = "brokerFailure", source = "BROKERFAILURE")
    })
    MeanTimeBetweenAnomaliesMs toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.MeanTimeBetweenAnomaliesMs meanTimeBetweenAnomaliesMs);

    /**
     * There are no explicit mappings, so properties are matched by name. Any nested property whose
     * source and target types match an overload above is converted through that overload.
     */
    CruiseControlState toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlState state);

    /**
     * Maps in the opposite direction, from UI substates to client substates, element by element; a
     * null list gives null.
     */
    List<io.arenadata.adscc.ui.cruise.control.client.model.CruiseControlSubstate> toCruiseControlParam(List<CruiseControlSubstate> substates);
}
