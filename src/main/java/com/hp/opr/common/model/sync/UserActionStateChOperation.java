package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Action;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.util.api.logger.Logger;

import java.util.UUID;

/**
 * Represents a User Action State Change Operation.
 */
public class UserActionStateChOperation extends EventUpdate
{
    /**
     * serial version UID
     */
    private static final long serialVersionUID = -8882876973098509082L;

    /**
     * New Status to set the user action to.
     */
    private final EventActionFlag m_status;

    private static Logger s_log = Logger.get(UserActionStateChOperation.class);
    
    /**
     * Creates a new User Action State Change from the specified data.
     */
    public UserActionStateChOperation( 
            EventActionFlag status, 
            UUID id, 
            ForwardingInfoCollection serverList )
    {
        super( id, serverList );
        // Stored as given. Only the user action's status is changed when the operation is applied.
        m_status = status;
    }

    @Override
    protected void updateEventTemplate( Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil )
    {
        Action ua = event.getUserAction();
        // An event without a user action is only logged. No exception is raised, so the operation
        // completes without changing anything.
        if( ua == null )
        {
            s_log.error( "Could not update status of user action. User action is not available for this event" );
        }
        else
        {
            ua.setStatus( m_status );
        }

    }
    
    /**
     * Returns the new status of the User Action of this
     * UserActionStateChOperation
     *
     * @return The new status of the User Action of this
     *         UserActionStateChOperation.
     */
    public EventActionFlag getStatus()
    {
        return m_status;
    }

}
