/*
 * Registers or removes a repository change listener for one customer id, each call returning a
 * boolean.
 */
package com.hp.opr.common.indicator;

import com.mercury.topaz.bac.repositories.backend.impl.IRepositoryChangeListener;

public interface IndicatorRepoChangeProvider {
	public boolean registerChangeListener(IRepositoryChangeListener listener, Integer customerId);
	public boolean unregisterChangeListener(IRepositoryChangeListener listener, Integer customerId);
}
