/*
 * Binds Kafka ACL settings under server.kafka.acl; enabled defaults to false, while the principal
 * mapping rules and LDAP search values stay null when unset.
 */
package io.arenadata.adscc.ui.configuration.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "server.kafka.acl")
public class KafkaAclProperties {

    private boolean enabled = false;
    private String principalMappingRules;

    private String ldapSearchBase;
    private String ldapPrincipalObjectClass;
    private String ldapSearchFilter;
    private String ldapPrincipalNameAttribute;

}
