// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a configuration item with its
// type, id and properties.
package com.hp.ucmdb.api.types;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CI
{
	private final UcmdbId m_id;
	private final String m_type;
	private final Map<String, Object> m_properties = new LinkedHashMap<String, Object>();

	public CI(UcmdbId id, String type, Map<String, ?> properties)
	{
		m_id = id;
		m_type = type;
		for (Map.Entry<String, ?> entry : properties.entrySet())
		{
			// checks that the value has a property type
			Property.typeOf(entry.getValue());
			m_properties.put(entry.getKey(), entry.getValue());
		}
	}

	public UcmdbId getId()
	{
		return m_id;
	}

	public String getType()
	{
		return m_type;
	}

	/**
	 * Returns null when the CI does not carry the property.
	 */
	public Property getProperty(String name)
	{
		return m_properties.containsKey(name) ? new Property(name, m_properties.get(name)) : null;
	}

	public Object getPropertyValue(String name)
	{
		return m_properties.get(name);
	}

	public Collection<Property> properties()
	{
		Collection<Property> result = new ArrayList<Property>();
		for (Map.Entry<String, Object> entry : m_properties.entrySet())
		{
			result.add(new Property(entry.getKey(), entry.getValue()));
		}
		return result;
	}

	@Override
	public String toString()
	{
		return m_type + "[" + m_id + "]";
	}
}
