/*
 * Each installation kind is one shared instance, registered by its integer code in a static map
 * when the class initializes. valueOf turns a stored code back into that instance and throws for a
 * code that was never registered.
 */
package com.hp.opr.common.model.csa;

import java.util.HashMap;
import java.util.Map;

public final class InstallationType
{
	/**
	 * This map is declared before the constants because static initializers run in textual order;
	 * each constructor call below puts into this map, which would still be null if the map were
	 * declared after them.
	 */
	private static final Map<Integer, InstallationType> ALL_INSTANCES = new HashMap<Integer, InstallationType>();

	public static final InstallationType AUTO = new InstallationType("Auto", 0);
	public static final InstallationType ALPHA = new InstallationType("Manual", 1);
	public static final InstallationType INSTALLATION_KEY = new InstallationType("InstallationKey", 2);
	public static final InstallationType UNKNOWN = new InstallationType("Unknown", 3);


	private final String m_name;
	private Integer m_code;

	private InstallationType(String name, Integer code)
	{
		m_name = name;
		ALL_INSTANCES.put(code, this);
		m_code = code;
	}

	/**
	 * Looks up by the code passed to the constructor, so valueOf(2) returns INSTALLATION_KEY and
	 * valueOf(7) throws IllegalArgumentException.
	 */
	public static InstallationType valueOf(Integer code)
	{
		InstallationType installationType = ALL_INSTANCES.get(code);
		if (installationType == null)
		{
			throw new IllegalArgumentException("no such Installation type: " + code);
		}

		return installationType;
	}

	@Override
	public String toString()
	{
		return m_name;
	}

	public void setCode(Integer code)
	{
		m_code = code;
	}

	public Integer getCode()
	{
		return m_code;
	}
}
