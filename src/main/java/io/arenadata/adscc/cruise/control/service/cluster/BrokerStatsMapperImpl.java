/*
 * Converts broker statistics by copying each property from the client model to the application
 * model by hand. The top-level BrokerStats conversion hands its host and broker lists to list
 * helpers, which call the per-item conversions. Each broker's state enum and disk map go through
 * their own helpers. Every method returns null for null input, and the lists and maps in the
 * result are new instances.
 */
package io.arenadata.adscc.cruise.control.service.cluster;

import io.arenadata.adscc.ui.cruise.control.model.BrokerState;
import io.arenadata.adscc.ui.cruise.control.model.BrokerStats;
import io.arenadata.adscc.ui.cruise.control.model.DiskStats;
import io.arenadata.adscc.ui.cruise.control.model.SingleBrokerStats;
import io.arenadata.adscc.ui.cruise.control.model.SingleHostStats;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class BrokerStatsMapperImpl implements BrokerStatsMapper {

    /**
     * Copies the four disk fields; only diskMB changes name, to diskMb.
     */
    @Override
    public DiskStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.DiskStats stats) {
        if ( stats == null ) {
            return null;
        }

        DiskStats diskStats = new DiskStats();

        diskStats.setDiskMb( stats.getDiskMB() );
        diskStats.setDiskPct( stats.getDiskPct() );
        diskStats.setNumLeaderReplicas( stats.getNumLeaderReplicas() );
        diskStats.setNumReplicas( stats.getNumReplicas() );

        return diskStats;
    }

    /**
     * Copies the host's load, capacity and placement fields one for one; only the two disk-size
     * fields change name.
     */
    @Override
    public SingleHostStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.SingleHostStats stats) {
        if ( stats == null ) {
            return null;
        }

        SingleHostStats singleHostStats = new SingleHostStats();

        singleHostStats.setDiskMb( stats.getDiskMB() );
        singleHostStats.setDiskCapacityMb( stats.getDiskCapacityMB() );
        singleHostStats.setHost( stats.getHost() );
        singleHostStats.setRack( stats.getRack() );
        singleHostStats.setDiskPct( stats.getDiskPct() );
        singleHostStats.setCpuPct( stats.getCpuPct() );
        singleHostStats.setLeaderNwInRate( stats.getLeaderNwInRate() );
        singleHostStats.setFollowerNwInRate( stats.getFollowerNwInRate() );
        singleHostStats.setNwOutRate( stats.getNwOutRate() );
        singleHostStats.setPnwOutRate( stats.getPnwOutRate() );
        singleHostStats.setReplicas( stats.getReplicas() );
        singleHostStats.setLeaders( stats.getLeaders() );
        singleHostStats.setNetworkInCapacity( stats.getNetworkInCapacity() );
        singleHostStats.setNetworkOutCapacity( stats.getNetworkOutCapacity() );
        singleHostStats.setNumCore( stats.getNumCore() );

        return singleHostStats;
    }

    /**
     * Copies the same fields as a host plus the broker id, state and per-disk stats; the state and
     * the disk map change type, so they go through the helpers below.
     */
    @Override
    public SingleBrokerStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.SingleBrokerStats stats) {
        if ( stats == null ) {
            return null;
        }

        SingleBrokerStats singleBrokerStats = new SingleBrokerStats();

        singleBrokerStats.setDiskMb( stats.getDiskMB() );
        singleBrokerStats.setDiskCapacityMb( stats.getDiskCapacityMB() );
        singleBrokerStats.setHost( stats.getHost() );
        singleBrokerStats.setRack( stats.getRack() );
        singleBrokerStats.setDiskPct( stats.getDiskPct() );
        singleBrokerStats.setCpuPct( stats.getCpuPct() );
        singleBrokerStats.setLeaderNwInRate( stats.getLeaderNwInRate() );
        singleBrokerStats.setFollowerNwInRate( stats.getFollowerNwInRate() );
        singleBrokerStats.setNwOutRate( stats.getNwOutRate() );
        singleBrokerStats.setPnwOutRate( stats.getPnwOutRate() );
        singleBrokerStats.setReplicas( stats.getReplicas() );
        singleBrokerStats.setLeaders( stats.getLeaders() );
        singleBrokerStats.setNetworkInCapacity( stats.getNetworkInCapacity() );
        singleBrokerStats.setNetworkOutCapacity( stats.getNetworkOutCapacity() );
        singleBrokerStats.setNumCore( stats.getNumCore() );
        singleBrokerStats.setBroker( stats.getBroker() );
        singleBrokerStats.setBrokerState( brokerStateEnumToBrokerState( stats.getBrokerState() ) );
        singleBrokerStats.setDiskState( stringDiskStatsMapToStringDiskStatsMap( stats.getDiskState() ) );

        return singleBrokerStats;
    }

    /**
     * The version is copied as is, and the hosts and brokers are converted element by element; a
     * null list stays null.
     */
    @Override
    public BrokerStats toAdsccModel(io.arenadata.adscc.ui.cruise.control.client.model.BrokerStats stats) {
        if ( stats == null ) {
            return null;
        }

        BrokerStats brokerStats = new BrokerStats();

        brokerStats.setVersion( stats.getVersion() );
        brokerStats.setHosts( singleHostStatsListToSingleHostStatsList( stats.getHosts() ) );
        brokerStats.setBrokers( singleBrokerStatsListToSingleBrokerStatsList( stats.getBrokers() ) );

        return brokerStats;
    }

    /**
     * Translates between the client enum and BrokerState by constant name, and each of the five
     * listed constants maps to its namesake.
     */
    protected BrokerState brokerStateEnumToBrokerState(io.arenadata.adscc.ui.cruise.control.client.model.SingleBrokerStats.BrokerStateEnum brokerStateEnum) {
        if ( brokerStateEnum == null ) {
            return null;
        }

        BrokerState brokerState;

        switch ( brokerStateEnum ) {
            case ALIVE: brokerState = BrokerState.ALIVE;
            break;
            case DEAD: brokerState = BrokerState.DEAD;
            break;
            case NEW: brokerState = BrokerState.NEW;
            break;
            case DEMOTED: brokerState = BrokerState.DEMOTED;
            break;
            case BAD_DISKS: brokerState = BrokerState.BAD_DISKS;
            break;
            // Any client constant not listed here makes the whole broker conversion throw
            // IllegalArgumentException instead of returning a value.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + brokerStateEnum );
        }

        return brokerState;
    }

    /**
     * Builds a new map with the same keys, so the per-disk stats can be converted without touching
     * the caller's map.
     */
    protected Map<String, DiskStats> stringDiskStatsMapToStringDiskStatsMap(Map<String, io.arenadata.adscc.ui.cruise.control.client.model.DiskStats> map) {
        if ( map == null ) {
            return null;
        }

        // The capacity lets the entries fit without a resize at load factor 0.75. For example, 20
        // entries give (int)(20/0.75)+1 = 27, while 3 entries give 5 and fall back to the minimum
        // of 16.
        Map<String, DiskStats> map1 = new LinkedHashMap<String, DiskStats>( Math.max( (int) ( map.size() / .75f ) + 1, 16 ) );

        // Because the target is a LinkedHashMap, the output entries keep the source map's
        // iteration order.
        for ( java.util.Map.Entry<String, io.arenadata.adscc.ui.cruise.control.client.model.DiskStats> entry : map.entrySet() ) {
            String key = entry.getKey();
            // A null disk-stats value is kept as a null value under its key.
            DiskStats value = toAdsccModel( entry.getValue() );
            map1.put( key, value );
        }

        return map1;
    }

    /**
     * The output keeps the input's order and size and is presized to the input length.
     */
    protected List<SingleHostStats> singleHostStatsListToSingleHostStatsList(List<io.arenadata.adscc.ui.cruise.control.client.model.SingleHostStats> list) {
        if ( list == null ) {
            return null;
        }

        List<SingleHostStats> list1 = new ArrayList<SingleHostStats>( list.size() );
        for ( io.arenadata.adscc.ui.cruise.control.client.model.SingleHostStats singleHostStats : list ) {
            // A null host entry becomes a null entry.
            list1.add( toAdsccModel( singleHostStats ) );
        }

        return list1;
    }

    protected List<SingleBrokerStats> singleBrokerStatsListToSingleBrokerStatsList(List<io.arenadata.adscc.ui.cruise.control.client.model.SingleBrokerStats> list) {
        if ( list == null ) {
            return null;
        }

        List<SingleBrokerStats> list1 = new ArrayList<SingleBrokerStats>( list.size() );
        // Each broker goes through the full broker conversion, so an unknown state on any one
        // broker fails the whole list.
        for ( io.arenadata.adscc.ui.cruise.control.client.model.SingleBrokerStats singleBrokerStats : list ) {
            list1.add( toAdsccModel( singleBrokerStats ) );
        }

        return list1;
    }
}
