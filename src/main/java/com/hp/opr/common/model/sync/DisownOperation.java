/*
 * Clears the event's owner and assignments, then pushes the change to its symptoms.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class DisownOperation extends EventUpdate {

    private static final long serialVersionUID = 3913976600053405099L;
    
    public DisownOperation(UUID id, ForwardingInfoCollection serverList) {
        super(id, serverList);
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil) {
        event.setOmUser(null);
        // Group and user are reset with -1 rather than null, unlike the OM user.
        event.setAssignedGroupId(-1L);
        event.setAssignedUserId(-1);

        // Runs after all three fields are reset so the symptoms get the cleared assignment.
        eventHierarchyUtil.propagateStateAndAssignment(event, access);
    }

}
