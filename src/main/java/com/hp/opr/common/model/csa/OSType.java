/*
 * Each operating-system kind is one shared instance, registered by its integer code in a static
 * map as the class initializes. valueOf maps any unregistered code to UNKNOWN instead of failing.
 */
package com.hp.opr.common.model.csa;

import java.util.HashMap;
import java.util.Map;

public final class OSType
{
	/**
	 * This map must come before the constants, since each constructor call adds to it during
	 * static initialization.
	 */
	public static final Map<Integer, OSType> ALL_INSTANCES = new HashMap<Integer, OSType>();

	public static final OSType UNKNOWN = new OSType("unknown", 0);
	public static final OSType AIX = new OSType("AIX", 1);
	public static final OSType HPUX = new OSType("HPUX", 2);
	public static final OSType LINUX = new OSType("Linux", 3);
	public static final OSType SOLARIS = new OSType("Solaris", 4);
	public static final OSType TRU64 = new OSType("Tru64", 5);
	public static final OSType WINDOWS = new OSType("Windows", 6);

	private final String m_name;
	private final int m_code;

	private OSType(String name, int code)
	{
		m_name = name;
		m_code = code;

		ALL_INSTANCES.put(code, this);
	}

	/**
	 * The int is boxed for the lookup, so valueOf(3) returns LINUX and an unlisted code such as 42
	 * returns UNKNOWN.
	 */
	public static OSType valueOf(int code)
	{
		OSType osType = ALL_INSTANCES.get(code);
		if (osType == null)
		{
			osType = UNKNOWN;
		}

		return osType;
	}

	public int getCode()
	{
		return m_code;
	}

	@Override
	public String toString()
	{
		return m_name;
	}
}
