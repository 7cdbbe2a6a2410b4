/*
 * String constants naming three script server kinds; the private constructor keeps the class from
 * being instantiated.
 */
package com.hp.opr.common.model.scriptingserver;

public final class ScriptServerType {

	public static final String EPI = "EPI";
	public static final String CUSTOM_ACTION = "CUSTOM_ACTION";
	public static final String FORWARDING = "FORWARDING";

	private ScriptServerType() {
		// do not instantiate this class
	}
}
