package com.hp.opr.api.ws.model.event;

import com.hp.opr.api.ws.model.OprResourceBase;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of events, as sent to and returned by the event services.
 */
@XmlRootElement(name = "event_list")
public class OprEventList extends OprResourceBase {

    private static final long serialVersionUID = -1723108886567867520L;

    private final List<OprEvent> m_eventList = new ArrayList<OprEvent>();

    public OprEventList() {
    }

    /**
     * @return the live list, never null
     */
    @XmlElement(name = "event")
    public List<OprEvent> getEventList() {
        return m_eventList;
    }
}
