/*
 * Mutable bean describing one ACL resource by its type, name and pattern type, together with its
 * ACL entries; Lombok supplies the accessors, equals/hashCode and both constructors.
 */
package io.arenadata.adscc.ui.model.kafka.acl;

import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaPatternType;
import io.arenadata.adscc.ui.model.adscc.kafka.connect.KafkaResourceType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@AllArgsConstructor
public class KafkaAclResourceDto {
    private KafkaResourceType resourceType;
    private String name;
    private KafkaPatternType patternType;
    private List<KafkaAclEntryDto> acls;

}
