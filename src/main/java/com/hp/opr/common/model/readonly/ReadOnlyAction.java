/*
 * Read-only view of an event action, returned by getUserAction and getAutoAction of ReadOnlyEvent.
 */
package com.hp.opr.common.model.readonly;

import com.hp.opr.common.model.EventActionFlag;

public interface ReadOnlyAction {

    ReadOnlyNodeInfo getNode();

    String getCall();

    EventActionFlag getStatus();

    boolean isAddAnnotation();

    boolean isWillResolve();

}
