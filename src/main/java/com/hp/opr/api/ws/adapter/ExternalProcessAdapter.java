package com.hp.opr.api.ws.adapter;

/**
 * An integration adapter that forwards events to an external system and receives the changes made
 * there. The adapters' log output is written under this type's name.
 */
public interface ExternalProcessAdapter {
}
