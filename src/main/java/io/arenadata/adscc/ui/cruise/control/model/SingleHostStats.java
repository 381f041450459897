/*
 * Holds the load and capacity figures for one host as a mutable bean that Jackson maps to and from
 * JSON, with the same metric fields as SingleBrokerStats but no broker id, state or per-disk map.
 * Jackson can build it through the no-argument constructor and setters, and other code can use the
 * fifteen-argument constructor; the annotated getters set the JSON key names. Every value is boxed
 * and stays null until set, and null values are left out of the output. equals, hashCode and
 * toString all cover the same fifteen fields, so they must change together.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Leaves null properties out of written JSON; a Double set to 0.0 is not null and is still
 * written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SingleHostStats {

  private String host;
  private String rack;
  /**
   * Null means the value was never supplied, which keeps it distinct from a real zero.
   */
  private Double diskMb;
  private Double diskPct;
  private Double cpuPct;
  private Double leaderNwInRate;
  private Double followerNwInRate;
  private Double nwOutRate;
  private Double pnwOutRate;
  /**
   * Integer counts are boxed like the other fields, so a missing count stays null rather than
   * reading as zero.
   */
  private Integer replicas;
  private Integer leaders;
  private Double diskCapacityMb;
  private Double networkInCapacity;
  private Double networkOutCapacity;
  private Double numCore;

  /**
   * Leaves every field null until Jackson or the setters fill it.
   */
  public SingleHostStats() {
  }

  /**
   * Parameter order follows field order, and many neighbouring parameters are all Double, so
   * swapping two of them still compiles; check call sites whenever this list changes.
   */
  public SingleHostStats(String host,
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
                         Double numCore) {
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


  /**
   * Compares field by field with the null-tolerant Objects.equals, so two empty beans from the
   * no-argument constructor are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so a subclass never equals this class even when every field
    // is the same.
    if (o == null || getClass() != o.getClass()) return false;
    SingleHostStats singleHostStats = (SingleHostStats) o;
    return Objects.equals(this.host, singleHostStats.host)
            && Objects.equals(this.rack, singleHostStats.rack)
            && Objects.equals(this.diskMb, singleHostStats.diskMb)
            && Objects.equals(this.diskPct, singleHostStats.diskPct)
            && Objects.equals(this.cpuPct, singleHostStats.cpuPct)
            && Objects.equals(this.leaderNwInRate, singleHostStats.leaderNwInRate)
            && Objects.equals(this.followerNwInRate, singleHostStats.followerNwInRate)
            && Objects.equals(this.nwOutRate, singleHostStats.nwOutRate)
            && Objects.equals(this.pnwOutRate, singleHostStats.pnwOutRate)
            && Objects.equals(this.replicas, singleHostStats.replicas)
            && Objects.equals(this.leaders, singleHostStats.leaders)
            && Objects.equals(this.diskCapacityMb, singleHostStats.diskCapacityMb)
            && Objects.equals(this.networkInCapacity, singleHostStats.networkInCapacity)
            && Objects.equals(this.networkOutCapacity, singleHostStats.networkOutCapacity)
            && Objects.equals(this.numCore, singleHostStats.numCore);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals uses, so equal beans always hash alike; changing a field
    // on a bean stored in a hash-based collection leaves it under its old hash, where lookups no
    // longer find it.
    return Objects.hash(host,
            rack,
            diskMb,
            diskPct,
            cpuPct,
            leaderNwInRate,
            followerNwInRate,
            nwOutRate,
            pnwOutRate,
            replicas,
            leaders,
            diskCapacityMb,
            networkInCapacity,
            networkOutCapacity,
            numCore);
  }

  @Override
  public String toString() {
    // Writes the class name, then one indented "key: value" line per field, and ends with a
    // closing brace on its own line.
    StringBuilder sb = new StringBuilder();
    sb.append("class SingleHostStats {\n");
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
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null becomes the text null, so toString also works on a freshly built empty bean.
    if (o == null) {
      return "null";
    }
    // Only newlines inside a value get the extra four spaces; a single-line value such as 12.5
    // comes back unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
