// Stands in for the CMDB Java client API (com.hp.ucmdb.api): how a property condition of a query
// node compares a CI's property value with the given value.
package com.hp.ucmdb.api.topology;

import java.util.Objects;

public enum Operator
{
	EQUALS, NOT_EQUALS;

	boolean holds(Object ciValue, Object value)
	{
		return (this == EQUALS) == Objects.equals(ciValue, value);
	}
}
