/*
 * Callbacks that receive a dashboard configuration after it is created, updated or deleted in the
 * store. DashboardProviderImpl catches and logs an exception from any one listener and still
 * notifies the remaining listeners.
 */
package com.hp.opr.common.model.dashboard.access;

import com.hp.opr.common.model.dashboard.config.DashboardViewConfig;

public interface DashboardConfigUpdateListener
{
	public void created(DashboardViewConfig config) throws Exception;

	public void updated(DashboardViewConfig config) throws Exception;

	public void deleted(DashboardViewConfig config) throws Exception;

}
