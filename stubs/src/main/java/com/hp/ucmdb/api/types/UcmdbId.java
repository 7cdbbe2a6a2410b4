// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the identifier of a CI.
package com.hp.ucmdb.api.types;

public class UcmdbId
{
	private final String m_id;

	public UcmdbId(String id)
	{
		if (id == null)
		{
			throw new IllegalArgumentException("id cannot be null");
		}
		m_id = id;
	}

	public String getAsString()
	{
		return m_id;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof UcmdbId && m_id.equals(((UcmdbId) other).m_id);
	}

	@Override
	public int hashCode()
	{
		return m_id.hashCode();
	}

	@Override
	public String toString()
	{
		return m_id;
	}
}
