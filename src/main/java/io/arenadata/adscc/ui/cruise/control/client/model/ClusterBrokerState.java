/*
 * Holds cluster state as nine JSON properties: eight string-keyed maps and one ClusterStats
 * summary. Jackson reads and writes them under the capitalized names held in the JSON_PROPERTY
 * constants. Values arrive by three routes, and all of them assign the same fields: the annotated
 * setters Jackson calls during deserialization, the fluent setters and put*Item adders that return
 * this for chaining, and the nested Builder. The maps start empty and the summary starts null.
 * Every route stores the given object by reference, so getters, toBuilder and the Builder pass
 * around live maps rather than copies.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * ClusterBrokerState
 */
@JsonPropertyOrder({
  // The order listed here fixes the order of keys in serialized output, and Jackson writes any
  // property missing from this list after the listed ones, so a new field belongs both here and in
  // its own constant.
  ClusterBrokerState.JSON_PROPERTY_LEADER_COUNT_BY_BROKER_ID,
  ClusterBrokerState.JSON_PROPERTY_OUT_OF_SYNC_COUNT_BY_BROKER_ID,
  ClusterBrokerState.JSON_PROPERTY_REPLICA_COUNT_BY_BROKER_ID,
  ClusterBrokerState.JSON_PROPERTY_OFFLINE_REPLICA_COUNT_BY_BROKER_ID,
  ClusterBrokerState.JSON_PROPERTY_IS_CONTROLLER,
  ClusterBrokerState.JSON_PROPERTY_ONLINE_LOG_DIRS_BY_BROKER_ID,
  ClusterBrokerState.JSON_PROPERTY_OFFLINE_LOG_DIRS_BY_BROKER_ID,
  ClusterBrokerState.JSON_PROPERTY_BROKER_SET_BY_BROKER_ID,
  ClusterBrokerState.JSON_PROPERTY_SUMMARY
})

public class ClusterBrokerState {
  // Each constant names the JSON key for the field below it and is reused in @JsonPropertyOrder
  // and on the getter and setter, so changing the string renames the key in all three places at
  // once.
  public static final String JSON_PROPERTY_LEADER_COUNT_BY_BROKER_ID = "LeaderCountByBrokerId";
  // @Nonnull is only a marker and nothing here rejects null. The empty HashMap default is what
  // lets putLeaderCountByBrokerIdItem work on a freshly constructed object.
  @Nonnull
  private Map<String, Integer> leaderCountByBrokerId = new HashMap<>();

  public static final String JSON_PROPERTY_OUT_OF_SYNC_COUNT_BY_BROKER_ID = "OutOfSyncCountByBrokerId";
  @Nonnull
  private Map<String, Integer> outOfSyncCountByBrokerId = new HashMap<>();

  public static final String JSON_PROPERTY_REPLICA_COUNT_BY_BROKER_ID = "ReplicaCountByBrokerId";
  @Nonnull
  private Map<String, Integer> replicaCountByBrokerId = new HashMap<>();

  public static final String JSON_PROPERTY_OFFLINE_REPLICA_COUNT_BY_BROKER_ID = "OfflineReplicaCountByBrokerId";
  @Nonnull
  private Map<String, Integer> offlineReplicaCountByBrokerId = new HashMap<>();

  public static final String JSON_PROPERTY_IS_CONTROLLER = "IsController";
  @Nonnull
  private Map<String, Boolean> isController = new HashMap<>();

  public static final String JSON_PROPERTY_ONLINE_LOG_DIRS_BY_BROKER_ID = "OnlineLogDirsByBrokerId";
  @Nonnull
  private Map<String, List<String>> onlineLogDirsByBrokerId = new HashMap<>();

  public static final String JSON_PROPERTY_OFFLINE_LOG_DIRS_BY_BROKER_ID = "OfflineLogDirsByBrokerId";
  @Nonnull
  private Map<String, List<String>> offlineLogDirsByBrokerId = new HashMap<>();

  public static final String JSON_PROPERTY_BROKER_SET_BY_BROKER_ID = "BrokerSetByBrokerId";
  @Nonnull
  private Map<String, String> brokerSetByBrokerId = new HashMap<>();

  // Unlike the maps, summary has no default and stays null until set, so getSummary can return
  // null despite its @Nonnull mark.
  public static final String JSON_PROPERTY_SUMMARY = "Summary";
  @Nonnull
  private ClusterStats summary;

  // Leaves the eight maps empty and summary null; Jackson uses this no-argument constructor to
  // create the object before it calls the annotated setters.
  public ClusterBrokerState() { 
  }

  // Replaces the whole map with the caller's object rather than a copy, and returns this so calls
  // chain, for example new ClusterBrokerState().leaderCountByBrokerId(m).summary(s).
  public ClusterBrokerState leaderCountByBrokerId(@Nonnull Map<String, Integer> leaderCountByBrokerId) {
    
    this.leaderCountByBrokerId = leaderCountByBrokerId;
    return this;
  }

  // Adds one entry to the current map or overwrites it, so a duplicate key replaces the old count.
  // It writes into whatever map was last assigned, which means the caller's m also changes after
  // leaderCountByBrokerId(m). If the field was set to null, this call throws NullPointerException.
  public ClusterBrokerState putLeaderCountByBrokerIdItem(String key, Integer leaderCountByBrokerIdItem) {
    this.leaderCountByBrokerId.put(key, leaderCountByBrokerIdItem);
    return this;
  }

  /**
   * Get leaderCountByBrokerId
   * @return leaderCountByBrokerId
  **/
  @JsonProperty(JSON_PROPERTY_LEADER_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, Integer> getLeaderCountByBrokerId() {
    // Returns the live map, so edits made through it change this object, its equals result and its
    // hashCode.
    return leaderCountByBrokerId;
  }


  // Jackson calls this when reading the LeaderCountByBrokerId key and assigns the parsed map as it
  // is. A JSON null here leaves the field null, and later put calls on it would then throw.
  @JsonProperty(JSON_PROPERTY_LEADER_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setLeaderCountByBrokerId(@Nonnull Map<String, Integer> leaderCountByBrokerId) {
    this.leaderCountByBrokerId = leaderCountByBrokerId;
  }

  // Same by-reference assignment as leaderCountByBrokerId: the map passed in becomes the field
  // itself.
  public ClusterBrokerState outOfSyncCountByBrokerId(@Nonnull Map<String, Integer> outOfSyncCountByBrokerId) {
    
    this.outOfSyncCountByBrokerId = outOfSyncCountByBrokerId;
    return this;
  }

  // The entry goes into the current map, which may be a map the caller passed in earlier and still
  // holds.
  public ClusterBrokerState putOutOfSyncCountByBrokerIdItem(String key, Integer outOfSyncCountByBrokerIdItem) {
    this.outOfSyncCountByBrokerId.put(key, outOfSyncCountByBrokerIdItem);
    return this;
  }

  /**
   * Get outOfSyncCountByBrokerId
   * @return outOfSyncCountByBrokerId
  **/
  @JsonProperty(JSON_PROPERTY_OUT_OF_SYNC_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, Integer> getOutOfSyncCountByBrokerId() {
    return outOfSyncCountByBrokerId;
  }


  @JsonProperty(JSON_PROPERTY_OUT_OF_SYNC_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOutOfSyncCountByBrokerId(@Nonnull Map<String, Integer> outOfSyncCountByBrokerId) {
    this.outOfSyncCountByBrokerId = outOfSyncCountByBrokerId;
  }

  // Replaces the whole map, dropping any entries added earlier through
  // putReplicaCountByBrokerIdItem.
  public ClusterBrokerState replicaCountByBrokerId(@Nonnull Map<String, Integer> replicaCountByBrokerId) {
    
    this.replicaCountByBrokerId = replicaCountByBrokerId;
    return this;
  }

  public ClusterBrokerState putReplicaCountByBrokerIdItem(String key, Integer replicaCountByBrokerIdItem) {
    this.replicaCountByBrokerId.put(key, replicaCountByBrokerIdItem);
    return this;
  }

  /**
   * Get replicaCountByBrokerId
   * @return replicaCountByBrokerId
  **/
  @JsonProperty(JSON_PROPERTY_REPLICA_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, Integer> getReplicaCountByBrokerId() {
    return replicaCountByBrokerId;
  }


  @JsonProperty(JSON_PROPERTY_REPLICA_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setReplicaCountByBrokerId(@Nonnull Map<String, Integer> replicaCountByBrokerId) {
    this.replicaCountByBrokerId = replicaCountByBrokerId;
  }

  // Each count map is held separately, and nothing here checks that the maps share the same keys
  // or that their counts agree with one another.
  public ClusterBrokerState offlineReplicaCountByBrokerId(@Nonnull Map<String, Integer> offlineReplicaCountByBrokerId) {
    
    this.offlineReplicaCountByBrokerId = offlineReplicaCountByBrokerId;
    return this;
  }

  public ClusterBrokerState putOfflineReplicaCountByBrokerIdItem(String key, Integer offlineReplicaCountByBrokerIdItem) {
    this.offlineReplicaCountByBrokerId.put(key, offlineReplicaCountByBrokerIdItem);
    return this;
  }

  /**
   * Get offlineReplicaCountByBrokerId
   * @return offlineReplicaCountByBrokerId
  **/
  @JsonProperty(JSON_PROPERTY_OFFLINE_REPLICA_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, Integer> getOfflineReplicaCountByBrokerId() {
    return offlineReplicaCountByBrokerId;
  }


  @JsonProperty(JSON_PROPERTY_OFFLINE_REPLICA_COUNT_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOfflineReplicaCountByBrokerId(@Nonnull Map<String, Integer> offlineReplicaCountByBrokerId) {
    this.offlineReplicaCountByBrokerId = offlineReplicaCountByBrokerId;
  }

  // Maps a key to a Boolean. Nothing here limits how many keys may be true or requires the keys of
  // the count maps to appear.
  public ClusterBrokerState isController(@Nonnull Map<String, Boolean> isController) {
    
    this.isController = isController;
    return this;
  }

  public ClusterBrokerState putIsControllerItem(String key, Boolean isControllerItem) {
    this.isController.put(key, isControllerItem);
    return this;
  }

  /**
   * Get isController
   * @return isController
  **/
  @JsonProperty(JSON_PROPERTY_IS_CONTROLLER)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, Boolean> getIsController() {
    return isController;
  }


  @JsonProperty(JSON_PROPERTY_IS_CONTROLLER)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setIsController(@Nonnull Map<String, Boolean> isController) {
    this.isController = isController;
  }

  // The list values are stored by reference too, and putOnlineLogDirsByBrokerIdItem replaces a
  // key's whole list instead of appending to it.
  public ClusterBrokerState onlineLogDirsByBrokerId(@Nonnull Map<String, List<String>> onlineLogDirsByBrokerId) {
    
    this.onlineLogDirsByBrokerId = onlineLogDirsByBrokerId;
    return this;
  }

  public ClusterBrokerState putOnlineLogDirsByBrokerIdItem(String key, List<String> onlineLogDirsByBrokerIdItem) {
    this.onlineLogDirsByBrokerId.put(key, onlineLogDirsByBrokerIdItem);
    return this;
  }

  /**
   * Get onlineLogDirsByBrokerId
   * @return onlineLogDirsByBrokerId
  **/
  @JsonProperty(JSON_PROPERTY_ONLINE_LOG_DIRS_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, List<String>> getOnlineLogDirsByBrokerId() {
    return onlineLogDirsByBrokerId;
  }


  @JsonProperty(JSON_PROPERTY_ONLINE_LOG_DIRS_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOnlineLogDirsByBrokerId(@Nonnull Map<String, List<String>> onlineLogDirsByBrokerId) {
    this.onlineLogDirsByBrokerId = onlineLogDirsByBrokerId;
  }

  // Because online and offline directories are separate maps, nothing here stops the same key or
  // directory from appearing in both.
  public ClusterBrokerState offlineLogDirsByBrokerId(@Nonnull Map<String, List<String>> offlineLogDirsByBrokerId) {
    
    this.offlineLogDirsByBrokerId = offlineLogDirsByBrokerId;
    return this;
  }

  public ClusterBrokerState putOfflineLogDirsByBrokerIdItem(String key, List<String> offlineLogDirsByBrokerIdItem) {
    this.offlineLogDirsByBrokerId.put(key, offlineLogDirsByBrokerIdItem);
    return this;
  }

  /**
   * Get offlineLogDirsByBrokerId
   * @return offlineLogDirsByBrokerId
  **/
  @JsonProperty(JSON_PROPERTY_OFFLINE_LOG_DIRS_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, List<String>> getOfflineLogDirsByBrokerId() {
    return offlineLogDirsByBrokerId;
  }


  @JsonProperty(JSON_PROPERTY_OFFLINE_LOG_DIRS_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setOfflineLogDirsByBrokerId(@Nonnull Map<String, List<String>> offlineLogDirsByBrokerId) {
    this.offlineLogDirsByBrokerId = offlineLogDirsByBrokerId;
  }

  // Values are plain strings per key; an entry can be removed only through the map returned by the
  // getter.
  public ClusterBrokerState brokerSetByBrokerId(@Nonnull Map<String, String> brokerSetByBrokerId) {
    
    this.brokerSetByBrokerId = brokerSetByBrokerId;
    return this;
  }

  public ClusterBrokerState putBrokerSetByBrokerIdItem(String key, String brokerSetByBrokerIdItem) {
    this.brokerSetByBrokerId.put(key, brokerSetByBrokerIdItem);
    return this;
  }

  /**
   * Get brokerSetByBrokerId
   * @return brokerSetByBrokerId
  **/
  @JsonProperty(JSON_PROPERTY_BROKER_SET_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public Map<String, String> getBrokerSetByBrokerId() {
    return brokerSetByBrokerId;
  }


  @JsonProperty(JSON_PROPERTY_BROKER_SET_BY_BROKER_ID)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setBrokerSetByBrokerId(@Nonnull Map<String, String> brokerSetByBrokerId) {
    this.brokerSetByBrokerId = brokerSetByBrokerId;
  }

  // Summary has no put adder because it is a single object rather than a map.
  public ClusterBrokerState summary(@Nonnull ClusterStats summary) {
    
    this.summary = summary;
    return this;
  }

  /**
   * Get summary
   * @return summary
  **/
  @JsonProperty(JSON_PROPERTY_SUMMARY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  @Nonnull
  public ClusterStats getSummary() {
    // Include.ALWAYS makes Jackson write the Summary key even while this is null, as "Summary":
    // null.
    return summary;
  }


  @JsonProperty(JSON_PROPERTY_SUMMARY)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setSummary(@Nonnull ClusterStats summary) {
    this.summary = summary;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClusterBrokerState clusterBrokerState = (ClusterBrokerState) o;
    // Two states are equal only when both are exactly this class, so a subclass instance never
    // equals a parent instance, and all nine fields match by Objects.equals. Maps compare by their
    // entries, so insertion order does not matter.
    return Objects.equals(this.leaderCountByBrokerId, clusterBrokerState.leaderCountByBrokerId) &&
        Objects.equals(this.outOfSyncCountByBrokerId, clusterBrokerState.outOfSyncCountByBrokerId) &&
        Objects.equals(this.replicaCountByBrokerId, clusterBrokerState.replicaCountByBrokerId) &&
        Objects.equals(this.offlineReplicaCountByBrokerId, clusterBrokerState.offlineReplicaCountByBrokerId) &&
        Objects.equals(this.isController, clusterBrokerState.isController) &&
        Objects.equals(this.onlineLogDirsByBrokerId, clusterBrokerState.onlineLogDirsByBrokerId) &&
        Objects.equals(this.offlineLogDirsByBrokerId, clusterBrokerState.offlineLogDirsByBrokerId) &&
        Objects.equals(this.brokerSetByBrokerId, clusterBrokerState.brokerSetByBrokerId) &&
        Objects.equals(this.summary, clusterBrokerState.summary);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal objects share a hash. The maps
    // are mutable, so changing one after this object is stored in a hash set or used as a map key
    // leaves it filed under the old hash.
    return Objects.hash(leaderCountByBrokerId, outOfSyncCountByBrokerId, replicaCountByBrokerId, offlineReplicaCountByBrokerId, isController, onlineLogDirsByBrokerId, offlineLogDirsByBrokerId, brokerSetByBrokerId, summary);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one line per field, and passes each value through
    // toIndentedString so nested line breaks line up under the field.
    StringBuilder sb = new StringBuilder();
    sb.append("class ClusterBrokerState {\n");
    sb.append("    leaderCountByBrokerId: ").append(toIndentedString(leaderCountByBrokerId)).append("\n");
    sb.append("    outOfSyncCountByBrokerId: ").append(toIndentedString(outOfSyncCountByBrokerId)).append("\n");
    sb.append("    replicaCountByBrokerId: ").append(toIndentedString(replicaCountByBrokerId)).append("\n");
    sb.append("    offlineReplicaCountByBrokerId: ").append(toIndentedString(offlineReplicaCountByBrokerId)).append("\n");
    sb.append("    isController: ").append(toIndentedString(isController)).append("\n");
    sb.append("    onlineLogDirsByBrokerId: ").append(toIndentedString(onlineLogDirsByBrokerId)).append("\n");
    sb.append("    offlineLogDirsByBrokerId: ").append(toIndentedString(offlineLogDirsByBrokerId)).append("\n");
    sb.append("    brokerSetByBrokerId: ").append(toIndentedString(brokerSetByBrokerId)).append("\n");
    sb.append("    summary: ").append(toIndentedString(summary)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline, so a nested value printing as "a\nb" becomes "a\n
    // b". The first line is not indented because it follows the field label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Create a builder with no initialized field.
   */
  public static class Builder {

    /**
     * The single object being filled. The builder's setters mutate it directly, and build hands it
     * out and then clears it.
     */
    private ClusterBrokerState instance;

    /**
     * Starts from a new ClusterBrokerState, so any map left unset stays empty and summary stays
     * null.
     */
    public Builder() {
      this(new ClusterBrokerState());
    }

    /**
     * Lets a subclass start from an existing instance, which is then changed in place rather than
     * copied.
     */
    protected Builder(ClusterBrokerState instance) {
      this.instance = instance;
    }

    /**
     * Builder setters assign straight into the instance with no null check and no copy, unlike the
     * defaults that the constructor sets.
     */
    public ClusterBrokerState.Builder leaderCountByBrokerId(Map<String, Integer> leaderCountByBrokerId) {
      this.instance.leaderCountByBrokerId = leaderCountByBrokerId;
      return this;
    }

    public ClusterBrokerState.Builder outOfSyncCountByBrokerId(Map<String, Integer> outOfSyncCountByBrokerId) {
      this.instance.outOfSyncCountByBrokerId = outOfSyncCountByBrokerId;
      return this;
    }

    public ClusterBrokerState.Builder replicaCountByBrokerId(Map<String, Integer> replicaCountByBrokerId) {
      this.instance.replicaCountByBrokerId = replicaCountByBrokerId;
      return this;
    }

    public ClusterBrokerState.Builder offlineReplicaCountByBrokerId(Map<String, Integer> offlineReplicaCountByBrokerId) {
      this.instance.offlineReplicaCountByBrokerId = offlineReplicaCountByBrokerId;
      return this;
    }

    public ClusterBrokerState.Builder isController(Map<String, Boolean> isController) {
      this.instance.isController = isController;
      return this;
    }

    public ClusterBrokerState.Builder onlineLogDirsByBrokerId(Map<String, List<String>> onlineLogDirsByBrokerId) {
      this.instance.onlineLogDirsByBrokerId = onlineLogDirsByBrokerId;
      return this;
    }

    public ClusterBrokerState.Builder offlineLogDirsByBrokerId(Map<String, List<String>> offlineLogDirsByBrokerId) {
      this.instance.offlineLogDirsByBrokerId = offlineLogDirsByBrokerId;
      return this;
    }

    public ClusterBrokerState.Builder brokerSetByBrokerId(Map<String, String> brokerSetByBrokerId) {
      this.instance.brokerSetByBrokerId = brokerSetByBrokerId;
      return this;
    }

    public ClusterBrokerState.Builder summary(ClusterStats summary) {
      this.instance.summary = summary;
      return this;
    }

    /**
    * returns a built ClusterBrokerState instance.
    *
    * The builder is not reusable.
    */
    public ClusterBrokerState build() {
      // The finally block runs after the return value is taken, so the caller gets the filled
      // object and the builder drops it. A second build returns null, and any setter called
      // afterwards throws NullPointerException.
      try {
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      // Prints the builder's class followed by the instance's toString, or by null once build has
      // run.
      return getClass() + "=(" + instance + ")";
    }
  }

  /**
   * Create a builder with no initialized field.
   * @return a new ClusterBrokerState builder
   */
  public static ClusterBrokerState.Builder builder() {
    return new ClusterBrokerState.Builder();
  }

  /**
   * Create a builder with all fields initialized.
   * @return a new ClusterBrokerState builder with properties copied from this
   * @see #builder()
   */
  public ClusterBrokerState.Builder toBuilder() {
    // Copies references, not contents. The new builder's object shares all eight maps and the
    // summary with this one, so an entry put into either object's map shows up in both.
    return new ClusterBrokerState.Builder()
      .leaderCountByBrokerId(getLeaderCountByBrokerId())
      .outOfSyncCountByBrokerId(getOutOfSyncCountByBrokerId())
      .replicaCountByBrokerId(getReplicaCountByBrokerId())
      .offlineReplicaCountByBrokerId(getOfflineReplicaCountByBrokerId())
      .isController(getIsController())
      .onlineLogDirsByBrokerId(getOnlineLogDirsByBrokerId())
      .offlineLogDirsByBrokerId(getOfflineLogDirsByBrokerId())
      .brokerSetByBrokerId(getBrokerSetByBrokerId())
      .summary(getSummary());
  }

}
