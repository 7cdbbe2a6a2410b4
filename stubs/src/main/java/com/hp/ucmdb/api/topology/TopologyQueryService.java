// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the topology query service. It holds
// the CIs and relations in memory and evaluates query definitions against them.
package com.hp.ucmdb.api.topology;

import com.hp.ucmdb.api.UcmdbException;
import com.hp.ucmdb.api.classmodel.ClassDefinition;
import com.hp.ucmdb.api.classmodel.ClassModelService;
import com.hp.ucmdb.api.topology.indirectlink.IndirectLink;
import com.hp.ucmdb.api.topology.indirectlink.IndirectLinkStepToPart;
import com.hp.ucmdb.api.topology.notification.ModelEventsFilter;
import com.hp.ucmdb.api.topology.notification.ModelListener;
import com.hp.ucmdb.api.types.CI;
import com.hp.ucmdb.api.types.Property;
import com.hp.ucmdb.api.types.TopologyCI;
import com.hp.ucmdb.api.types.TopologyRelation;
import com.hp.ucmdb.api.types.UcmdbId;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TopologyQueryService
{
	/** A stored relation of the given class from end 1 to end 2. */
	private record Relation(String type, CI end1, CI end2)
	{
	}

	/** A model listener with the changes it is registered for. */
	private record Registration(ModelListener listener, ModelEventsFilter filter)
	{
	}

	private final ClassModelService m_classModel;
	private final TopologyQueryFactory m_factory = new TopologyQueryFactory();
	private final Map<String, CI> m_cis = new LinkedHashMap<String, CI>();
	private final Map<CI, List<Relation>> m_outgoing = new HashMap<CI, List<Relation>>();
	private final Map<String, Registration> m_listeners = new ConcurrentHashMap<String, Registration>();

	public TopologyQueryService(ClassModelService classModel)
	{
		m_classModel = classModel;
	}

	public TopologyQueryFactory getFactory()
	{
		return m_factory;
	}

	/**
	 * Stores a CI. Its "root_class" property is its type unless the properties give one.
	 */
	public synchronized CI addCI(String type, String id, Map<String, ?> properties)
	{
		if (m_cis.containsKey(id))
		{
			throw new UcmdbException("a CI with id " + id + " exists already");
		}
		Map<String, Object> values = new LinkedHashMap<String, Object>(properties);
		values.putIfAbsent("root_class", type);
		CI ci = new CI(new UcmdbId(id), type, values);
		m_cis.put(id, ci);
		m_outgoing.put(ci, new ArrayList<Relation>());
		return ci;
	}

	/**
	 * Stores a relation of the class between two stored CIs.
	 */
	public synchronized void addRelation(String type, String end1Id, String end2Id)
	{
		CI end1 = m_cis.get(end1Id);
		CI end2 = m_cis.get(end2Id);
		if (end1 == null || end2 == null)
		{
			throw new UcmdbException("unknown CI " + (end1 == null ? end1Id : end2Id));
		}
		m_outgoing.get(end1).add(new Relation(type, end1, end2));
	}

	/**
	 * The listener is only stored under a random id, and nothing in this stub ever calls it,
	 * whereas the real service delivers the model change events that pass the filter.
	 */
	public String registerModelListener(ModelListener listener, ModelEventsFilter filter)
	{
		String id = UUID.randomUUID().toString();
		m_listeners.put(id, new Registration(listener, filter));
		return id;
	}

	public void unregisterModelListener(String id)
	{
		m_listeners.remove(id);
	}

	/**
	 * Each node starts with the CIs of its class, ids and property conditions. Then CIs that fail
	 * their node's link cardinalities (or its link conditions) are dropped until none fails. The
	 * result holds the CIs left in the visible nodes and the relations that matched the links
	 * between them.
	 */
	public synchronized Topology executeQuery(QueryDefinition definition)
	{
		// The query is evaluated in memory, against only the CIs and relations added through this
		// stub, whereas the real client service sends the query to the CMDB server and returns the
		// server's answer.
		List<QueryNode> nodes = definition.getNodes();
		Map<QueryNode, Set<CI>> candidates = new HashMap<QueryNode, Set<CI>>();
		Set<QueryLink<?>> links = new LinkedHashSet<QueryLink<?>>();
		for (QueryNode node : nodes)
		{
			Set<CI> cis = new LinkedHashSet<CI>();
			for (CI ci : m_cis.values())
			{
				if (matchesNode(node, ci))
				{
					cis.add(ci);
				}
			}
			candidates.put(node, cis);
			links.addAll(node.getQueryLinks());
		}

		Map<QueryLink<?>, Map<CI, Map<CI, List<Relation>>>> matches;
		boolean changed;
		do
		{
			matches = new HashMap<QueryLink<?>, Map<CI, Map<CI, List<Relation>>>>();
			for (QueryLink<?> link : links)
			{
				matches.put(link, matchLink(link, candidates));
			}
			changed = false;
			for (QueryNode node : nodes)
			{
				final Map<QueryLink<?>, Map<CI, Map<CI, List<Relation>>>> current = matches;
				changed |= candidates.get(node).removeIf(ci -> !meetsLinks(node, ci, current));
			}
		}
		while (changed);

		return buildResult(nodes, links, candidates, matches);
	}

	private boolean matchesNode(QueryNode node, CI ci)
	{
		if (node.getType() != null && !m_classModel.isDerived(ci.getType(), node.getType()))
		{
			return false;
		}
		if (node.getIds() != null && !node.getIds().contains(ci.getId().getAsString()))
		{
			return false;
		}
		for (QueryNode.Condition condition : node.getConditions())
		{
			if (!condition.operator().holds(ci.getPropertyValue(condition.name()), condition.value()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * For each source candidate, the target candidates it reaches over the link, each with the
	 * relations that connect them (the path, for an indirect link).
	 */
	private Map<CI, Map<CI, List<Relation>>> matchLink(QueryLink<?> link, Map<QueryNode, Set<CI>> candidates)
	{
		Set<CI> targets = candidates.get(link.getTarget());
		if (targets == null)
		{
			throw new UcmdbException("the link leads to a node of another query");
		}
		Map<CI, Map<CI, List<Relation>>> result = new LinkedHashMap<CI, Map<CI, List<Relation>>>();
		for (CI source : candidates.get(link.getSource()))
		{
			Map<CI, List<Relation>> reached = link instanceof IndirectLink
				? followPaths((IndirectLink) link, source, targets)
				: followRelations((DirectLink) link, source, targets);
			if (!reached.isEmpty())
			{
				result.put(source, reached);
			}
		}
		return result;
	}

	private Map<CI, List<Relation>> followRelations(DirectLink link, CI source, Set<CI> targets)
	{
		Map<CI, List<Relation>> reached = new LinkedHashMap<CI, List<Relation>>();
		for (Relation relation : m_outgoing.get(source))
		{
			if (targets.contains(relation.end2()) && (link.getLinkType() == null || m_classModel.isDerived(relation.type(), link.getLinkType())))
			{
				reached.computeIfAbsent(relation.end2(), k -> new ArrayList<Relation>()).add(relation);
			}
		}
		return reached;
	}

	/**
	 * Breadth first from the source, so each CI is reached by a shortest path that fits the steps.
	 */
	private Map<CI, List<Relation>> followPaths(IndirectLink link, CI source, Set<CI> targets)
	{
		Map<CI, List<Relation>> reached = new LinkedHashMap<CI, List<Relation>>();
		Map<CI, Relation> reachedBy = new HashMap<CI, Relation>();
		Set<CI> visited = new HashSet<CI>(Collections.singleton(source));
		Deque<CI> frontier = new ArrayDeque<CI>(Collections.singleton(source));
		int maxSteps = link.getMaxSteps();
		for (int depth = 1; !frontier.isEmpty() && (maxSteps < 0 || depth <= maxSteps); depth++)
		{
			Deque<CI> next = new ArrayDeque<CI>();
			for (CI ci : frontier)
			{
				for (Relation relation : m_outgoing.get(ci))
				{
					CI end = relation.end2();
					if (!visited.contains(end) && fitsStep(link, relation))
					{
						visited.add(end);
						reachedBy.put(end, relation);
						next.add(end);
						if (depth >= link.getMinSteps() && targets.contains(end))
						{
							List<Relation> path = new ArrayList<Relation>();
							for (CI step = end; step != source; step = reachedBy.get(step).end1())
							{
								path.add(0, reachedBy.get(step));
							}
							reached.put(end, path);
						}
					}
				}
			}
			frontier = next;
		}
		return reached;
	}

	private boolean fitsStep(IndirectLink link, Relation relation)
	{
		for (IndirectLinkStepToPart step : link.getSteps())
		{
			if ((step.getLinkType() == null || m_classModel.isDerived(relation.type(), step.getLinkType()))
				&& (step.getFromType() == null || m_classModel.isDerived(relation.end1().getType(), step.getFromType()))
				&& (step.getToType() == null || m_classModel.isDerived(relation.end2().getType(), step.getToType()))
				&& step.getExcludedToTypes().stream().noneMatch(t -> m_classModel.isDerived(relation.end2().getType(), t)))
			{
				return true;
			}
		}
		return false;
	}

	private boolean meetsLinks(QueryNode node, CI ci, Map<QueryLink<?>, Map<CI, Map<CI, List<Relation>>>> matches)
	{
		if (node.getLinkConditions() != null)
		{
			return node.getLinkConditions().evaluate(e -> e.accepts(partners(e.getLink(), node, ci, matches)));
		}
		for (QueryLink<?> link : node.getQueryLinks())
		{
			if (!link.accepts(node, partners(link, node, ci, matches)))
			{
				return false;
			}
		}
		return true;
	}

	private static int partners(QueryLink<?> link, QueryNode node, CI ci, Map<QueryLink<?>, Map<CI, Map<CI, List<Relation>>>> matches)
	{
		Map<CI, Map<CI, List<Relation>>> linkMatches = matches.get(link);
		if (node == link.getSource())
		{
			Map<CI, List<Relation>> reached = linkMatches.get(ci);
			return reached == null ? 0 : reached.size();
		}
		int count = 0;
		for (Map<CI, List<Relation>> reached : linkMatches.values())
		{
			if (reached.containsKey(ci))
			{
				count++;
			}
		}
		return count;
	}

	private Topology buildResult(List<QueryNode> nodes, Set<QueryLink<?>> links, Map<QueryNode, Set<CI>> candidates,
								 Map<QueryLink<?>, Map<CI, Map<CI, List<Relation>>>> matches)
	{
		// the properties of each CI in the result, merged over the nodes that return it
		Map<CI, Map<String, Object>> properties = new LinkedHashMap<CI, Map<String, Object>>();
		for (QueryNode node : nodes)
		{
			if (node.isVisible())
			{
				for (CI ci : candidates.get(node))
				{
					selectProperties(node, ci, properties);
				}
			}
		}
		List<CI[]> relations = new ArrayList<CI[]>();
		Set<Object> seen = new HashSet<Object>();
		for (QueryLink<?> link : links)
		{
			if (!link.getSource().isVisible() || !link.getTarget().isVisible())
			{
				continue;
			}
			boolean path = link instanceof IndirectLink;
			boolean entirePath = path && ((IndirectLink) link).isShowEntirePath();
			for (Map.Entry<CI, Map<CI, List<Relation>>> bySource : matches.get(link).entrySet())
			{
				for (Map.Entry<CI, List<Relation>> byTarget : bySource.getValue().entrySet())
				{
					if (path && !entirePath)
					{
						if (seen.add(List.of(link, bySource.getKey(), byTarget.getKey())))
						{
							relations.add(new CI[] {bySource.getKey(), byTarget.getKey()});
						}
						continue;
					}
					for (Relation relation : byTarget.getValue())
					{
						if (seen.add(relation))
						{
							relations.add(new CI[] {relation.end1(), relation.end2()});
							selectProperties(link.getSource(), relation.end1(), properties);
							selectProperties(link.getSource(), relation.end2(), properties);
						}
					}
				}
			}
		}

		Map<CI, TopologyCI> results = new LinkedHashMap<CI, TopologyCI>();
		for (Map.Entry<CI, Map<String, Object>> entry : properties.entrySet())
		{
			CI ci = entry.getKey();
			results.put(ci, new TopologyCI(ci.getId(), ci.getType(), entry.getValue()));
		}
		for (CI[] relation : relations)
		{
			new TopologyRelation(results.get(relation[0]), results.get(relation[1]));
		}
		Topology topology = new Topology(results.values());
		for (QueryNode node : nodes)
		{
			if (node.isVisible())
			{
				for (CI ci : candidates.get(node))
				{
					topology.addNodeCI(node.getName(), results.get(ci));
				}
			}
		}
		return topology;
	}

	/**
	 * Adds the properties the node asks for to those already selected for the CI. A property the
	 * CI lacks is returned with a null value.
	 */
	private void selectProperties(QueryNode node, CI ci, Map<CI, Map<String, Object>> selected)
	{
		Map<String, Object> values = selected.computeIfAbsent(ci, k -> new LinkedHashMap<String, Object>());
		Collection<String> names = new LinkedHashSet<String>(node.getPropertyNames());
		if (node.isAllProperties())
		{
			for (Property property : ci.properties())
			{
				names.add(property.getName());
			}
		}
		ClassDefinition definition = m_classModel.getClassDefinition(ci.getType());
		if (definition != null)
		{
			for (String qualifier : node.getQualifiers())
			{
				names.addAll(definition.getAttributeNamesWithQualifier(qualifier));
			}
		}
		for (String name : names)
		{
			values.put(name, ci.getPropertyValue(name));
		}
	}
}
