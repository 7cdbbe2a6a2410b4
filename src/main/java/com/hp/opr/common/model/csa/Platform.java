/*
 * A serializable description of a machine: OS code, a three-part version and a CPU code, all
 * stored as plain ints that default to 0. The object getters turn the codes into OSType and
 * CpuType instances, and toString combines them.
 */
package com.hp.opr.common.model.csa;

import java.io.Serializable;

public class Platform implements Serializable
{
	private static final long serialVersionUID = -6634659067690084273L;

	private int m_osType = 0;

	/**
	 * The Vers1, Vers2 and Vers3 accessors read and write m_major, m_minor and m_subMinor, in that
	 * order.
	 */
	private int m_major = 0;// Version

	private int m_minor = 0;// Version

	private int m_subMinor = 0;// Version

	private int m_cpuType = 0;

	public int getOsType()
	{
		return m_osType;
	}

	public void setOsType(int osType)
	{
		m_osType = osType;
	}

	public int getVers1()
	{
		return m_major;
	}

	public void setVers1(int vers)
	{
		m_major = vers;
	}

	public int getVers2()
	{
		return m_minor;
	}

	public void setVers2(int vers)
	{
		m_minor = vers;
	}

	public int getVers3()
	{
		return m_subMinor;
	}

	public void setVers3(int vers)
	{
		m_subMinor = vers;
	}

	public CpuType getCpuTypeObject()
	{
		return CpuType.valueOf(m_cpuType);
	}

	public OSType getOSTypeObject()
	{
		// An OS code with no registered OSType, including the default 0, yields OSType.UNKNOWN.
		return OSType.valueOf(m_osType);
	}

	public int getCpuType()
	{
		return m_cpuType;
	}

	public void setCpuType(int cpuType)
	{
		m_cpuType = cpuType;
	}

	@Override
	public String toString()
	{
		// With OS code 3 and version fields 2, 6 and 18, this produces "OS: Linux Version: 2.6.18
		// CPU: " followed by the text of the CpuType.
		return "OS: " + getOSTypeObject().toString() + " Version: " + m_major + "." + m_minor + "." + m_subMinor + " CPU: " + getCpuTypeObject().toString();
	}

}
