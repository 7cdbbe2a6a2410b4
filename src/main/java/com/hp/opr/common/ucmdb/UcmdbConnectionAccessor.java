/*
 * Wraps a CMDB connection, through the UcmdbUtils base class, with helpers that build topology
 * query definitions, run them on the query service and reduce the results to CIs, property lists,
 * id-keyed maps or name sets. Many methods delegate straight to base-class queries, while others
 * assemble multi-node queries themselves. Those include host lookups with their IP addresses,
 * business-service impact chains, containers, paths between two CIs and the server that manages an
 * agent's host. Model-listener registrations are the only mutable state kept here:
 * m_registrationMap links each caller-chosen listener id to the id the query service returned.
 * That lets re-registration replace an old listener and lets destroy remove all of them. Some
 * methods chain others: getHostnamesWithStringId builds on getHostWithIps, and
 * findOmServerHostFromAgentPrimaryDnsName runs findHostsFromAgentPrimaryDnsName and then
 * findOmServerHost for each host found.
 */
package com.hp.opr.common.ucmdb;

import com.hp.opr.cmdb.api.UcmdbConnection;
import com.hp.opr.cmdb.api.UcmdbUtils;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ucmdb.api.UcmdbService;
import com.hp.ucmdb.api.topology.ConditionExpression;
import com.hp.ucmdb.api.topology.ConditionExpressionBuilder;
import com.hp.ucmdb.api.topology.DirectLink;
import com.hp.ucmdb.api.topology.LinkConditionBuilder;
import com.hp.ucmdb.api.topology.LinkConditionElement;
import com.hp.ucmdb.api.topology.LinkConditionOperand;
import com.hp.ucmdb.api.topology.Operator;
import com.hp.ucmdb.api.topology.PropertiesCarrierBehavior;
import com.hp.ucmdb.api.topology.QueryDefinition;
import com.hp.ucmdb.api.topology.QueryLink;
import com.hp.ucmdb.api.topology.QueryNode;
import com.hp.ucmdb.api.topology.Topology;
import com.hp.ucmdb.api.topology.TopologyQueryFactory;
import com.hp.ucmdb.api.topology.TopologyQueryService;
import com.hp.ucmdb.api.topology.indirectlink.IndirectLink;
import com.hp.ucmdb.api.topology.indirectlink.IndirectLinkStepToPart;
import com.hp.ucmdb.api.topology.notification.ModelEventsFilter;
import com.hp.ucmdb.api.topology.notification.ModelListener;
import com.hp.ucmdb.api.types.CI;
import com.hp.ucmdb.api.types.Property;
import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.TopologyRelation;
import com.hp.ucmdb.api.types.UcmdbId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UcmdbConnectionAccessor extends UcmdbUtils
{
	/**
	 * Shared by all instances; most methods check isDebugEnabled before building debug strings, so
	 * the concatenation costs nothing when debug logging is off.
	 */
	private static final Logger s_log = Logger.get(UcmdbConnectionAccessor.class);

	/*-------------------------------------------------------------------------*\
	 | Attributes
	 |*-------------------------------------------------------------------------*/

	private final Map<String, String> m_registrationMap = new HashMap<String, String>();

	/*-------------------------------------------------------------------------*\
	 | Public interface
	 |*-------------------------------------------------------------------------*/

	public UcmdbConnectionAccessor(UcmdbConnection ucmdbConnection)
	{
		super(ucmdbConnection);
	}

	/**
	 * custommerId and the connection go unchanged to the base constructor; the other constructors
	 * likewise only forward their argument.
	 */
	public UcmdbConnectionAccessor(int custommerId, UcmdbConnection ucmdbConnection)
	{
		super(custommerId, ucmdbConnection);
	}

	public UcmdbConnectionAccessor(UcmdbService ucmdbService)
	{
		super(ucmdbService);
	}

	public void destroy()
	{
		// Iterates over a copy of the key set because unregisterForNotification removes entries
		// from m_registrationMap; walking the live key set while removing would throw
		// ConcurrentModificationException.
		for (String listenerId : new ArrayList<String>(m_registrationMap.keySet()))
		{
			unregisterForNotification(listenerId);
		}
	}

	/**
	 * Executes the specified type query and returns the CIs.
	 * <p>
	 * The specified collection of IDs can be used to restrict the result
	 * to the CIs with IDs in that collection.
	 * 
	 * @param topoType The type of the CIs the query searches for
	 * @param ids The IDs of the CIs to return
	 * @return The result of the query as Topology object
	 */
	public Topology executeTypeQueryWithIds(String topoType, Collection<UcmdbId> ids)
	{
		// Passes null for the property set, so which properties are requested is left to
		// queryCiByTypeAndIds.
		return queryCiByTypeAndIds(topoType, null, ids);
	}

	/**
	 * Executes the specified type query without a list of IDs.
	 * 
	 * @param topoType The type of the CIs the query searches for
	 * @return The result of the query as Topology object
	 */
	public Topology executeTypeQuery(String topoType)
	{
		return executeTypeQueryWithIds(topoType, null);
	}

	public Topology executeTypeQuery(String topoType, Collection<String> properties)
	{
		// Copies the names into a HashSet, which collapses duplicate property names; a null
		// collection makes the HashSet constructor throw NullPointerException.
		return queryCiByTypeAndIds(topoType, new HashSet<String>(properties), null);
	}

	/**
	 * Executes the specified type query and returns the CIs.
	 * <p>
	 * The specified collection of IDs can be used to restrict the result
	 * to the CIs with IDs in that collection.
	 * 
	 * @param topoType The type of the CIs the query searches for
	 * @param properties Additional properties to request
	 * @param ids The IDs of the CIs to return
	 * @return The result of the query as Topology object
	 */
	public Topology executeTypeQuery(String topoType, Collection<String> properties,
									 Collection<UcmdbId> ids)
	{
		// Same copy as above, so properties must not be null here either, while ids is handed on
		// as given.
		return queryCiByTypeAndIds(topoType, new HashSet<String>(properties), ids);
	}

	/**
	 * Queries the CIs of the given type that have the given attributes.
	 * 
	 * @param type The type of the CIs to locate
	 * @param attributes The attributes those CIs must have
	 * @return The collection of CIs matching the specified criteria
	 */
	public Collection<TopologyCI> getCIs(String type, Map<String, Object> attributes)
	{
		return super.queryCisByTypeAndAttributes(type, attributes, null, true);
	}

	public Collection<TopologyCI> getCIsWithStringId(Collection<String> ids)
	{
		return super.queryCisById(ids);
	}

	/**
	 * Queries the CI with the given id.
	 * 
	 * @param ciId The id of the CI to locate
	 * @return The TopologyCI object
	 */
	public TopologyCI getCI(String ciId)
	{
		return super.queryCiById(ciId);
	}

	public Collection<TopologyCI> getCIs(Collection<UcmdbId> ids)
	{
		// The UcmdbIds are converted to their string form so the string-based base query can be
		// reused; order and duplicates carry over into the list.
		Collection<String> stringIds = new ArrayList<String>();
		for (UcmdbId id : ids)
		{
			stringIds.add(id.getAsString());
		}
		return super.queryCisById(stringIds);
	}

	public TopologyCI findHost(final String ciType, final String ciId)
	{
		return findHostInHierachy(ciType, ciId);
	}

	/**
	 * Returns null when the query service or definition is unavailable, when a node cannot be
	 * created or when any exception is thrown during building or execution.
	 */
	public Topology getCiCollectionsWithCis()
	{
		s_log.debug("getCiGroupsWithCis");
		Topology result = null;
		try
		{
			TopologyQueryService queryService = getQueryService();
			QueryDefinition queryDefinition = createQueryDefinition("CI Groups with CIs");
			if (queryDefinition != null && queryService != null)
			{
				// Two nodes are queried: collections of type ci_collection and CIs of any
				// configuration item type, each asking for key properties and display_label.
				final QueryNode collectionQueryNode = queryDefinition.addNode("CI Collection").ofType("ci_collection");
				final QueryNode queryNode = queryDefinition.addNode("CIs").ofConfigurationItemType();
				if (queryNode != null && collectionQueryNode != null)
				{
					collectionQueryNode.queryKeyProperties();
					collectionQueryNode.queryProperty("display_label");
					queryNode.queryKeyProperties();
					queryNode.queryProperty("display_label");
					// The same pair of nodes gets three direct links, one each for composition,
					// containment and membership, so the conditions below can choose among them.
					final DirectLink dl0 = collectionQueryNode.linkedTo(queryNode).ofType("composition");
					final DirectLink dl1 = collectionQueryNode.linkedTo(queryNode).ofType("containment");
					final DirectLink dl2 = collectionQueryNode.linkedTo(queryNode).ofType("membership");

					final LinkConditionBuilder lcb = collectionQueryNode.linksConditionsBuilder();
					// On the collection side each link is allowed from 0 up to -1 as upper bound,
					// and the three are ORed, so the collection node itself does not need any
					// particular link type.
					ConditionExpression<LinkConditionElement, LinkConditionOperand> ce =
						lcb.link(dl0, 0, -1).or(lcb.link(dl1, 0, -1).or(lcb.link(dl2, 0, -1)));
					collectionQueryNode.withQueryLinkConditions(ce);
					final LinkConditionBuilder lcb2 = queryNode.linksConditionsBuilder();
					ConditionExpression<LinkConditionElement, LinkConditionOperand> ce2 =
						lcb2.link(dl0, 1, -1).or(lcb2.link(dl1, 1, -1).or(lcb2.link(dl2, 1, -1)));
					queryNode.withQueryLinkConditions(ce2);

					result = queryService.executeQuery(queryDefinition);
				}
			}
		}
		catch (Exception e)
		{
			// Only the exception message is logged, not the stack trace, and the method then falls
			// through to return null.
			String message = e.getMessage();
			s_log.error("executeLinkQuery failed with following exception: " + message);
		}
		return result;
	}

	public void registerForNotification(final String listenerId, final String ciType,
										final ModelListener notificationListener)
	{
		// Shorthand that subscribes to create, remove and update events of ciType.
		registerForNotification(listenerId, ciType, notificationListener, true, true, true);
	}

	public void registerForNotification(final String listenerId, final String ciType,
										final ModelListener notificationListener,
										final boolean onCreate, final boolean onRemove,
										final boolean onUpdate)
	{
		final TopologyQueryService tqs = getQueryService();
		// Removing the old mapping first means a listenerId never owns two registrations; the
		// earlier server-side listener is unregistered before the new one is created.
		String oldId = m_registrationMap.remove(listenerId);
		if (null != oldId)
		{
			s_log.debug("listener already registered, unregistering first");
			tqs.unregisterModelListener(oldId);
		}
		final TopologyQueryFactory tqf = getQueryFactory();
		// A fresh filter is built on every call; with all three flags false it gets no event type
		// added at all.
		final ModelEventsFilter mef = tqf.createModelEventsFilter();
		if (onCreate)
		{
			mef.notifyOnCreate().ofType(ciType);
		}
		if (onRemove)
		{
			mef.notifyOnRemove().ofType(ciType);
		}
		if (onUpdate)
		{
			mef.notifyOnUpdate().ofType(ciType);
		}
		final String id = tqs.registerModelListener(notificationListener, mef);
		// The id from the service is stored so that unregisterForNotification and destroy can find
		// this registration later.
		m_registrationMap.put(listenerId, id);
		s_log.debug("registered ModelListener for CI type " + ciType + ", ID=" + id);
	}

	public void unregisterForNotification(final String listenerId)
	{
		final TopologyQueryService tqs = getQueryService();
		// An unknown or already removed listenerId only produces a debug message, so repeated
		// unregistering does nothing further.
		String oldId = m_registrationMap.remove(listenerId);
		if (null != oldId)
		{
			tqs.unregisterModelListener(oldId);
		}
		else
		{
			s_log.debug("ModelListener to unregister was not registered");
		}
	}

	/**
	 * Returns null, not an empty collection, for null or empty ids, and also when no query
	 * factory, definition or topology is available.
	 */
	public Collection<TopologyCI> getHostWithIps(Collection<String> ids)
	{
		if (null != ids && !ids.isEmpty())
		{
			if (s_log.isDebugEnabled())
			{
				// Capacity estimate of 33 characters per id plus 32 for the prefix; for 3 ids that
				// is 131. The text reads "Get 3 CIs with Ids: a,b,c" because the first separator
				// is a space and later ones are commas.
				StringBuffer logBuffer = new StringBuffer(ids.size() * 33 + 32);
				logBuffer.append("Get " + ids.size() + " CIs with Ids:");
				Character separator = ' ';
				for(String ucmdbId : ids)
				{
					logBuffer.append(separator).append(ucmdbId);
					separator = ',';
				}
				s_log.debug(logBuffer.toString());
			}
			Collection<TopologyCI> cis = null;
			TopologyQueryFactory queryFactory = getQueryFactory();
			if (queryFactory != null)
			{
				QueryDefinition queryDefinition = queryFactory.createQueryDefinition("Get Node CIs with IPs by IDs");
				if (queryDefinition != null)
				{
					// Host nodes are restricted to the given ids and ask for name with the
					// COMPARABLE qualifier, display_label and primary_dns_name, the fields
					// getHostnamesWithStringId reads.
					QueryNode queryNode = queryDefinition.addNode("Hosts").ofType("node").withIdsFromStrings(ids);
					queryNode.queryPropertiesWithQualifier("COMPARABLE").queryProperties("name");
					queryNode.queryProperties("display_label");
					queryNode.queryProperties("primary_dns_name");
					// IP nodes ask for ip_address and authoritative_dns_name, which
					// getHostnamesWithStringId reads from the related IP CIs.
					QueryNode queryNodeIP = queryDefinition.addNode("IPs").ofType("ip_address");
					queryNodeIP.queryPropertiesWithQualifier("COMPARABLE").queryProperties("ip_address");
					queryNodeIP.queryProperties("authoritative_dns_name");
					// atLeast(0) makes the IP link optional, so hosts without any IP address are
					// still returned.
					queryNode.linkedTo(queryNodeIP).atLeast(0);

					Topology topo = this.m_topologyQueryService.executeQuery(queryDefinition);
					if (null != topo)
					{
						// Only the CIs of the Hosts node are returned; their IP CIs are reached
						// through each host's relations.
						cis = topo.getCIsByName("Hosts");
					}
				}
			}
			if (s_log.isDebugEnabled())
			{
				// Prints the count, or the text "0 CIs" when the result is null.
				s_log.debug("Query returned " + (cis != null ? cis.size() : "0 CIs"));
			}
			return cis;
		}
		return null;
	}

	/**
	 * For each host the name is picked in this order: a non-null primary_dns_name, then the name
	 * from the lowest related IP address, then the host's own name property. The set collapses
	 * duplicates, and null or empty input gives an empty set.
	 */
	public Set<String> getHostnamesWithStringId(Collection<String> ids)
	{
		Set<String> hostnames = new HashSet<String>();
		Collection<TopologyCI> cis = getHostWithIps(ids);
		if (null != cis && !cis.isEmpty())
		{
			for (TopologyCI ci : cis)
			{
				if (ci.getProperty("primary_dns_name") != null && ci.getProperty("primary_dns_name").getValue() != null)
				{
					hostnames.add((String) ci.getProperty("primary_dns_name").getValue());
				}
				else
				{
					// Used only when primary_dns_name is missing; the outgoing relations are the
					// host-to-IP links made optional in getHostWithIps.
					Collection<TopologyRelation> relations = ci.getOutgoingRelations();
					if (relations != null && !relations.isEmpty())
					{
						// Both start empty. ipOneIsLowerThanSecond reports any valid address as
						// lower than an empty one, so the first valid IP always wins the first
						// comparison.
						String name = "";
						String ip = "";
						for (TopologyRelation rel : relations)
						{
							TopologyCI ipCI = rel.getEnd2CI();

							if (m_typeManager.isOfTypeOrDerived(ipCI.getType(), "ip_address") && ipOneIsLowerThanSecond((String) ipCI.getProperty("ip_address").getValue(), ip))
							{
								ip = (String) ipCI.getProperty("ip_address").getValue();
								// The winning IP's authoritative_dns_name is preferred; when it is
								// null or empty, the address itself is used as the name.
								if ((String) ipCI.getProperty("authoritative_dns_name").getValue() == null ||
									((String) ipCI.getProperty("authoritative_dns_name").getValue()).equals(""))
								{

									if ((String) ipCI.getProperty("ip_address").getValue() == null || ((String) ipCI.getProperty("ip_address").getValue()).equals(""))
									{
										//this is a bad state should not happen, but we can safely continue
									}
									else
									{
										name = (String) ipCI.getProperty("ip_address").getValue();
									}
								}
								else
								{
									name = (String) ipCI.getProperty("authoritative_dns_name").getValue();
								}
							}
						}
						// An empty name means no related CI was an IP address with a usable name,
						// so the host's name property is used instead.
						if (name.equals(""))
						{
							hostnames.add((String) ci.getProperty("name").getValue());
						}
						else
						{
							hostnames.add(name);
						}
					}
					else
					{
						// A host with no outgoing relations falls back to its name property
						// directly.
						hostnames.add((String) ci.getProperty("name").getValue());
					}
				}
			}
			return hostnames;
		}
		return hostnames;
	}

	private boolean ipOneIsLowerThanSecond(String ip1, String ip2)
	{
		boolean result = false;
		if (ip1 == null || ip1.equals(""))
		{
			result = false;
		}
		else if (ip2 == null || ip2.equals(""))
		{
			result = true;

		}
		else
		{
			// split takes a regular expression, so the dot is escaped; an unescaped dot would
			// match every character.
			String[] ip1Array = ip1.split("\\.");
			String[] ip2Array = ip2.split("\\.");
			if (ip1Array.length < 4)
			{
				result = false;
			}
			else if (ip2Array.length < 4)
			{
				result = true;
			}
			else
			{
				if (ip1Array.length == ip2Array.length)
				{
					for (int i = 0; i < ip1Array.length; i++)
					{
						// A part that is not a number makes Integer.parseInt throw
						// NumberFormatException, which is not caught here.
						if (Integer.parseInt(ip1Array[i]) <
							Integer.parseInt(ip2Array[i]))
						{
							result = true;
							break;
						}
						else if (Integer.parseInt(ip1Array[i]) >
								 Integer.parseInt(ip2Array[i]))
						{
							result = false;
							break;
						}
					}
				}
				else
				{
					result = false;
				}
			}
		}

		return result;
	}

	public TopologyCI getCiFromGlobalId(String globalId)
	{
		return super.queryCiByGlobalId(globalId);
	}

	/**
	 * Returns an empty list when the query finds nothing; otherwise it returns the key properties
	 * plus global_id, name and display_label of the CI.
	 */
	public Collection<Property> getCIKeyProperties(String ciId)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Getting key properties of CI " + ciId);
		}
		Collection<Property> results = new ArrayList<Property>();
		QueryDefinition queryDefinition = getQueryFactory().createQueryDefinition("Get CI key properties");
		queryDefinition.addNode("CI").withIdsFromStrings(ciId).
			ofConfigurationItemType().queryKeyProperties().
			queryProperty("global_id").
			queryProperty("name").
			queryProperty("display_label");
		Topology topo = this.m_topologyQueryService.executeQuery(queryDefinition);
		if (topo != null)
		{
			Collection<TopologyCI> cis = topo.getAllCIs();
			TopologyCI ci = null;
			if (cis != null && !cis.isEmpty())
			{
				// Only the first CI of the result is read.
				ci = cis.iterator().next();
			}
			if (ci != null)
			{
				results.addAll(ci.properties());
			}
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Number of properties returned is " + results.size());
		}
		return results;
	}

	public Collection<Property> getAllCIProperties(String ciId)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Getting all properties of CI " + ciId);
		}
		Collection<Property> results = new ArrayList<Property>();
		QueryDefinition queryDefinition = getQueryFactory().createQueryDefinition("Get all CI properties");
		// Unlike getCIKeyProperties, ALL_BY_CONCRETE_TYPE asks for every property of the CI's
		// concrete type, and the three named properties are requested as well.
		queryDefinition.addNode("CI").withIdsFromStrings(ciId).
			ofConfigurationItemType().withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE).
			queryProperty("global_id").
			queryProperty("name").
			queryProperty("display_label");
		Topology topo = this.m_topologyQueryService.executeQuery(queryDefinition);
		if (topo != null)
		{
			Collection<TopologyCI> cis = topo.getAllCIs();
			TopologyCI ci = null;
			if (cis != null && !cis.isEmpty())
			{
				ci = cis.iterator().next();
			}
			if (ci != null)
			{
				results.addAll(ci.properties());
			}
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Number of properties returned is " + results.size());
		}
		return results;
	}

	/**
	 * Like getAllCIProperties, but only the named properties of the CI of the given type (any CI
	 * type when it is null). A named property the CI lacks is returned with a null value.
	 */
	public Collection<Property> getCIProperties(String ciId, String ciType, Collection<String> propertyNames)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Getting properties " + propertyNames + " of CI " + ciId);
		}
		Collection<Property> results = new ArrayList<Property>();
		QueryDefinition queryDefinition = getQueryFactory().createQueryDefinition("Get CI properties");
		QueryNode queryNode = queryDefinition.addNode("CI").withIdsFromStrings(ciId);
		// A null ciType places no type restriction beyond being a configuration item.
		if (ciType != null)
		{
			queryNode.ofType(ciType);
		}
		else
		{
			queryNode.ofConfigurationItemType();
		}
		// A null propertyNames throws NullPointerException here, before any query runs.
		queryNode.queryProperties(propertyNames.toArray(new String[propertyNames.size()]));
		Topology topo = this.m_topologyQueryService.executeQuery(queryDefinition);
		if (topo != null)
		{
			Collection<TopologyCI> cis = topo.getAllCIs();
			if (cis != null && !cis.isEmpty())
			{
				results.addAll(cis.iterator().next().properties());
			}
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Number of properties returned is " + results.size());
		}
		return results;
	}

	public Map<String, TopologyCI> getBusinessServiceCIs(Collection<String> ciIds,
														 boolean includeAllProperties,
														 int maxStepsToService)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Getting affected business services of CIs " +
						(includeAllProperties ? "including properties " : "") + ciIds);
		}
		// Zero steps returns the empty map without querying. Every CI of the result goes into the
		// map, including the input CIs, and the first CI seen for each id is kept.
		Map<String, TopologyCI> ciMap = new HashMap<String, TopologyCI>();
		if (maxStepsToService == 0)
		{
			return ciMap;
		}
		QueryDefinition queryDefinition = getQueryFactory().createQueryDefinition("Get affects Business Services for CIs");
		QueryNode queryNode = queryDefinition.addNode("Related CI").withIdsFromStrings(ciIds).ofConfigurationItemType();

		queryNode.queryProperties("global_id", "name", "display_label");

		final QueryNode businessServiceNode = queryDefinition.addNode("Business Service").ofType("business_service");
		if (includeAllProperties)
		{
			businessServiceNode.withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE);
		}
		else
		{
			businessServiceNode.queryProperties("global_id", "name", "display_label", "business_criticality");
		}
		// Business services must reach the input CIs indirectly through at least one step, capped
		// at maxStepsToService matched steps, and each match needs at least one target.
		IndirectLink businessService2me = businessServiceNode.indirectlyLinkedTo(queryNode).atLeast(1).atMost(-1);
		businessService2me = businessService2me.withMaxNumberOfStepsMatched(maxStepsToService).withTargetCardinality(1, -1);
		// Each step goes between configuration items along impact_link, with a type condition on
		// the step's to side that excludes business_service.
		final IndirectLinkStepToPart toPart = businessService2me.withStep().fromConfigurationItemType().toConfigurationItemType();
		toPart.complexTypeConditionsSet().addComplexTypeCondition().withoutType("business_service");
		toPart.alongTheLink("impact_link");

		final QueryNode relBusinessServiceNode = queryDefinition.addNode("Business Service Related").ofType("business_service");
		if (includeAllProperties)
		{
			relBusinessServiceNode.withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE);
		}
		else
		{
			relBusinessServiceNode.queryProperties("global_id", "name", "display_label", "business_criticality");
		}
		// A second business-service node hangs off the first through business_service to
		// business_service impact_link steps. Target cardinality 0 makes it optional, and
		// showEntirePath also returns the CIs along the path.
		IndirectLink businessService2businessService = relBusinessServiceNode.indirectlyLinkedTo(businessServiceNode);
		businessService2businessService.withStep().from("business_service").to("business_service").alongTheLink("impact_link");
		businessService2businessService = businessService2businessService.atLeast(1).atMost(-1).showEntirePath();
		businessService2businessService = businessService2businessService.
			withMaxNumberOfStepsMatched(maxStepsToService).
			withTargetCardinality(0, -1);

		final Topology topo = m_topologyQueryService.executeQuery(queryDefinition);

		if (topo != null)
		{
			Collection<TopologyCI> cis = topo.getAllCIs();
			for (TopologyCI topologyCI : cis)
			{
				String id = topologyCI.getId().getAsString();
				// Several query nodes can return the same CI, so only the first occurrence per id
				// string is stored.
				if (!ciMap.containsKey(id))
				{
					ciMap.put(id, topologyCI);
				}
			}
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Number of property bags returned is " + ciMap.size());
		}
		return ciMap;
	}

	public Map<String, TopologyCI> getBusinessServiceCIs4BusinessServices(Collection<String> businessServiceCiIds,
																		  boolean includeAllProperties,
																		  int maxStepsToService)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Get affects Business Services for business service related CIs " + 
						(includeAllProperties ? "including properties " : "") + businessServiceCiIds);
		}
		// Zero steps returns the empty map at once. Here the query starts from the given business
		// services themselves, restricted to the business_service type, and they are part of the
		// returned map.
		Map<String, TopologyCI> ciMap = new HashMap<String, TopologyCI>();
		if (maxStepsToService == 0)
		{
			return ciMap;
		}
		QueryDefinition queryDefinition = getQueryFactory().createQueryDefinition("Get all Business Services for Business Service Related CIs");
		QueryNode queryNode = queryDefinition.addNode("Related CI").ofType("business_service").withIdsFromStrings(businessServiceCiIds);

		if (includeAllProperties)
		{
			queryNode.withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE);
		}
		else
		{
			queryNode.queryProperties("global_id", "name", "display_label", "business_criticality");
		}

		final QueryNode relBusinessServiceNode = queryDefinition.addNode("Business Service Related").ofType("business_service");
		if (includeAllProperties)
		{
			relBusinessServiceNode.withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE);
		}
		else
		{
			relBusinessServiceNode.queryProperties("global_id", "name", "display_label", "business_criticality");
		}
		// Related services are found only through impact_link steps between business_service CIs,
		// limited to maxStepsToService steps; cardinality 0 keeps input services with no related
		// service.
		IndirectLink businessService2businessService = relBusinessServiceNode.indirectlyLinkedTo(queryNode);
		businessService2businessService.withStep().from("business_service").to("business_service").alongTheLink("impact_link");
		businessService2businessService = businessService2businessService.atLeast(1).atMost(-1).showEntirePath();
		businessService2businessService = businessService2businessService.
			withMaxNumberOfStepsMatched(maxStepsToService).
			withTargetCardinality(0, -1);

		final Topology topo = m_topologyQueryService.executeQuery(queryDefinition);

		if (topo != null)
		{
			Collection<TopologyCI> cis = topo.getAllCIs();
			for (TopologyCI topologyCI : cis)
			{
				String id = topologyCI.getId().getAsString();
				if (!ciMap.containsKey(id))
				{
					ciMap.put(id, topologyCI);
				}
			}
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Number of property bags returned is " + ciMap.size());
		}
		return ciMap;
	}

	public Map<String, TopologyCI> getTopologyCIs(Collection<String> ciIds,
												  boolean includeAllProperties,
												  boolean includeContainers)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Getting key properties of CI " + 
						(includeContainers ? "including containers " : "") + ciIds);
		}
		// Unlike the business-service methods, there is no early return, so an empty ciIds list
		// still runs the query.
		QueryDefinition queryDefinition = getQueryFactory().createQueryDefinition("Get all CI properties with containers");
		QueryNode queryNode = queryDefinition.addNode("CI").withIdsFromStrings(ciIds).ofConfigurationItemType();
		if (includeAllProperties)
		{
			queryNode.withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE);
		}
		else
		{
			queryNode.queryProperties("global_id", "name", "display_label");
		}

		if (includeContainers)
		{
			QueryNode containerNode = queryDefinition.addNode("Container").ofConfigurationItemType();
			if (includeAllProperties)
			{
				containerNode.withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE);
			}
			else
			{
				containerNode.queryProperties("global_id", "name", "display_label");
			}
			// Containers are any CIs reached through composition steps between configuration
			// items. showEntirePath returns the intermediate CIs too, and cardinality 0 keeps CIs
			// that have no container.
			IndirectLink me2containerLink = containerNode.indirectlyLinkedTo(queryNode);
			me2containerLink.withStep().fromConfigurationItemType().toConfigurationItemType().alongTheLink("composition");
			me2containerLink = me2containerLink.atLeast(1).atMost(-1).showEntirePath();
			me2containerLink = me2containerLink.withTargetCardinality(0, -1)
			;
		}
		Map<String, TopologyCI> ciMap = new HashMap<String, TopologyCI>();

		final Topology topo = this.m_topologyQueryService.executeQuery(queryDefinition);
		if (topo != null)
		{
			Collection<TopologyCI> cis = topo.getAllCIs();
			for (TopologyCI topologyCI : cis)
			{
				String id = topologyCI.getId().getAsString();
				// Keeps the first CI per id string, since a CI can show up as both a requested CI
				// and a container.
				if (!ciMap.containsKey(id))
				{
					ciMap.put(id, topologyCI);
				}
			}
		}

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Number of property bags returned is " + ciMap.size());
		}
		return ciMap;
	}
	
	public TopologyCI findOmServerHostFromAgentPrimaryDnsName(final String primaryDnsName)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Searching for OM server that manages Node with primary DNS name: " + primaryDnsName);
		}
		
		// Stops at the first host for which findOmServerHost returns a CI; stays null when no host
		// matches the DNS name or none of them yields one.
		TopologyCI omServerCi = null;
		Collection<TopologyCI> cis = findHostsFromAgentPrimaryDnsName(primaryDnsName);
		if (cis != null && !cis.isEmpty())
		{
			for (TopologyCI hostCi : cis)
			{
				if (s_log.isDebugEnabled())
				{
					s_log.debug("Found Node with primary DNS name " + primaryDnsName + " " + hostCi.getPropertyValue("display_label"));
				}
				
				omServerCi =  findOmServerHost(hostCi);
				if (omServerCi != null)
				{
					if (s_log.isDebugEnabled())
					{
						s_log.debug("Found OM Server '" + omServerCi.getPropertyValue("display_label") + "' for node with primary DNS name " + primaryDnsName);
					}
					break;
				}
			}
		}
		else
		{
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Node with primary DNS name " + primaryDnsName + " not found.");
			}
		}
		return omServerCi;
	}
	
	public Collection<TopologyCI> findHostsFromAgentPrimaryDnsName(final String primaryDnsName)
	{
		return queryHostCiByDns(primaryDnsName);
	}

	public TopologyCI findOmAgentHostFromCoreId(final String agentCoreId)
	{
		s_log.debug("Searching for host with OM agent with code ID: ", agentCoreId);

		final TopologyQueryFactory queryFactory = getQueryFactory();
		if (queryFactory != null)
		{
			final QueryDefinition queryDefinition = queryFactory.createQueryDefinition("Find OM Agent Host");
			// The agent node is matched by its name property equal to agentCoreId, and its host is
			// a node linked to it by composition.
			final QueryNode qAgent = queryDefinition.addNode("agent").ofType("hp_operations_agent");

			qAgent.property("name", Operator.EQUALS, agentCoreId);

			final QueryNode qAgentHost = queryDefinition.addNode("agentHost").ofType("node");
			qAgentHost.queryProperties("name", "display_label", "primary_dns_name");

			qAgentHost.linkedTo(qAgent).withLinkOfType("composition");

			final Topology topo = m_topologyQueryService.executeQuery(queryDefinition);
			// A null topology or an empty result leads to a null return.
			final Collection<TopologyCI> cis = topo == null ? null : topo.getAllCIs();
			if (cis != null && !cis.isEmpty())
			{
				// Return the first node that isn't an agent
				for (TopologyCI ci : cis)
				{
					if (!ci.getType().equals("hp_operations_agent"))
					{
						return ci;
					}
				}
			}
		}
		return null;
	}

	public TopologyCI findOmServerHost(final TopologyCI agentHost)
	{
		if (s_log.isDebugEnabled())
		{
			s_log.debug("Searching OM server for host " + agentHost.getPropertyValue("display_label"));
		}

		final TopologyQueryFactory queryFactory = getQueryFactory();
		if (queryFactory != null)
		{
			final QueryDefinition queryDefinition = queryFactory.createQueryDefinition("Find OM Server Host");

			// Query chain: the given host links by composition to an agent, a server CI links to
			// that agent by membership, and a server host links to that server by composition.
			final QueryNode qAgentHost = queryDefinition.addNode("agentHost").ofType(agentHost.getType()).withIds(agentHost.getId());
			final QueryNode qAgent = queryDefinition.addNode("agent").ofType("hp_operations_agent");
			qAgentHost.linkedTo(qAgent).withLinkOfType("composition");

			final QueryNode qServer = queryDefinition.addNode("server").ofType("omserver");
			qServer.linkedTo(qAgent).withLinkOfType("membership");

			final QueryNode qServerHost = queryDefinition.addNode("serverHost").ofType("node").queryProperties("primary_dns_name");
			qServerHost.linkedTo(qServer).withLinkOfType("composition");

			final Topology topo = m_topologyQueryService.executeQuery(queryDefinition);
			final Collection<TopologyCI> cis = topo.getAllCIs();

			// Collect the host CIs (neither OM server nor agent) and return the first one
			// that isn't the agent host itself; if there is none, the last host CI is returned.
			final Collection<TopologyCI> hostCis = new ArrayList<TopologyCI>();
			for (final TopologyCI ci : cis)
			{
				// Server and agent CIs are dropped, leaving host CIs, which can include agentHost
				// itself.
				if (!ci.getType().equals("omserver") && !ci.getType().equals("hp_operations_agent"))
				{
					hostCis.add(ci);
				}
			}
			final Iterator<TopologyCI> hostCiIterator = hostCis.iterator();
			TopologyCI retCi = null;
			if (hostCiIterator.hasNext())
			{
				retCi = hostCiIterator.next();
				// Skips entries whose id equals agentHost's. For [agentHost, S] the result is S;
				// when the only host CI is agentHost, agentHost itself is returned.
				while (retCi.getId().equals(agentHost.getId()) && hostCiIterator.hasNext())
				{
					retCi = hostCiIterator.next();
				}
			}
			return retCi;
		}
		// Null is returned when no query factory is available.
		s_log.error("Unable to get a query factory from the UCMDB");
		return null;
	}

	/**
	 * ORs together a condition for every link the node has at call time, each allowed from 0 up to
	 * -1 as upper bound. The first link starts the builder, and each later one is ORed onto it and
	 * rewrapped with lcb.use. A node without links gets no condition, and links added after the
	 * call are not covered, so callers call it again after adding links.
	 */
	private void generateOrLinksConditionExpression(QueryNode node)
	{
		Collection<QueryLink<?>> queryLinks = node.getQueryLinks();

		LinkConditionBuilder lcb = node.linksConditionsBuilder();
		ConditionExpressionBuilder<LinkConditionElement, LinkConditionOperand> ceb = null;
		for (QueryLink<?> queryLink : queryLinks)
		{
			if (ceb == null)
			{
				ceb = lcb.link(queryLink, 0, -1);

			}
			else
			{
				ConditionExpression<LinkConditionElement, LinkConditionOperand> ce = lcb.link(queryLink, 0, -1);
				ceb = lcb.use(ceb.or(ce));
			}
		}
		if (ceb != null)
		{
			node.withQueryLinkConditions(ceb);
		}
	}

	/**
	 * Builds the node chain from, qNode0 … qNode(level-1), to; level 2 gives from, qNode0, qNode1,
	 * to, and level 0 links from directly to to. Every adjacent pair is joined by
	 * managed_relationship in both directions.
	 */
	public Topology getConnectionsBetween(TopologyCI ci1, TopologyCI ci2, int level, String[] blackList)
	{
		Topology topo = null;
		TopologyQueryFactory queryFactory = getQueryFactory();
		if (queryFactory != null)
		{
			QueryDefinition queryDefinition = queryFactory.createQueryDefinition("Get connection between CIs");
			QueryNode from = queryDefinition.addNode("from");
			from.ofConfigurationItemType().withIds(ci1.getId());
			from.queryKeyProperties();
			from.queryPropertiesWithQualifier("COMPARABLE").queryProperties("name");
			from.queryPropertiesWithQualifier("COMPARABLE").queryProperties("display_label");
			from.queryPropertiesWithQualifier("COMPARABLE").queryProperties("root_class");

			QueryNode last = from;
			for (int i = 0; i < level; i++)
			{
				QueryNode conNode = queryDefinition.addNode("qNode" + i).ofConfigurationItemType();
				conNode.queryKeyProperties();
				conNode.queryPropertiesWithQualifier("COMPARABLE").queryProperties("name");
				conNode.queryPropertiesWithQualifier("COMPARABLE").queryProperties("display_label");
				conNode.queryPropertiesWithQualifier("COMPARABLE").queryProperties("root_class");
				if (blackList != null)
				{
					// Adds one NOT_EQUALS condition on root_class per blacklisted class to every
					// intermediate node; the end nodes are not filtered.
					for (String className : blackList)
					{
						conNode.property("root_class", Operator.NOT_EQUALS, className);

					}
				}

				// Links are added in both directions and then ORed, so either direction of
				// managed_relationship is enough. last is recomputed after its new links are added
				// so its condition includes them.
				last.linkedTo(conNode).ofType("managed_relationship");
				last.linkedFrom(conNode).ofType("managed_relationship");
				generateOrLinksConditionExpression(last);
				generateOrLinksConditionExpression(conNode);
				last = conNode;
			}
			QueryNode to = queryDefinition.addNode("to");
			to.ofConfigurationItemType().withIds(ci2.getId());
			to.queryKeyProperties();
			to.queryPropertiesWithQualifier("COMPARABLE").queryProperties("name");
			to.queryPropertiesWithQualifier("COMPARABLE").queryProperties("display_label");
			to.queryPropertiesWithQualifier("COMPARABLE").queryProperties("root_class");

			last.linkedTo(to).ofType("managed_relationship");
			last.linkedFrom(to).ofType("managed_relationship");
			// Final recompute for the last intermediate node, or for from when level is 0, and for
			// to, after they are linked.
			generateOrLinksConditionExpression(last);
			generateOrLinksConditionExpression(to);

			topo = m_topologyQueryService.executeQuery(queryDefinition);
		}
		else
		{
			s_log.error("Unable to create Query for connection between CIs in UCMDB");
		}
		// An empty topology is turned into null, so a null result means either no query factory or
		// no connection found.
		return topo != null && topo.getAllCIs().size() > 0 ? topo : null;
	}

	public Topology getNeighborhoodToTopologyForCis(Collection<TopologyCI> cis)
	{
		// The set removes duplicate ids before the neighborhood query.
		Set<String> ids = new HashSet<String>(cis.size());
		for (TopologyCI topologyCI : cis)
		{
			ids.add(topologyCI.getId().getAsString());
		}
		return getNeighborhoodToTopology(ids);
	}

	public Topology getNeighborhoodToTopology(String ciId)
	{
		List<String> ids = new ArrayList<String>(1);
		ids.add(ciId);
		return getNeighborhoodToTopology(ids);
	}
	
	public Topology getNeighborhoodToTopology(Collection<String> ids)
	{
		return queryNeighborhoodById(ids);
	}
	
	public Collection<String> getBizAppIds(String ciType, Collection<TopologyCI> transactions)
	{
		// Returns an empty set when the factory or definition is missing. The transaction ids go
		// into a set, so duplicate CIs passed in count once.
		Set<String> appIds = new HashSet<String>();
		
		Set<UcmdbId> taIds = new HashSet<UcmdbId>();
		for (TopologyCI topologyCI : transactions)
		{
			taIds.add(topologyCI.getId());
		}
		TopologyQueryFactory queryFactory = getQueryFactory();
		if (queryFactory != null)
		{
			QueryDefinition queryDefinition = queryFactory.createQueryDefinition("Get Business Applications");
			if (queryDefinition != null)
			{
				final QueryNode appNode = queryDefinition.addNode("BizApps").ofType("business_application");
				appNode.queryKeyProperties();
				appNode.queryPropertiesWithQualifier("COMPARABLE").queryProperties("name");
				appNode.queryProperties("display_label");
				appNode.queryProperties("root_class");

				final QueryNode taNode = queryDefinition.addNode("BizObjects").ofType(ciType);
				taNode.queryKeyProperties();
				taNode.queryPropertiesWithQualifier("COMPARABLE").queryProperties("name");
				taNode.queryProperties("display_label");
				taNode.queryProperties("root_class");
				// Marked invisible, so the transaction node constrains the match while its CIs are
				// not asked for in the result.
				taNode.invisible();
				taNode.withIds(taIds);

				IndirectLink link = appNode.indirectlyLinkedTo(taNode);
				link.withStep().fromConfigurationItemType().toConfigurationItemType().alongTheLink("impact_link");
				// Applications must reach the given CIs through 1 to 8 steps along impact_link
				// between configuration items.
				link = link.atLeast(1).atMost(8);


				Topology topo = m_topologyQueryService.executeQuery(queryDefinition);
				for (TopologyCI ci : topo.getAllCIs())
				{
					appIds.add(ci.getId().getAsString());
				}
			}
			else
			{
				s_log.error("Unable to create Query for business applications in UCMDB");
			}
		}
		else
		{
			s_log.error("Unable to get a query factory from the UCMDB");
		}
		return appIds;
	}
	
	public CI createTemporaryCI(final String ciType)
	{
		// Only builds a CI object of ciType from the update factory; nothing in this method sends
		// it anywhere.
		return getUpdateFactory().createCI(ciType);
	}

}
