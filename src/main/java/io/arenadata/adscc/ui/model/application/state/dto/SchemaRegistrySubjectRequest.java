/*
 * Identifies a schema registry subject by its cluster name and subject name.
 */
package io.arenadata.adscc.ui.model.application.state.dto;

public record SchemaRegistrySubjectRequest(String clusterName, String subjectName){
}
