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
 * Update operation for changing the state of the message
 */
public class StateChangeOperation extends EventUpdate {
    private static final long serialVersionUID = -6690791895512514651L;
    private static final Logger s_log = Logger.get(StateChangeOperation.class);

    private final LifecycleState m_state;

    /**
     * Construct the state change operation.
     * 
     * @param id the id of the message to be changed
     * @param state new lifecycle state of the message
     * @param serverList servers to which this was forwarded
     */
    public StateChangeOperation(UUID id, LifecycleState state, ForwardingInfoCollection serverList) {
        super(id, serverList);
        this.m_state = state;
    }

    @Override
    protected void updateEventTemplate(Event messageTemplate, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {

        // The new state is set only after this switch, so the checks below still see the event's
        // previous state.
        switch (m_state) {

            case OPEN:
            case IN_PROGRESS:

                LifecycleState existingLifecycleState = messageTemplate.getState();
                // The event only counts as reopened when its current state is RESOLVED or CLOSED.
                boolean eventAlreadyResolvedOrClosed = (existingLifecycleState == LifecycleState.RESOLVED)
                        || (existingLifecycleState == LifecycleState.CLOSED);

                EventReference causeRef = messageTemplate.getCause();
                Event cause = null;
                if (causeRef != null) {
                    cause = getEvent(causeRef.getId());
                }
                boolean causeAlreadyResolvedOrClosed = false;
                // The cause's state is read only when the event itself was already resolved or
                // closed.
                if ((cause != null) && eventAlreadyResolvedOrClosed) {
                    LifecycleState causeLifecycleState = cause.getState();
                    causeAlreadyResolvedOrClosed = (causeLifecycleState == LifecycleState.RESOLVED)
                            || (causeLifecycleState == LifecycleState.CLOSED);
                }
                // unrelate from cause
                // if it was resolved or closed before and cause also resolved or closed
                if (eventAlreadyResolvedOrClosed && causeAlreadyResolvedOrClosed) {
                    // unrelateEvent registers the server list under the event id before
                    // unrelating, and swallows a store failure.
                    s_log.debug("un-relating reopened symptom from resolved or closed cause");
                    unrelateEvent(messageTemplate);
                }
                break;
            case CLOSED:
                // Closing clears both the group assignment and the user assignment.
                messageTemplate.setAssignedGroupId(-1L);
                messageTemplate.setAssignedUserId(-1);
                break;

            // Other states need no preparation; they are only set and propagated.
            default:
                break;
        }

        // update the event state
        messageTemplate.setState(this.m_state);

        // Propagate state and assignment change through the event hierarchy
        eventHierarchyUtil.propagateStateAndAssignment(messageTemplate, eventAccess);
    }

    public LifecycleState getState() {
        return m_state;
    }
}
