/*
 * Wraps construction of a NewEventObject from an EventWithServerList and an optional target server
 * collection. The object is created entirely in the constructor and there are no with* methods, so
 * build only returns it.
 */
package com.hp.opr.common.model.builders;

import com.hp.opr.common.jms.NewEventObject;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.sync.ForwardingInfoCollection;

public class NewEventObjectBuilder implements Builder<NewEventObject> {

	private final NewEventObject m_newEventObj;

    /**
     * The single-argument form passes null as the target server list.
     */
    public NewEventObjectBuilder(EventWithServerList eventWithSL) {
        m_newEventObj = new NewEventObject(eventWithSL, null);
    }
    
    public NewEventObjectBuilder(
    		EventWithServerList eventWithSL, 
    		ForwardingInfoCollection targetServerList) {
        m_newEventObj = new NewEventObject(eventWithSL, targetServerList);
    }

    public static NewEventObjectBuilder newEventObject(EventWithServerList eventWithSL) {
        return new NewEventObjectBuilder(eventWithSL);
    }
    
    public static NewEventObjectBuilder newEventObject(
    		EventWithServerList eventWithSL,
    		ForwardingInfoCollection targetServerList) {
        return new NewEventObjectBuilder(eventWithSL, targetServerList);
    }

    @Override
    public NewEventObject build() {
        // Returns the same instance on every call.
        return m_newEventObj;
    }
}
