/*
 * Serializable pair of one event and a collection of target UUIDs. newInstance does the same as
 * the constructor, and both keep the given references as they are.
 */
package com.hp.opr.common.jms;

import com.hp.opr.common.model.Event;

import java.io.Serializable;
import java.util.Collection;
import java.util.UUID;

public class ManualForwardEventObject implements Serializable {

	private static final long serialVersionUID = 3668808945262685784L;								
	private final Event m_event;
    private final Collection<UUID> m_targets;
    
    public ManualForwardEventObject(
    		Event event, 
    		Collection<UUID> targets){

    	m_event = event;
		m_targets = targets;
    }
    
    public static ManualForwardEventObject newInstance(Event event, Collection<UUID> targets) {
    	
    	return new ManualForwardEventObject(event, targets);
    }
    
    public Event getEvent() {
		return m_event;
	}
    
    public Collection <UUID> getTargets() {
    	return m_targets;
    }
}
