// Stands in for the CMDB Java client API (com.hp.ucmdb.api): makes CIs that are not stored yet,
// and turns the byte form of an id back into an id.
package com.hp.ucmdb.api.topology;

import com.hp.ucmdb.api.types.CI;
import com.hp.ucmdb.api.types.UcmdbId;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;

public class TopologyUpdateFactory
{
	private static final SecureRandom s_random = new SecureRandom();

	public TopologyUpdateFactory()
	{
	}

	/**
	 * A CI of the type with a new id and no properties.
	 */
	public CI createCI(String type)
	{
		byte[] id = new byte[16];
		s_random.nextBytes(id);
		return new CI(new UcmdbId(HexFormat.of().formatHex(id)), type, new HashMap<String, Object>());
	}

	/**
	 * The id whose string form is the bytes in lower-case hex.
	 */
	public UcmdbId restoreCIIdFromBytes(byte[] bytes)
	{
		return new UcmdbId(HexFormat.of().formatHex(bytes));
	}
}
