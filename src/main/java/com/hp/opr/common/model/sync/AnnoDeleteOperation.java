/*
 * Deletes one annotation by id, registering the server list in ServerListThreadLocal under that id
 * before the delete call.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.event.ServerListThreadLocal;
import com.hp.opr.common.sync.ForwardingInfoCollection;

import java.util.UUID;

public class AnnoDeleteOperation extends EventUpdate {
    

    private static final long serialVersionUID = 4327898463596511542L;
    
    private final UUID m_annoId;
    private final ForwardingInfoCollection m_serverList;
        
    /**
     * eventId goes to the base class; the delete itself uses only annoId.
     */
    public AnnoDeleteOperation(final UUID annoId, final UUID eventId, final ForwardingInfoCollection serverList) {
        super(eventId, serverList);
        m_annoId = annoId;
        m_serverList = serverList;
        
    }

    @Override
    public void updateDB(EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {

        // The entry stays set after a successful delete.
        ServerListThreadLocal.set(m_annoId, m_serverList);
        try {        
            eventAccess.deleteAnnotation(m_annoId);
        } catch ( StoreAccessException e ) {
            ServerListThreadLocal.remove(m_annoId);
        }
    }
    
    @Override
    protected void updateEventTemplate(Event originalEvent, EventAccess eventAccess, EventHierarchyUtil eventHierarchyUtil) {
    	// Nothing to do here
    }

}
