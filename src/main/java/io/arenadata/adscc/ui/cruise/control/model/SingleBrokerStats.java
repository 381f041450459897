/*
 * Holds one broker's load and capacity figures, plus its state and per-disk stats, as a mutable
 * bean that Jackson maps to and from JSON. Values come in through the no-argument constructor and
 * setters or through the all-fields constructor, and go out through the annotated getters, which
 * fix each JSON key. Every number is boxed, so a value that was never set stays null, and the
 * class-level NON_NULL rule then leaves that key out of the written JSON. equals, hashCode and
 * toString each cover the same eighteen fields, so a new field must be added to all three and to
 * the constructor.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Null properties are skipped when JSON is written, so a bean with only host set serializes to a
 * single key; an empty diskState map is not null and is still written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SingleBrokerStats {

  private String host;
  private String rack;
  /**
   * Boxed Double rather than double, so a metric absent from the input stays null instead of
   * reading as 0.0; unboxing it into a primitive while null throws NullPointerException.
   */
  private Double diskMb;
  private Double diskPct;
  private Double cpuPct;
  private Double leaderNwInRate;
  private Double followerNwInRate;
  private Double nwOutRate;
  private Double pnwOutRate;
  private Integer replicas;
  private Integer leaders;
  private Double diskCapacityMb;
  private Double networkInCapacity;
  private Double networkOutCapacity;
  private Double numCore;
  private Integer broker;
  private BrokerState brokerState;
  /**
   * Starts as an empty map, so a bean built by the no-argument constructor has a usable map even
   * when the input has no diskState key.
   */
  private Map<String, DiskStats> diskState = new HashMap<>();

  /**
   * Jackson can use this constructor and then fill fields through the setters; every field except
   * diskState starts null.
   */
  public SingleBrokerStats() {
  }

  /**
   * Stores each argument as passed, including the diskState map by reference, so later changes the
   * caller makes to that map show up here; a null map replaces the empty default.
   */
  public SingleBrokerStats(String host,
                           String rack,
                           Double diskMb,
                           Double diskPct,
                           Double cpuPct,
                           Double leaderNwInRate,
                           Double followerNwInRate,
                           Double nwOutRate,
                           Double pnwOutRate,
                           Integer replicas,
                           Integer leaders,
                           Double diskCapacityMb,
                           Double networkInCapacity,
                           Double networkOutCapacity,
                           Double numCore,
                           Integer broker,
                           BrokerState brokerState,
                           Map<String, DiskStats> diskState) {
    this.host = host;
    this.rack = rack;
    this.diskMb = diskMb;
    this.diskPct = diskPct;
    this.cpuPct = cpuPct;
    this.leaderNwInRate = leaderNwInRate;
    this.followerNwInRate = followerNwInRate;
    this.nwOutRate = nwOutRate;
    this.pnwOutRate = pnwOutRate;
    this.replicas = replicas;
    this.leaders = leaders;
    this.diskCapacityMb = diskCapacityMb;
    this.networkInCapacity = networkInCapacity;
    this.networkOutCapacity = networkOutCapacity;
    this.numCore = numCore;
    this.broker = broker;
    this.brokerState = brokerState;
    this.diskState = diskState;
  }

  @JsonProperty("host")
  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  @JsonProperty("rack")
  public String getRack() {
    return rack;
  }

  public void setRack(String rack) {
    this.rack = rack;
  }

  @JsonProperty("diskMb")
  public Double getDiskMb() {
    return diskMb;
  }

  public void setDiskMb(Double diskMb) {
    this.diskMb = diskMb;
  }

  @JsonProperty("diskPct")
  public Double getDiskPct() {
    return diskPct;
  }

  public void setDiskPct(Double diskPct) {
    this.diskPct = diskPct;
  }

  @JsonProperty("cpuPct")
  public Double getCpuPct() {
    return cpuPct;
  }

  public void setCpuPct(Double cpuPct) {
    this.cpuPct = cpuPct;
  }

  @JsonProperty("leaderNwInRate")
  public Double getLeaderNwInRate() {
    return leaderNwInRate;
  }

  public void setLeaderNwInRate(Double leaderNwInRate) {
    this.leaderNwInRate = leaderNwInRate;
  }

  @JsonProperty("followerNwInRate")
  public Double getFollowerNwInRate() {
    return followerNwInRate;
  }

  public void setFollowerNwInRate(Double followerNwInRate) {
    this.followerNwInRate = followerNwInRate;
  }

  @JsonProperty("nwOutRate")
  public Double getNwOutRate() {
    return nwOutRate;
  }

  public void setNwOutRate(Double nwOutRate) {
    this.nwOutRate = nwOutRate;
  }

  @JsonProperty("pnwOutRate")
  public Double getPnwOutRate() {
    return pnwOutRate;
  }

  public void setPnwOutRate(Double pnwOutRate) {
    this.pnwOutRate = pnwOutRate;
  }

  @JsonProperty("replicas")
  public Integer getReplicas() {
    return replicas;
  }

  public void setReplicas(Integer replicas) {
    this.replicas = replicas;
  }

  @JsonProperty("leaders")
  public Integer getLeaders() {
    return leaders;
  }

  public void setLeaders(Integer leaders) {
    this.leaders = leaders;
  }

  @JsonProperty("diskCapacityMb")
  public Double getDiskCapacityMb() {
    return diskCapacityMb;
  }

  public void setDiskCapacityMb(Double diskCapacityMb) {
    this.diskCapacityMb = diskCapacityMb;
  }

  @JsonProperty("networkInCapacity")
  public Double getNetworkInCapacity() {
    return networkInCapacity;
  }

  public void setNetworkInCapacity(Double networkInCapacity) {
    this.networkInCapacity = networkInCapacity;
  }

  @JsonProperty("networkOutCapacity")
  public Double getNetworkOutCapacity() {
    return networkOutCapacity;
  }

  public void setNetworkOutCapacity(Double networkOutCapacity) {
    this.networkOutCapacity = networkOutCapacity;
  }

  @JsonProperty("numCore")
  public Double getNumCore() {
    return numCore;
  }

  public void setNumCore(Double numCore) {
    this.numCore = numCore;
  }

  @JsonProperty("broker")
  public Integer getBroker() {
    return broker;
  }

  public void setBroker(Integer broker) {
    this.broker = broker;
  }

  @JsonProperty("brokerState")
  public BrokerState getBrokerState() {
    return brokerState;
  }

  public void setBrokerState(BrokerState brokerState) {
    this.brokerState = brokerState;
  }

  /**
   * Returns the live map, not a copy, so a caller that puts entries into it changes this bean's
   * equals and hashCode results.
   */
  @JsonProperty("diskState")
  public Map<String, DiskStats> getDiskState() {
    return diskState;
  }

  /**
   * Accepts null, which replaces the empty default; NON_NULL then drops the key from output.
   */
  public void setDiskState(Map<String, DiskStats> diskState) {
    this.diskState = diskState;
  }

  /**
   * Compares all eighteen fields with Objects.equals, so two nulls match; for the Double fields
   * this means Double.equals, under which NaN equals NaN and 0.0 differs from -0.0.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Using getClass rather than instanceof keeps a subclass instance from ever equaling a plain
    // SingleBrokerStats, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) return false;
    SingleBrokerStats singleBrokerStats = (SingleBrokerStats) o;
    return Objects.equals(this.host, singleBrokerStats.host)
            && Objects.equals(this.rack, singleBrokerStats.rack)
            && Objects.equals(this.diskMb, singleBrokerStats.diskMb)
            && Objects.equals(this.diskPct, singleBrokerStats.diskPct)
            && Objects.equals(this.cpuPct, singleBrokerStats.cpuPct)
            && Objects.equals(this.leaderNwInRate, singleBrokerStats.leaderNwInRate)
            && Objects.equals(this.followerNwInRate, singleBrokerStats.followerNwInRate)
            && Objects.equals(this.nwOutRate, singleBrokerStats.nwOutRate)
            && Objects.equals(this.pnwOutRate, singleBrokerStats.pnwOutRate)
            && Objects.equals(this.replicas, singleBrokerStats.replicas)
            && Objects.equals(this.leaders, singleBrokerStats.leaders)
            && Objects.equals(this.diskCapacityMb, singleBrokerStats.diskCapacityMb)
            && Objects.equals(this.networkInCapacity, singleBrokerStats.networkInCapacity)
            && Objects.equals(this.networkOutCapacity, singleBrokerStats.networkOutCapacity)
            && Objects.equals(this.numCore, singleBrokerStats.numCore)
            && Objects.equals(this.broker, singleBrokerStats.broker)
            && Objects.equals(this.brokerState, singleBrokerStats.brokerState)
            && Objects.equals(this.diskState, singleBrokerStats.diskState);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal beans get equal hashes; every field is
    // mutable, so changing one while the bean is a HashMap key or HashSet member leaves it filed
    // under the old hash.
    return Objects.hash(host, rack, diskMb, diskPct, cpuPct, leaderNwInRate, followerNwInRate, nwOutRate, pnwOutRate, replicas, leaders, diskCapacityMb, networkInCapacity, networkOutCapacity, numCore, broker, brokerState, diskState);
  }

  @Override
  public String toString() {
    // Builds one line per field in declaration order, and passes each value through
    // toIndentedString so that nested objects such as brokerState and the diskState entries print
    // their inner lines one level deeper.
    StringBuilder sb = new StringBuilder();
    sb.append("class SingleBrokerStats {\n");
    sb.append("    host: ").append(toIndentedString(host)).append("\n");
    sb.append("    rack: ").append(toIndentedString(rack)).append("\n");
    sb.append("    diskMb: ").append(toIndentedString(diskMb)).append("\n");
    sb.append("    diskPct: ").append(toIndentedString(diskPct)).append("\n");
    sb.append("    cpuPct: ").append(toIndentedString(cpuPct)).append("\n");
    sb.append("    leaderNwInRate: ").append(toIndentedString(leaderNwInRate)).append("\n");
    sb.append("    followerNwInRate: ").append(toIndentedString(followerNwInRate)).append("\n");
    sb.append("    nwOutRate: ").append(toIndentedString(nwOutRate)).append("\n");
    sb.append("    pnwOutRate: ").append(toIndentedString(pnwOutRate)).append("\n");
    sb.append("    replicas: ").append(toIndentedString(replicas)).append("\n");
    sb.append("    leaders: ").append(toIndentedString(leaders)).append("\n");
    sb.append("    diskCapacityMb: ").append(toIndentedString(diskCapacityMb)).append("\n");
    sb.append("    networkInCapacity: ").append(toIndentedString(networkInCapacity)).append("\n");
    sb.append("    networkOutCapacity: ").append(toIndentedString(networkOutCapacity)).append("\n");
    sb.append("    numCore: ").append(toIndentedString(numCore)).append("\n");
    sb.append("    broker: ").append(toIndentedString(broker)).append("\n");
    sb.append("    brokerState: ").append(toIndentedString(brokerState)).append("\n");
    sb.append("    diskState: ").append(toIndentedString(diskState)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of throwing when toString is called on it.
    if (o == null) {
      return "null";
    }
    // Example: a nested value whose text is "a\nb" becomes "a\n    b", so its second line lines up
    // under the field line it belongs to.
    return o.toString().replace("\n", "\n    ");
  }
}
