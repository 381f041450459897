package io.arenadata.adscc.ui.model.kafka.acl;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One access control entry of an ACL resource.
 */
@NoArgsConstructor
@Data
@AllArgsConstructor
public class KafkaAclEntryDto {
    private String principal;
    private String host;
    private String operation;
    private String permissionType;
}
