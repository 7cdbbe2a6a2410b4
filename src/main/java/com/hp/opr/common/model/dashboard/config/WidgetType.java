/*
 * Kinds of dashboard widget; group configs always report GROUP.
 */
package com.hp.opr.common.model.dashboard.config;

public enum WidgetType
{
	PIE, OVERVIEW, SIMPLE_STATUS, STACK, HISTORY, GROUP
}
