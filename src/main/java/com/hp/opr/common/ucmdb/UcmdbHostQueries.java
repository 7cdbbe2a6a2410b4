package com.hp.opr.common.ucmdb;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ucmdb.api.topology.Topology;
import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.TopologyRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility that provides support methods for querying UCMDB hosts.
 * 
 */

public class UcmdbHostQueries {

	private final UcmdbConnection m_connection;
	/**
	 * Not final: set by the three-argument constructor or by init(); the two-argument constructor
	 * leaves it null.
	 */
	private UcmdbConnectionAccessor m_accessor;
	private final TypeManager m_typeManager;
	
	private static final Logger s_log = Logger.get(UcmdbHostQueries.class);
	
	/**
	 * Object Constructor.
	 * 
	 * @param connection
	 *            UCMDB Connection
	 * @param typeManager
	 *            Type Manager
	 */
	public UcmdbHostQueries(UcmdbConnection connection, TypeManager typeManager) {
		m_connection = connection;
		m_typeManager = typeManager;
	} // Constructor

	/**
	 * Object Constructor.
	 * 
	 * @param connection
	 *            UCMDB Connection
	 * @param typeManager
	 *            Type Manager
	 * @param accessor
	 * 			  UCMDB Connection Accessor
	 */
	public UcmdbHostQueries(UcmdbConnection connection,
			TypeManager typeManager, UcmdbConnectionAccessor accessor) {
		m_connection = connection;
		m_typeManager = typeManager;
		m_accessor = accessor;
	} // Constructor
	
	/**
	 * Init properties.
	 */
	public void init() {
		// Replaces any accessor passed to the constructor.
		m_accessor = new UcmdbConnectionAccessor(m_connection);
	}

	/**
	 * Returns the Ucmdb Ci object with given id or null if not found.
	 * 
	 * @param ciId
	 *            Id of the Ci with which a Ci needs to be fetched
	 * @return Ci with given Id if found
	 */
	public TopologyCI getCi(String ciId) {
		// init UCMDB connection accessor
		if(m_accessor == null) {
			// Only getCi initializes lazily; the other methods need init() or the three-argument
			// constructor first.
			init();
		}
		
		return m_accessor.getCI(ciId);
	}

	/**
	 * Retrieves the list of hosts from the CI's neighborhood. The result is a
	 * map with a key = CI UCMDB ID, and value = collection of host names
	 * (either the primary DNS Name, or the DNS Name from IP address).
	 * 
	 * @param ciId
	 *            The initial ciId (or host id) from which we need the
	 *            neighborhood query
	 * 
	 * @return the list of hosts in neighborhood of the CI, if the input CI id
	 *         itself is a host then the same host ID is returned, if no CI with
	 *         the requested ID is found, an empty map will be returned
	 */
	public Map<String, Collection<String>> getNeighborhoodHosts(String ciId) {
		// m_accessor is used without the lazy check, so it must already be set or this throws
		// NullPointerException.
		TopologyCI ci = m_accessor.getCI(ciId);
		if (ci == null) {
			return new HashMap<String, Collection<String>>();
		}
		return getNeighborhoodHosts(ciId, ci.getType());
	}

	/**
	 * Retrieves the list of hosts from the given CI's neighborhood.
	 * 
	 * As the retrieved TopologyCI object has no relationship data,
	 * a new query will run on the provided CI ID and type. This is
	 * not optimal.
	 * 
	 * @param ciId
	 *            Id to use for the neighborhood query
	 * @param ciType
	 * 			CI type of the Ci referred to by the provided ID
	 * @return map with a key = CI UCMDB ID, and value = collection of host names
	 * (either the primary DNS Name, or the DNS Name from IP address).
	 */
	public Map<String, Collection<String>> getNeighborhoodHosts(String ciId,
			String ciType) {
		
		Map<String, Collection<String>> resultMap = new HashMap<String, Collection<String>>();

		// initial check
		if (ciId != null) {
			// Check if Ci is a node
			if (m_typeManager.isOfTypeOrDerived(ciType, "node")) {
				Collection<String> ids = new ArrayList<String>();
				ids.add(ciId);

				Collection<TopologyCI> hostCis = m_accessor
						.getHostWithIps(ids);
				// getHostWithIps may return more than one CI, so the one with the requested id is
				// picked out.
				TopologyCI hostCi = TopologyUtils
						.getCiFromCollection(hostCis, ciId);
				if (null != hostCi) {
					Collection<String> names = getHostnamesFromHostCi(hostCi);
					// A host without names, or one cleared by the limit of 5 in
					// getHostnamesFromHostCi, is left out, so the map can be empty even for a
					// found node.
					if (null != names && !names.isEmpty()) {
						resultMap.put(ciId, names);
					}
				}
			} else {
				// query the neighborhood of the provided Ci
				Topology ciTopo = m_accessor.getNeighborhoodToTopology(ciId);
				// Select only Cis in the relationship chain that are Nodes
				Collection<TopologyCI> cis = ciTopo.getAllCIs();
				for (TopologyCI topoCi : cis) {
					boolean isHostCi = m_typeManager.isOfTypeOrDerived(topoCi
							.getType(), "node");
					if (isHostCi) {
						String topoCiId = topoCi.getId().getAsString();
						// A node appearing more than once in the topology is resolved only once.
						if (!resultMap.containsKey(topoCiId)) {

							Collection<String> names = getHostnamesFromHostCi(topoCi);
							if (null != names && !names.isEmpty()) {
								resultMap.put(topoCiId, names);
							}
						}
					}
				} // for each neighborhood ci
			}
		} // null ciId
		return resultMap;
	}

	/**
	 * Get the list of host names from a host Ci.
	 * 
	 * @param ci
	 *            Host Ci
	 * @return list of Host names, the primary DNS name, the authoritative name
	 *         from IP Address, or the IP Address
	 */
	public Collection<String> getHostnamesFromHostCi(TopologyCI ci) {
		// A set, so repeated names or IPs collapse into one entry.
		Set<String> resultList = new HashSet<String>();
		boolean found = false;

		// check primary dns name
		String hostname = (String) ci.getPropertyValue("primary_dns_name");
		// A primary DNS name wins outright and relations are not examined at all.
		if (null != hostname && !hostname.isEmpty()) {
			// we found one DNS Name, let's use this one as primary_dns_name
			// should be a unique DNS Name per host, if more than one name is found
			// then the Host CI data retrieved from UCMDB is inconsistent,
			// if this is the case we'll get only one DNS name
			resultList.add(hostname);
		} else {
			// no primary dns name found, let's get the IP addresses and the DNS
			// Name from the authoritative dns name property

			Set<String> ipAddresses = new HashSet<String>();
			Collection<TopologyRelation> hostLinks = ci
					.getOutgoingRelations();
			// Only outgoing relations whose end CI is an ip_address type count.
			for (TopologyRelation hostLink : hostLinks) {
				TopologyCI linkedCi = hostLink.getEnd2CI();
				if (m_typeManager.isOfTypeOrDerived(linkedCi.getType(),
						"ip_address")) {
					// an Ip address was found, let's check in the inventory
					// system for this dns name
					hostname = (String) linkedCi.getPropertyValue("authoritative_dns_name");
					if (null != hostname && !hostname.isEmpty()) {
						resultList.add(hostname);
						found = true;
						if (s_log.isDebugEnabled()) {
							s_log.debug("Found DNS Name " + hostname + " for Host " + ci.getPropertyValue("display_label"));
						}
					} else {
						// no DNS Name, collect IP address in case no DNS Names
						// found
						if (!found) {
							String ip = (String) linkedCi.getPropertyValue("ip_address");
							ipAddresses.add(ip);
							if (s_log.isDebugEnabled()) {
								s_log.debug("Found IP address " + ip + " without DNS Name for node " + ci.getPropertyValue("display_label"));
							}
						}
					}
				}
			}

			// add all IP addresses if no DNS Name has been found
			if (!found && !ipAddresses.isEmpty()) {
				resultList.addAll(ipAddresses);
				if (s_log.isDebugEnabled()) {
					s_log.debug("Could not find any DNS Names, using IP Addresses instead: " + ipAddresses);
				}
			}
		}
		// More than 5 entries yields an empty collection, so callers skip the node. Example: 6 IPs
		// without DNS names give an empty result.
		if (resultList.size() > 5) {
			resultList.clear();
			s_log.warn("Found more than 5 DNS Names/IPs, skipping node " + ci.getPropertyValue("display_label") + " to avoid excessive queries - please set a primary DNS Name for this node CI");
		}
		return resultList;
	}
} // Class UcmdbHostQueries
