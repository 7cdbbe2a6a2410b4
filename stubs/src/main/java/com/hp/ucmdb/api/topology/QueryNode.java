// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a node of a query, the CIs it
// matches (class, ids, property conditions) and the properties it returns of them.
package com.hp.ucmdb.api.topology;

import com.hp.ucmdb.api.topology.indirectlink.IndirectLink;
import com.hp.ucmdb.api.types.UcmdbId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QueryNode
{
	/** The root class of all CI classes. */
	static final String CONFIGURATION_ITEM = "configuration_item";
	/** The qualifier of the key attributes in the class model. */
	static final String KEY_QUALIFIER = "KEY";

	private final QueryDefinition m_definition;
	private final String m_name;
	private String m_type;
	private Set<String> m_ids;
	private final List<Condition> m_conditions = new ArrayList<Condition>();
	private final Set<String> m_propertyNames = new LinkedHashSet<String>();
	private final Set<String> m_qualifiers = new LinkedHashSet<String>();
	private boolean m_allProperties;
	private boolean m_visible = true;
	private final List<QueryLink<?>> m_links = new ArrayList<QueryLink<?>>();
	private ConditionExpression<LinkConditionElement, LinkConditionOperand> m_linkConditions;

	record Condition(String name, Operator operator, Object value)
	{
	}

	QueryNode(QueryDefinition definition, String name)
	{
		m_definition = definition;
		m_name = name;
	}

	/**
	 * CIs of this class or a subclass match.
	 */
	public QueryNode ofType(String type)
	{
		m_type = type;
		return this;
	}

	public QueryNode ofConfigurationItemType()
	{
		return ofType(CONFIGURATION_ITEM);
	}

	public QueryNode withIds(UcmdbId... ids)
	{
		return withIds(Arrays.asList(ids));
	}

	/**
	 * Only CIs with these ids match; an empty collection matches none.
	 */
	public QueryNode withIds(Collection<UcmdbId> ids)
	{
		m_ids = new HashSet<String>();
		for (UcmdbId id : ids)
		{
			m_ids.add(id.getAsString());
		}
		return this;
	}

	public QueryNode withIdsFromStrings(String... ids)
	{
		return withIdsFromStrings(Arrays.asList(ids));
	}

	public QueryNode withIdsFromStrings(Collection<String> ids)
	{
		m_ids = new HashSet<String>(ids);
		return this;
	}

	/**
	 * All conditions of a node must hold.
	 */
	public QueryNode property(String name, Operator operator, Object value)
	{
		m_conditions.add(new Condition(name, operator, value));
		return this;
	}

	public QueryNode queryKeyProperties()
	{
		return queryPropertiesWithQualifier(KEY_QUALIFIER);
	}

	public QueryNode queryPropertiesWithQualifier(String qualifier)
	{
		m_qualifiers.add(qualifier);
		return this;
	}

	public QueryNode queryProperty(String name)
	{
		m_propertyNames.add(name);
		return this;
	}

	public QueryNode queryProperties(String... names)
	{
		m_propertyNames.addAll(Arrays.asList(names));
		return this;
	}

	public QueryNode withPropertiesCarrierBehavior(PropertiesCarrierBehavior behavior)
	{
		m_allProperties = behavior == PropertiesCarrierBehavior.ALL_BY_CONCRETE_TYPE;
		return this;
	}

	/**
	 * The node still constrains the query, but its CIs are left out of the result.
	 */
	public QueryNode invisible()
	{
		m_visible = false;
		return this;
	}

	/**
	 * A link from this node to the other: a relation from this node's CI to the other's.
	 */
	public DirectLink linkedTo(QueryNode other)
	{
		return new DirectLink(this, other);
	}

	public DirectLink linkedFrom(QueryNode other)
	{
		return new DirectLink(other, this);
	}

	/**
	 * A link from this node to the other over a path of relations, as the link's steps allow.
	 */
	public IndirectLink indirectlyLinkedTo(QueryNode other)
	{
		return new IndirectLink(this, other);
	}

	public LinkConditionBuilder linksConditionsBuilder()
	{
		return new LinkConditionBuilder(this);
	}

	/**
	 * Replaces the cardinalities of this node's side of its links by the given condition.
	 */
	public QueryNode withQueryLinkConditions(ConditionExpression<LinkConditionElement, LinkConditionOperand> conditions)
	{
		m_linkConditions = conditions;
		return this;
	}

	/**
	 * The links that start or end at this node.
	 */
	public Collection<QueryLink<?>> getQueryLinks()
	{
		return new ArrayList<QueryLink<?>>(m_links);
	}

	public String getName()
	{
		return m_name;
	}

	QueryDefinition getDefinition()
	{
		return m_definition;
	}

	void addLink(QueryLink<?> link)
	{
		m_links.add(link);
	}

	String getType()
	{
		return m_type;
	}

	Set<String> getIds()
	{
		return m_ids;
	}

	List<Condition> getConditions()
	{
		return m_conditions;
	}

	Set<String> getPropertyNames()
	{
		return m_propertyNames;
	}

	Set<String> getQualifiers()
	{
		return m_qualifiers;
	}

	boolean isAllProperties()
	{
		return m_allProperties;
	}

	boolean isVisible()
	{
		return m_visible;
	}

	ConditionExpression<LinkConditionElement, LinkConditionOperand> getLinkConditions()
	{
		return m_linkConditions;
	}
}
