// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a step of an indirect link, a
// relation class with the classes its two ends must be of (and the classes its end may not be).
package com.hp.ucmdb.api.topology.indirectlink;

import java.util.ArrayList;
import java.util.List;

public class IndirectLinkStepToPart
{
	private static final String CONFIGURATION_ITEM = "configuration_item";

	private String m_fromType;
	private String m_toType;
	private String m_linkType;
	private final ComplexTypeConditionsSet m_conditions = new ComplexTypeConditionsSet();

	IndirectLinkStepToPart()
	{
	}

	public IndirectLinkStepToPart from(String type)
	{
		m_fromType = type;
		return this;
	}

	public IndirectLinkStepToPart fromConfigurationItemType()
	{
		return from(CONFIGURATION_ITEM);
	}

	public IndirectLinkStepToPart to(String type)
	{
		m_toType = type;
		return this;
	}

	public IndirectLinkStepToPart toConfigurationItemType()
	{
		return to(CONFIGURATION_ITEM);
	}

	public IndirectLinkStepToPart alongTheLink(String linkType)
	{
		m_linkType = linkType;
		return this;
	}

	/**
	 * Conditions on the end CI of the step.
	 */
	public ComplexTypeConditionsSet complexTypeConditionsSet()
	{
		return m_conditions;
	}

	public String getFromType()
	{
		return m_fromType;
	}

	public String getToType()
	{
		return m_toType;
	}

	public String getLinkType()
	{
		return m_linkType;
	}

	/**
	 * The classes (with their subclasses) the end CI of the step may not be of.
	 */
	public List<String> getExcludedToTypes()
	{
		List<String> types = new ArrayList<String>();
		for (ComplexTypeCondition condition : m_conditions.m_conditions)
		{
			types.addAll(condition.m_withoutTypes);
		}
		return types;
	}

	public static class ComplexTypeConditionsSet
	{
		private final List<ComplexTypeCondition> m_conditions = new ArrayList<ComplexTypeCondition>();

		public ComplexTypeCondition addComplexTypeCondition()
		{
			ComplexTypeCondition condition = new ComplexTypeCondition();
			m_conditions.add(condition);
			return condition;
		}
	}

	public static class ComplexTypeCondition
	{
		private final List<String> m_withoutTypes = new ArrayList<String>();

		public ComplexTypeCondition withoutType(String type)
		{
			m_withoutTypes.add(type);
			return this;
		}
	}
}
