/*
 * Adds one annotation to the event it references; the event id passed to the base class is taken
 * from the annotation's event reference.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Annotation;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;

public class AnnoAddOperation extends EventUpdate {
	
	private static final long serialVersionUID = -8277929919485651541L;

	private final Annotation m_annotation;

    
    /**
     * annotation must be non-null and have a non-null event reference, or the constructor throws
     * NullPointerException.
     */
    public AnnoAddOperation( Annotation annotation, ForwardingInfoCollection serverList) {
        super(annotation.getEventRef().getId(), serverList);
        m_annotation = annotation;
    }
    
    @Override
    protected void updateEventTemplate(final Event originalEvent, final EventAccess eventAccess, final EventHierarchyUtil eventHierarchyUtil) {
    	addAnnotation(m_annotation);
    }
    
}
