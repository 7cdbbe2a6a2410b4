// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a class of the class model, with its
// parent, children and attributes.
package com.hp.ucmdb.api.classmodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClassDefinition
{
	private final String m_name;
	private final ClassDefinition m_parent;
	private final String m_displayName;
	private final String m_description;
	private final Map<String, Attribute> m_attributes = new LinkedHashMap<String, Attribute>();
	private final List<ClassDefinition> m_children = new ArrayList<ClassDefinition>();

	ClassDefinition(String name, ClassDefinition parent, String displayName, String description)
	{
		m_name = name;
		m_parent = parent;
		m_displayName = displayName;
		m_description = description;
		if (parent != null)
		{
			parent.m_children.add(this);
		}
	}

	public String getName()
	{
		return m_name;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	public String getDescription()
	{
		return m_description;
	}

	/**
	 * Null at a root class.
	 */
	public String getParentClassName()
	{
		return m_parent == null ? null : m_parent.getName();
	}

	public Collection<ClassDefinition> getChildClasses()
	{
		return new ArrayList<ClassDefinition>(m_children);
	}

	/**
	 * Declares an attribute of this class and its subclasses. The value is the attribute's value
	 * for the class (for example the icon of the class).
	 */
	public ClassDefinition addAttribute(String name, Object value, String... qualifiers)
	{
		m_attributes.put(name, new Attribute(name, value, qualifiers));
		return this;
	}

	/**
	 * Looks in this class first, then up the parents; null if no class declares the name.
	 */
	public Attribute getAttribute(String name)
	{
		Attribute attribute = m_attributes.get(name);
		if (attribute == null && m_parent != null)
		{
			attribute = m_parent.getAttribute(name);
		}
		return attribute;
	}

	/**
	 * The names of the attributes of this class and its parents that carry the qualifier.
	 */
	public Collection<String> getAttributeNamesWithQualifier(String qualifier)
	{
		Collection<String> names = m_parent == null ? new ArrayList<String>() : m_parent.getAttributeNamesWithQualifier(qualifier);
		for (Attribute attribute : m_attributes.values())
		{
			if (attribute.hasQualifier(qualifier) && !names.contains(attribute.getName()))
			{
				names.add(attribute.getName());
			}
		}
		return names;
	}
}
