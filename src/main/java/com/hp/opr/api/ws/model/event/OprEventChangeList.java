package com.hp.opr.api.ws.model.event;

import com.hp.opr.api.ws.model.OprResourceBase;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of event changes, as forwarded to a connected server in one request.
 */
@XmlRootElement(name = "event_change_list")
public class OprEventChangeList extends OprResourceBase {

    private static final long serialVersionUID = 4192629556676275729L;

    private final List<OprEventChange> m_eventChanges = new ArrayList<OprEventChange>();

    public OprEventChangeList() {
    }

    /**
     * @return the live list, never null
     */
    @XmlElement(name = "event_change")
    public List<OprEventChange> getEventChanges() {
        return m_eventChanges;
    }
}
