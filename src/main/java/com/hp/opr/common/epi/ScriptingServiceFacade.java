/*
 * Single type joining EpiProcessingInterface processing with RemoteEventListener callbacks, adding
 * no methods.
 */
package com.hp.opr.common.epi;

import com.hp.opr.common.store.event.RemoteEventListener;

public interface ScriptingServiceFacade extends EpiProcessingInterface, RemoteEventListener {

}
