/*
 * Reopens an event after unacknowledgement. It sets the lifecycle state, clears the assignment,
 * records the OM user and then propagates state and assignment through the event hierarchy.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.util.UUID;

/**
 * Represents an Unacknowledge Operation.
 */
public class UnAcknowledgeOperation extends EventUpdate
{
    private static Logger s_log = Logger.get( UnAcknowledgeOperation.class );

    /**
     * serial version UID
     */
    private static final long serialVersionUID = 2494414909395556621L;

    private final String m_omUser;

    /**
     * Creates a new UnAcknowledgeOperation from the specified data.
     */
    public UnAcknowledgeOperation(UUID id, String omUser, ForwardingInfoCollection serverList)
    {
        super(id, serverList);
        m_omUser = omUser;
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil)
    {
        // OPEN is used unless a live cause event supplies another state.
        LifecycleState targetState = LifecycleState.OPEN;

        //  We need to check if the symptom corresponds to a resolved event.
        EventReference parentRef = event.getCause();
        Event parent = null;
        if( parentRef != null )
        {
            // A cause reference whose event is not found is treated like having no cause.
            parent = getEvent( parentRef.getId() );
        }
        if( parent != null )
        {
            LifecycleState parentState = parent.getState();
            // A symptom of a RESOLVED or CLOSED cause is unrelated from it and reopened as OPEN;
            // any other cause state is copied, e.g. a cause in IN_PROGRESS gives IN_PROGRESS.
            if( parentState == LifecycleState.RESOLVED || parentState == LifecycleState.CLOSED ) {
                s_log.debug( "unrelating reopened symptom from resolved or closed cause" );
                unrelateEvent(event);
            } else {
                // copy state from parent
                targetState = parent.getState();
            }
        }
        event.setState(targetState);

        event.setOmUser(m_omUser);
        // Group and user ids of -1 clear the assignment.
        event.setAssignedGroupId(-1L);
        event.setAssignedUserId(-1);
        // Runs last, so the final state and cleared assignment are what get propagated.
        eventHierarchyUtil.propagateStateAndAssignment(event, access);
    }

}
