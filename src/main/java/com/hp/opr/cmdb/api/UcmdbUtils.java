package com.hp.opr.cmdb.api;

import com.hp.opr.util.api.logger.Logger;
import com.hp.ucmdb.api.UcmdbService;
import com.hp.ucmdb.api.topology.DirectLink;
import com.hp.ucmdb.api.topology.LinkConditionBuilder;
import com.hp.ucmdb.api.topology.Operator;
import com.hp.ucmdb.api.topology.PropertiesCarrierBehavior;
import com.hp.ucmdb.api.topology.QueryDefinition;
import com.hp.ucmdb.api.topology.QueryNode;
import com.hp.ucmdb.api.topology.Topology;
import com.hp.ucmdb.api.topology.TopologyQueryFactory;
import com.hp.ucmdb.api.topology.TopologyQueryService;
import com.hp.ucmdb.api.topology.TopologyUpdateFactory;
import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.UcmdbId;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Queries of the CMDB that the server processes share. Unless a method takes the properties to
 * return, the CIs it returns carry all their properties.
 */
public class UcmdbUtils
{
	private static final Logger s_log = Logger.get(UcmdbUtils.class);

	/** The class of hosts. */
	private static final String HOST_TYPE = "node";
	/** The name of the node that holds the CIs searched for. */
	private static final String CI_NODE = "CI";

	private final UcmdbService m_service;
	protected final TopologyQueryService m_topologyQueryService;
	protected final TypeManager m_typeManager;

	public UcmdbUtils(UcmdbConnection connection)
	{
		this(connection.getService());
	}

	public UcmdbUtils(int customerId, UcmdbConnection connection)
	{
		this(connection.getService(customerId));
	}

	public UcmdbUtils(UcmdbService service)
	{
		m_service = service;
		m_topologyQueryService = service.getTopologyQueryService();
		m_typeManager = new ClassModelTypeManager(service);
	}

	public TopologyQueryService getQueryService()
	{
		return m_topologyQueryService;
	}

	public TopologyQueryFactory getQueryFactory()
	{
		return m_topologyQueryService.getFactory();
	}

	public TopologyUpdateFactory getUpdateFactory()
	{
		return m_service.getTopologyUpdateFactory();
	}

	public QueryDefinition createQueryDefinition(String name)
	{
		return getQueryFactory().createQueryDefinition(name);
	}

	/**
	 * The CIs of the type or a derived type, restricted to the ids unless ids is null.
	 *
	 * @param properties the properties to return; null for all
	 */
	public Topology queryCiByTypeAndIds(String type, Set<String> properties, Collection<UcmdbId> ids)
	{
		QueryDefinition queryDefinition = createQueryDefinition("Get CIs of type " + type);
		QueryNode queryNode = queryDefinition.addNode(CI_NODE).ofType(type);
		if (ids != null)
		{
			queryNode.withIds(ids);
		}
		queryProperties(queryNode, properties);
		return m_topologyQueryService.executeQuery(queryDefinition);
	}

	/**
	 * The CIs of the type whose properties equal the given attributes.
	 *
	 * @param properties the properties to return; null for all
	 * @param includeDerivedTypes whether CIs of derived types are returned too
	 */
	public Collection<TopologyCI> queryCisByTypeAndAttributes(String type, Map<String, Object> attributes,
															  Set<String> properties, boolean includeDerivedTypes)
	{
		QueryDefinition queryDefinition = createQueryDefinition("Get CIs of type " + type + " by attributes");
		QueryNode queryNode = queryDefinition.addNode(CI_NODE).ofType(type);
		if (!includeDerivedTypes)
		{
			queryNode.property("root_class", Operator.EQUALS, type);
		}
		if (attributes != null)
		{
			for (Map.Entry<String, Object> attribute : attributes.entrySet())
			{
				queryNode.property(attribute.getKey(), Operator.EQUALS, attribute.getValue());
			}
		}
		queryProperties(queryNode, properties);
		return m_topologyQueryService.executeQuery(queryDefinition).getCIsByName(CI_NODE);
	}

	public Collection<TopologyCI> queryCisById(Collection<String> ids)
	{
		QueryDefinition queryDefinition = createQueryDefinition("Get CIs by id");
		QueryNode queryNode = queryDefinition.addNode(CI_NODE).ofConfigurationItemType().withIdsFromStrings(ids);
		queryProperties(queryNode, null);
		return m_topologyQueryService.executeQuery(queryDefinition).getCIsByName(CI_NODE);
	}

	/**
	 * @return the CI, or null if there is none with the id
	 */
	public TopologyCI queryCiById(String id)
	{
		return first(queryCisById(Collections.singleton(id)));
	}

	/**
	 * @return the CI whose global_id property is the given one, or null if there is none
	 */
	public TopologyCI queryCiByGlobalId(String globalId)
	{
		QueryDefinition queryDefinition = createQueryDefinition("Get CI by global id");
		QueryNode queryNode = queryDefinition.addNode(CI_NODE).ofConfigurationItemType();
		queryNode.property("global_id", Operator.EQUALS, globalId);
		queryProperties(queryNode, null);
		return first(m_topologyQueryService.executeQuery(queryDefinition).getCIsByName(CI_NODE));
	}

	/**
	 * The hosts whose primary_dns_name is the given name.
	 */
	public Collection<TopologyCI> queryHostCiByDns(String dnsName)
	{
		QueryDefinition queryDefinition = createQueryDefinition("Get hosts by DNS name");
		QueryNode queryNode = queryDefinition.addNode(CI_NODE).ofType(HOST_TYPE);
		queryNode.property("primary_dns_name", Operator.EQUALS, dnsName);
		queryProperties(queryNode, null);
		return m_topologyQueryService.executeQuery(queryDefinition).getCIsByName(CI_NODE);
	}

	/**
	 * The given CIs, the CIs with a relation to or from one of them, and the ip_address CIs of the
	 * hosts among those, together with these relations.
	 */
	public Topology queryNeighborhoodById(Collection<String> ids)
	{
		QueryDefinition queryDefinition = createQueryDefinition("Get neighborhood of CIs");
		QueryNode ciNode = queryDefinition.addNode(CI_NODE).ofConfigurationItemType().withIdsFromStrings(ids);
		QueryNode neighborNode = queryDefinition.addNode("Neighbor").ofConfigurationItemType();
		QueryNode ipNode = queryDefinition.addNode("IP").ofType("ip_address");
		queryProperties(ciNode, null);
		queryProperties(neighborNode, null);
		queryProperties(ipNode, null);
		DirectLink toNeighbor = ciNode.linkedTo(neighborNode);
		DirectLink fromNeighbor = ciNode.linkedFrom(neighborNode);
		neighborNode.linkedTo(ipNode);

		// A given CI is kept without neighbors; a neighbor needs a relation to or from one of them.
		LinkConditionBuilder ciConditions = ciNode.linksConditionsBuilder();
		ciNode.withQueryLinkConditions(ciConditions.link(toNeighbor, 0, -1).or(ciConditions.link(fromNeighbor, 0, -1)));
		LinkConditionBuilder neighborConditions = neighborNode.linksConditionsBuilder();
		neighborNode.withQueryLinkConditions(neighborConditions.link(toNeighbor, 1, -1).or(neighborConditions.link(fromNeighbor, 1, -1)));
		return m_topologyQueryService.executeQuery(queryDefinition);
	}

	/**
	 * @return the CI itself if its type is a host type; else the host it belongs to over one or
	 *         more composition relations; null if there is none
	 */
	public TopologyCI findHostInHierachy(String type, String id)
	{
		if (m_typeManager.isOfTypeOrDerived(type, HOST_TYPE))
		{
			return queryCiById(id);
		}
		QueryDefinition queryDefinition = createQueryDefinition("Find host of CI");
		QueryNode hostNode = queryDefinition.addNode("Host").ofType(HOST_TYPE);
		queryProperties(hostNode, null);
		QueryNode ciNode = queryDefinition.addNode(CI_NODE).ofType(type).withIdsFromStrings(id).invisible();
		hostNode.indirectlyLinkedTo(ciNode).withStep().fromConfigurationItemType().toConfigurationItemType().alongTheLink("composition");
		return first(m_topologyQueryService.executeQuery(queryDefinition).getCIsByName("Host"));
	}

	/**
	 * Deploys a content package file to the CMDB.
	 *
	 * @return false if the file is missing, unreadable, or holds nothing to deploy
	 */
	public boolean deployPackage(File file)
	{
		if (!file.isFile())
		{
			return false;
		}
		try
		{
			return m_service.deployPackage(file);
		}
		catch (IOException e)
		{
			s_log.error(e, "Could not deploy package ", file);
			return false;
		}
	}

	private static void queryProperties(QueryNode queryNode, Set<String> properties)
	{
		if (properties == null)
		{
			queryNode.withPropertiesCarrierBehavior(PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE);
		}
		else
		{
			queryNode.queryProperties(properties.toArray(new String[properties.size()]));
		}
	}

	private static TopologyCI first(Collection<TopologyCI> cis)
	{
		Iterator<TopologyCI> iterator = cis.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}
}
