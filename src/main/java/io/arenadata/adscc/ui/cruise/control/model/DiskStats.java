/*
 * Carries diskMb and diskPct as text and two replica counts as integers, as a JSON-mapped value
 * object with null fields omitted on output. equals, hashCode and toString all cover the same four
 * fields, so a new field needs adding to each of them.
 */
package io.arenadata.adscc.ui.cruise.control.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DiskStats {
    /**
     * Both disk values are kept as String, so equals compares them as text: "10.0" and "10" count
     * as different values.
     */
    private String diskMb;
    private String diskPct;
    private Integer numLeaderReplicas;
    private Integer numReplicas;

    public DiskStats() {
    }

    /**
     * No check ties numLeaderReplicas to numReplicas; the constructor accepts any values as given,
     * including null.
     */
    public DiskStats(String diskMb, String diskPct, Integer numLeaderReplicas, Integer numReplicas) {
        this.diskMb = diskMb;
        this.diskPct = diskPct;
        this.numLeaderReplicas = numLeaderReplicas;
        this.numReplicas = numReplicas;
    }

    @JsonProperty("diskMb")
    public String getDiskMb() {
        return diskMb;
    }

    public void setDiskMb(String diskMb) {
        this.diskMb = diskMb;
    }

    @JsonProperty("diskPct")
    public String getDiskPct() {
        return diskPct;
    }

    public void setDiskPct(String diskPct) {
        this.diskPct = diskPct;
    }

    @JsonProperty("numLeaderReplicas")
    public Integer getNumLeaderReplicas() {
        return numLeaderReplicas;
    }

    public void setNumLeaderReplicas(Integer numLeaderReplicas) {
        this.numLeaderReplicas = numLeaderReplicas;
    }

    @JsonProperty("numReplicas")
    public Integer getNumReplicas() {
        return numReplicas;
    }

    public void setNumReplicas(Integer numReplicas) {
        this.numReplicas = numReplicas;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DiskStats that = (DiskStats) o;
        return Objects.equals(diskMb, that.diskMb) &&
                Objects.equals(diskPct, that.diskPct) &&
                Objects.equals(numLeaderReplicas, that.numLeaderReplicas) &&
                Objects.equals(numReplicas, that.numReplicas);
    }

    @Override
    public int hashCode() {
        return Objects.hash(diskMb, diskPct, numLeaderReplicas, numReplicas);
    }


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class DiskStats {\n");

        // Each line uses the Java field name as its label, and a null field prints as null.
        sb.append("    diskMb: ").append(toIndentedString(diskMb)).append("\n");
        sb.append("    diskPct: ").append(toIndentedString(diskPct)).append("\n");
        sb.append("    numLeaderReplicas: ").append(toIndentedString(numLeaderReplicas)).append("\n");
        sb.append("    numReplicas: ").append(toIndentedString(numReplicas)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}
