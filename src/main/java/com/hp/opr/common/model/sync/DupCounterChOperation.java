/*
 * Sets an absolute duplicate count on the event, together with a received time taken when the
 * operation is built.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.Date;
import java.util.UUID;

public class DupCounterChOperation extends EventUpdate {
    
    private static final long serialVersionUID = 4181630843367864458L;
    
    private final int m_numOfDuplicates;
    private final Date m_received;

    public DupCounterChOperation(UUID id, int numOfDuplicates, ForwardingInfoCollection serverList) {
        
        super(id, serverList);
        
        m_numOfDuplicates = numOfDuplicates;
        // Captured at construction, so applying the operation later or elsewhere still stamps the
        // creation time.
        m_received = new Date();
    }

    @Override
    protected void updateEventTemplate(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil) {
        
        // Replaces the count rather than adding to it. For example, 5 becomes the count even if
        // the event already had 7.
        event.setDuplicateCount(m_numOfDuplicates);
        event.setTimeReceived(m_received);
    }

    public int getDupCounter() {
        return m_numOfDuplicates;
    }

}
