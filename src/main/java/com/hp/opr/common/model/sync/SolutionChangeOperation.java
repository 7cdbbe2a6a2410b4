package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

/**
 * Update operation that sets the Solution
 */
public class SolutionChangeOperation extends EventUpdate {
    private static final long serialVersionUID = 1211133022037082410L;
    private final String m_solutionText;

    /**
     * Constructs the object to set the Solution
     * 
     * @param id the event to update
     * @param solutionText the solution text to set
     * @param serverList servers to which this was forwarded
     */
    public SolutionChangeOperation(UUID id, String solutionText, ForwardingInfoCollection serverList) {
        // Single-event mode: updateDB loads this one event, sets the text and saves it.
        super(id, serverList);
        m_solutionText = solutionText;
    }

    @Override
    protected void updateEventTemplate(Event messageTemplate, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {

        // The text is set as given, without checks, and nothing is propagated through the
        // hierarchy.
        messageTemplate.setSolution(m_solutionText);

    }

    public final String getText() {
        return m_solutionText;
    }
}
