/*
 * Declares a source that supplies an EventPermissions object.
 */
package com.hp.opr.common.security;

public interface PermissionProvider {
	public EventPermissions getEventPermissions();
}
