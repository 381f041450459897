/*
 * Describes one Kafka Connect node: its URL, the version, commit and Kafka cluster id it reported,
 * and whether it is active. A node built from a version response counts as active, while one built
 * by defaultFromUrl is inactive and has no version data. Equality and hash code use the URL alone,
 * so both forms of the same node match in sets.
 */
package io.arenadata.adscc.ui.model.application.state;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.arenadata.adscc.ui.model.client.kafka.connect.ClientConnectorClusterVersion;
import lombok.Getter;

import java.util.Objects;

@Getter
public class KafkaConnectNodeState {
    private final String nodeUrl;
    private final String version;
    private final String commit;
    private final String kafkaClusterId;
    private final boolean active;

    /**
     * Used when a node has answered with its version details, so active is always true here.
     */
    public KafkaConnectNodeState(String url,
                                 ClientConnectorClusterVersion clientConnectorClusterVersion) {
        this.nodeUrl = url;
        this.version = clientConnectorClusterVersion.getVersion();
        this.commit = clientConnectorClusterVersion.getCommit();
        this.kafkaClusterId = clientConnectorClusterVersion.getKafkaClusterId();
        this.active = true;
    }

    @JsonCreator
    public KafkaConnectNodeState(@JsonProperty("nodeUrl") String nodeUrl,
                                 @JsonProperty("version") String version,
                                 @JsonProperty("commit") String commit,
                                 @JsonProperty("kafkaClusterId") String kafkaClusterId,
                                 @JsonProperty("active") boolean active) {
        this.nodeUrl = nodeUrl;
        this.version = version;
        this.commit = commit;
        this.kafkaClusterId = kafkaClusterId;
        this.active = active;
    }

    /**
     * Placeholder for a configured node that has not answered yet.
     */
    public static KafkaConnectNodeState defaultFromUrl(String url) {
        return new KafkaConnectNodeState(url, null, null, null, false);
    }

    @Override
    public String toString() {
        return "KafkaConnectNodeState(nodeUrl=" + getNodeUrl() + ", version=" + getVersion() + ", commit=" + getCommit()
                + ", kafkaClusterId=" + getKafkaClusterId() + ", active=" + isActive() + ")";
    }

    // Nodes are identified by their URL only
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof KafkaConnectNodeState)) return false;
        final KafkaConnectNodeState other = (KafkaConnectNodeState) o;
        // Follows the Lombok canEqual pattern, so a subclass overriding canEqual can refuse
        // equality with this type.
        if (!other.canEqual(this)) return false;
        if (!Objects.equals(this.getNodeUrl(), other.getNodeUrl())) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof KafkaConnectNodeState;
    }

    @Override
    public int hashCode() {
        // Follows Lombok's generated hashCode scheme restricted to nodeUrl, keeping it consistent
        // with equals; a null URL gives 1 * 59 + 43 = 102.
        final int PRIME = 59;
        int result = 1;
        final Object nodeUrl = this.getNodeUrl();
        result = result * PRIME + (nodeUrl == null ? 43 : nodeUrl.hashCode());
        return result;
    }
}
