/*
 * Creates or updates one annotation. updateDB looks up the owning event, then either adds the
 * annotation or copies its text, author and creation time onto the stored copy. Before the store
 * is touched, the server list is registered in ServerListThreadLocal under the annotation id.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.event.ServerListThreadLocal;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class AnnoChangeOperation extends EventUpdate {
    
    private static final long serialVersionUID = 2838164299331712825L;
    
    private final Annotation m_annotation;
    private final ForwardingInfoCollection m_serverList;
        
    public AnnoChangeOperation(final Annotation annotation, final ForwardingInfoCollection serverList) {
        super(annotation.getEventReference(), serverList);
        m_annotation = annotation;
        m_serverList = serverList;
        
    }


    @Override
    public void updateDB(EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {

        m_eventAccess = eventAccess;
        final Event event = eventAccess.getEvent(m_annotation.getEventRef().getId());

        // A missing event ends the update silently, before any thread-local entry is set.
        if (event == null) { return; }

        final UUID annoId = m_annotation.getId();

        // Set before any store call. It is removed only when a StoreAccessException occurs, and
        // that exception is then rethrown.
        ServerListThreadLocal.set(annoId, m_serverList);
        try {
            final Annotation annoFromDb = eventAccess.getAnnotation(annoId);
            
            // No stored annotation with this id means the annotation is new, so it is added rather
            // than updated.
            if (annoFromDb == null) {
                addAnnotation(m_annotation);
            } else {
                annoFromDb.setText(m_annotation.getText());
                annoFromDb.setAuthor(m_annotation.getAuthor());
                annoFromDb.setTimeCreated(m_annotation.getTimeCreated());
                eventAccess.updateAnnotation(annoFromDb);
            }
        } catch (StoreAccessException e) {
            ServerListThreadLocal.remove(annoId);
            throw e;
        }
    }
    
    /**
     * Empty; this class's updateDB does not call it.
     */
    @Override
    protected void updateEventTemplate(Event originalEvent, EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
    	// Nothing to do here
    }
    
    public Annotation getAnnotation() {
        return m_annotation;
    }
}
