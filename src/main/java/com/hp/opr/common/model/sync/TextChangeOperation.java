/*
 * Replaces an event's title with the text given at construction when the EventUpdate template hook
 * runs. getText exposes that text.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

/**
 * Represents a title change operation.
 */
public class TextChangeOperation extends EventUpdate
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 8526552878584263270L;

    private final String m_messageText;

    /**
     * new title change operation
     */
    public TextChangeOperation(UUID id, String messageText, ForwardingInfoCollection serverList)
    {
        super(id, serverList);
        m_messageText = messageText;
    }

    @Override
    protected void updateEventTemplate(
            Event event, EventAccess access,
            EventHierarchyUtil eventHierarchyUtil)
    {
        // The stored text, null included, overwrites the title as-is; the store and hierarchy
        // helper are not used.
        event.setTitle(m_messageText);
    }

    public final String getText()
    {
        return m_messageText;
    }
}
