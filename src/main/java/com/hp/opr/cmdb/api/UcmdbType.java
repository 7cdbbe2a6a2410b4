package com.hp.opr.cmdb.api;

/**
 * A CI type of the class model, with its base type.
 */
public class UcmdbType
{
	private final String m_name;
	private final String m_displayName;
	private final UcmdbType m_baseType;

	/**
	 * A type without a base type.
	 */
	public UcmdbType(String name, String displayName)
	{
		this(name, displayName, null);
	}

	UcmdbType(String name, String displayName, UcmdbType baseType)
	{
		m_name = name;
		m_displayName = displayName;
		m_baseType = baseType;
	}

	public String getName()
	{
		return m_name;
	}

	public String getDisplayName()
	{
		return m_displayName;
	}

	/**
	 * @return the base type, null at the root
	 */
	public UcmdbType getBaseType()
	{
		return m_baseType;
	}

	/**
	 * @return true if this type or one of its base types has the name of the given type
	 */
	public boolean isDerived(UcmdbType base)
	{
		for (UcmdbType type = this; type != null; type = type.m_baseType)
		{
			if (type.m_name.equals(base.m_name))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString()
	{
		return m_name;
	}
}
