// Stands in for the CMDB Java client API (com.hp.ucmdb.api): a named CI property; its type follows
// from the Java type of its value.
package com.hp.ucmdb.api.types;

import java.util.Collection;
import java.util.Date;

public class Property
{
	public enum Type
	{
		STRING, BOOLEAN, INTEGER, LONG, FLOAT, DOUBLE, DATE, ENUM, BYTES, INTEGER_LIST, STRING_LIST, LIST
	}

	private final String m_name;
	private final Object m_value;

	public Property(String name, Object value)
	{
		m_name = name;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public Object getValue()
	{
		return m_value;
	}

	/**
	 * A null value reads as STRING; a collection is a STRING_LIST or INTEGER_LIST when all its
	 * elements are of that kind, else a LIST.
	 */
	public Type getType()
	{
		return typeOf(m_value);
	}

	public static Type typeOf(Object value)
	{
		if (value == null || value instanceof String)
		{
			return Type.STRING;
		}
		if (value instanceof Boolean)
		{
			return Type.BOOLEAN;
		}
		if (value instanceof Integer)
		{
			return Type.INTEGER;
		}
		if (value instanceof Long)
		{
			return Type.LONG;
		}
		if (value instanceof Float)
		{
			return Type.FLOAT;
		}
		if (value instanceof Double)
		{
			return Type.DOUBLE;
		}
		if (value instanceof Date)
		{
			return Type.DATE;
		}
		if (value instanceof Enum)
		{
			return Type.ENUM;
		}
		if (value instanceof byte[])
		{
			return Type.BYTES;
		}
		if (value instanceof Collection)
		{
			Collection<?> values = (Collection<?>) value;
			if (!values.isEmpty() && values.stream().allMatch(v -> v instanceof String))
			{
				return Type.STRING_LIST;
			}
			if (!values.isEmpty() && values.stream().allMatch(v -> v instanceof Integer))
			{
				return Type.INTEGER_LIST;
			}
			return Type.LIST;
		}
		throw new IllegalArgumentException("unsupported property value type " + value.getClass().getName());
	}

	@Override
	public String toString()
	{
		return m_name + "=" + m_value;
	}
}
