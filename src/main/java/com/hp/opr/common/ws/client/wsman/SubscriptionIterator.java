/*
 * Pull-based event subscription cursor: fetch items with or without retry, renew, and unsubscribe.
 */
package com.hp.opr.common.ws.client.wsman;

import com.sun.ws.management.server.EnumerationItem;

public interface SubscriptionIterator
{
	public boolean isFiltered();
	public boolean hasNext();
	public boolean renew();
	public boolean unsubscribe();
	public EnumerationItem next();
	public EnumerationItem nextNoRetry();
}
