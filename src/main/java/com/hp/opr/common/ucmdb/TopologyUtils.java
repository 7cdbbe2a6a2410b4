package com.hp.opr.common.ucmdb;

import com.hp.ucmdb.api.topology.Topology;
import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.UcmdbId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Utility class providing static methods for handling common tasks with topologies.
 */

public final class TopologyUtils {
	/**
	 * Hide the default constructor.
	 */
	private TopologyUtils() {
	}
	
	/**
	 * Parses the provided topology for the given CI and returns it.
	 * 
	 * Returns null if no matching CI was found.
	 * @param topo Topology to parse
	 * @param ciId The ID of the CI to search for
	 * @return The provided CI, null if none was found
	 */
	public static TopologyCI getCiFromTopology(Topology topo, String ciId) {
		Collection<TopologyCI> cis = topo.getAllCIs();
		
		TopologyCI matchedCi = null;
		for(TopologyCI ci: cis) {
			// Exact string match on the id, first match wins; a null ciId never matches, so the
			// result is null.
			if(ci.getId().getAsString().equals(ciId)) {
				matchedCi = ci;
				break;
			}	
		}
		
		return matchedCi;
	}
	
	/**
	 * Parses the provided collection for a given CI and returns it.
	 * 
	 * Returns null if no matching CI was found.
	 * @param topoCis CI collection to parse
	 * @param ciId The ID to search for
	 * @return The CI matching the provided ID, null if none was found
	 */
	public static TopologyCI getCiFromCollection(Collection<TopologyCI> topoCis, String ciId) {
		TopologyCI matchedCi = null;
		for(TopologyCI ci: topoCis) {
			// Same rule as getCiFromTopology: exact id string match, first hit returned, null when
			// nothing or a null ciId matches.
			if(ci.getId().getAsString().equals(ciId)) {
				matchedCi = ci;
				break;
			}	
		}
		return matchedCi;
	}
	
	/**
	 * Converts the provided collection of TopologyCIs into a collection of UcmdbIds without reducing or changing
	 * their size.
	 * @param cis CI collection to convert
	 * @return Collection of UcmdbIds matching the provided CI collection
	 */
	public static Collection<UcmdbId> getUcmdbIdCollectionFromCiCollection(Collection<TopologyCI> cis) {
		// One id per CI in iteration order, duplicates kept, so the result has the same size as
		// the input.
		List<UcmdbId> ids = new ArrayList<UcmdbId>();
		for(TopologyCI ci: cis) {
			ids.add(ci.getId());
		}
		return ids;
	}
	
	/**
	 * Categorize the given CI list by their TopologyCI type
	 * and return a map of CIs.
	 * @param cis Collection of CIs to split
	 * @return map of CIs
	 */
	public static Map<String, Collection<TopologyCI>> getCIsAsTypeMap(Collection<TopologyCI> cis) {
		Map<String, Collection<TopologyCI>> typeCiMap = new HashMap<String, Collection<TopologyCI>>();
		for(TopologyCI topologyCI: cis) {
			String type = topologyCI.getType();
			Collection<TopologyCI> cisOfType = typeCiMap.get(type);
			if(null == cisOfType) {
				// A HashSet per type, so a CI that equals one already grouped is stored once and
				// the order within a type is not kept.
				cisOfType = new HashSet<TopologyCI>();
				typeCiMap.put(type, cisOfType);
			}
			cisOfType.add(topologyCI);
		}
		return typeCiMap;
	}

}
