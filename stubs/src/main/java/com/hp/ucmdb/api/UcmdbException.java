// Stands in for the CMDB Java client API (com.hp.ucmdb.api): the unchecked error of the client.
package com.hp.ucmdb.api;

public class UcmdbException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public UcmdbException(String message)
	{
		super(message);
	}
}
