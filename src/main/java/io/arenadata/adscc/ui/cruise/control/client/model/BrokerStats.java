/*
 * Carries a version number and two lists, host entries and broker entries, as a mutable JSON data
 * object that Jackson maps through the annotated getters and setters. The lists start empty and
 * either grow through addHostsItem and addBrokersItem or are replaced wholesale by the setters,
 * the fluent methods or the nested Builder, which hands out its one instance once. equals,
 * hashCode and toString cover all three fields, and toBuilder passes on the current lists rather
 * than copying them.
 */
package io.arenadata.adscc.ui.cruise.control.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * BrokerStats
 */
@JsonPropertyOrder({
    BrokerStats.JSON_PROPERTY_VERSION,
    BrokerStats.JSON_PROPERTY_HOSTS,
    BrokerStats.JSON_PROPERTY_BROKERS
})

public class BrokerStats {
  public static final String JSON_PROPERTY_VERSION = "version";
    // With USE_DEFAULTS on its accessors, whether a null version is written depends on the
    // mapper's or the class's default inclusion, unlike the two lists, which are always written.
    @Nullable
  private Integer version;

  public static final String JSON_PROPERTY_HOSTS = "hosts";
    // Starts as an empty list, so a new object serializes hosts as [] and addHostsItem can append
    // at once.
    @Nonnull
  private List<SingleHostStats> hosts = new ArrayList<>();

  public static final String JSON_PROPERTY_BROKERS = "brokers";
    @Nonnull
  private List<SingleBrokerStats> brokers = new ArrayList<>();


  public BrokerStats version(@Nullable Integer version) {
    this.version = version;
    return this;
  }

   /**
   * Get version
   * @return version
  **/
  @JsonProperty(JSON_PROPERTY_VERSION)
    @Nullable
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)

  public Integer getVersion() {
    return version;
  }


  @JsonProperty(JSON_PROPERTY_VERSION)
  @JsonInclude(value = JsonInclude.Include.USE_DEFAULTS)
  public void setVersion(@Nullable Integer version) {
    this.version = version;
  }


  // Stores the caller's list itself, so later changes the caller makes show here, and if that list
  // is unmodifiable addHostsItem throws UnsupportedOperationException.
  public BrokerStats hosts(@Nonnull List<SingleHostStats> hosts) {
    this.hosts = hosts;
    return this;
  }

  public BrokerStats addHostsItem(SingleHostStats hostsItem) {
    // Restores a list after hosts was set to null, e.g. by setHosts(null) or Builder.hosts(null),
    // so the append does not throw.
    if (this.hosts == null) {
      this.hosts = new ArrayList<>();
    }
    this.hosts.add(hostsItem);
    return this;
  }

   /**
   * Get hosts
   * @return hosts
  **/
  @JsonProperty(JSON_PROPERTY_HOSTS)
    @Nonnull
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<SingleHostStats> getHosts() {
    // Returns the live list rather than a copy, so edits made through it change this object.
    return hosts;
  }


  @JsonProperty(JSON_PROPERTY_HOSTS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setHosts(@Nonnull List<SingleHostStats> hosts) {
    this.hosts = hosts;
  }


  public BrokerStats brokers(@Nonnull List<SingleBrokerStats> brokers) {
    this.brokers = brokers;
    return this;
  }

  public BrokerStats addBrokersItem(SingleBrokerStats brokersItem) {
    // Same null recovery as for hosts, applied to the broker list.
    if (this.brokers == null) {
      this.brokers = new ArrayList<>();
    }
    this.brokers.add(brokersItem);
    return this;
  }

   /**
   * Get brokers
   * @return brokers
  **/
  @JsonProperty(JSON_PROPERTY_BROKERS)
    @Nonnull
  @JsonInclude(value = JsonInclude.Include.ALWAYS)

  public List<SingleBrokerStats> getBrokers() {
    return brokers;
  }


  @JsonProperty(JSON_PROPERTY_BROKERS)
  @JsonInclude(value = JsonInclude.Include.ALWAYS)
  public void setBrokers(@Nonnull List<SingleBrokerStats> brokers) {
    this.brokers = brokers;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BrokerStats brokerStats = (BrokerStats) o;
    // List equality is element by element and depends on order, so hosts [a, b] does not equal [b,
    // a].
    return Objects.equals(this.version, brokerStats.version) &&
        Objects.equals(this.hosts, brokerStats.hosts) &&
        Objects.equals(this.brokers, brokerStats.brokers);
  }

  @Override
  public int hashCode() {
    return Objects.hash(version, hosts, brokers);
  }


  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class BrokerStats {\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("    hosts: ").append(toIndentedString(hosts)).append("\n");
    sb.append("    brokers: ").append(toIndentedString(brokers)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // List values print on one line unless their elements' text has line breaks, which get
    // indented here.
    return o.toString().replace("\n", "\n    ");
  }

  
  public static class Builder {

    private BrokerStats instance;

    public Builder() {
      // A new instance starts with version null and both lists empty.
      this(new BrokerStats());
    }

    protected Builder(BrokerStats instance) {
      this.instance = instance;
    }

    
      public Builder version(Integer version) {
        this.instance.version = version;
        return this;
      }
    
      public Builder hosts(List<SingleHostStats> hosts) {
        // Stores the given list as it is, null included, replacing the empty default.
        this.instance.hosts = hosts;
        return this;
      }
    
      public Builder brokers(List<SingleBrokerStats> brokers) {
        this.instance.brokers = brokers;
        return this;
      }
    
    /**
    * returns a built BrokerStats instance.
    *
    * The builder is not reusable (NullPointerException)
    */
    public BrokerStats build() {
      try {
        // As in the other builder, the instance is returned and then dropped, so the builder can't
        // be used again after build.
        return this.instance;
      } finally {
        // ensure that this.instance is not reused
        this.instance = null;
      }
    }

    @Override
    public String toString() {
      return getClass() + "=(" + instance + ")";
    }
  }

    
  /**
   * Create a builder for a new instance with default field values.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Create a builder with a shallow copy of this instance.
   */
  public Builder toBuilder() {
      // Passes the current list objects into the new builder, so appending to the built copy's
      // hosts also appends to this object's hosts.
      return new Builder()
          .version(getVersion())
          .hosts(getHosts())
          .brokers(getBrokers());
  }

}
