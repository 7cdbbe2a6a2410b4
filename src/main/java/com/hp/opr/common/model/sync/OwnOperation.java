package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

/**
 * This will set the user operation.
 * 
 * Own Operation only does something if no user is assigned to the event.
 */
public class OwnOperation extends EventUpdate {
    private static final long serialVersionUID = -9205190838638064220L;
    private final String m_omUser;

    /**
     * Creates a new assignment operation
     * 
     * @param id the id of the message to be acted on
     * @param omUser the user to whom this will be assigned
     * @param serverList servers to which this was forwarded.
     */
    public OwnOperation(UUID id, String omUser, ForwardingInfoCollection serverList) {
        super(id, serverList);
        this.m_omUser = omUser;
    }

    @Override
    protected void updateEventTemplate(Event messageTemplate, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {
        // Assigns only when no user id is set (0 or negative). An existing assignment leaves the
        // event untouched, and nothing is propagated.
        long existingAssignedUserId = messageTemplate.getAssignedUserId();
        if (existingAssignedUserId <= 0) {
            messageTemplate.setOmUser(m_omUser);
            // Whenever the OM user is set, both the group id and the user id are reset to -1.
            messageTemplate.setAssignedGroupId(-1L);
            messageTemplate.setAssignedUserId(-1);

            eventHierarchyUtil.propagateStateAndAssignment(messageTemplate, eventAccess);
        }

    }

}
