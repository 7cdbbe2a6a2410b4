package com.hp.opr.cmdb.api;

import com.hp.opr.platform.api.PlatformConstants;
import com.hp.ucmdb.api.UcmdbService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connection to the CMDB: one service per customer, opened on first use.
 */
public class UcmdbConnection
{
	private final Map<Integer, UcmdbService> m_services = new ConcurrentHashMap<Integer, UcmdbService>();

	/**
	 * @return the service of the default customer
	 */
	public UcmdbService getService()
	{
		return getService(PlatformConstants.DEFAULT_CUSTOMER_ID);
	}

	public UcmdbService getService(int customerId)
	{
		return m_services.computeIfAbsent(customerId, id -> new UcmdbService());
	}
}
