// Stands in for the CMDB Java client API (com.hp.ucmdb.api): an attribute of a CI class, with its
// value and qualifiers.
package com.hp.ucmdb.api.classmodel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Attribute
{
	private final String m_name;
	private final Object m_value;
	private final Set<String> m_qualifiers;

	Attribute(String name, Object value, String... qualifiers)
	{
		m_name = name;
		m_value = value;
		m_qualifiers = new HashSet<String>(Arrays.asList(qualifiers));
	}

	public String getName()
	{
		return m_name;
	}

	public Object getValue()
	{
		return m_value;
	}

	public boolean hasQualifier(String qualifier)
	{
		return m_qualifiers.contains(qualifier);
	}
}
