package com.hp.opr.api.scripting;

/**
 * The server that an event's control was transferred to, as a script sees it.
 */
public interface ControllingServerInfo {
}
