package com.hp.opr.cmdb.api;

import com.hp.ucmdb.api.UcmdbService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connection to the CMDB: one service per customer, opened on first use.
 */
public class UcmdbConnection
{
	/** The customer of getService(); PlatformConstants.DEFAULT_CUSTOMER_ID. */
	private static final int s_defaultCustomerId = 1;

	private final Map<Integer, UcmdbService> m_services = new ConcurrentHashMap<Integer, UcmdbService>();

	/**
	 * @return the service of the default customer
	 */
	public UcmdbService getService()
	{
		return getService(s_defaultCustomerId);
	}

	public UcmdbService getService(int customerId)
	{
		return m_services.computeIfAbsent(customerId, id -> new UcmdbService());
	}
}
