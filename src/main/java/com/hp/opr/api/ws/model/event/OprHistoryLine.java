package com.hp.opr.api.ws.model.event;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A line of the history of an event. It holds the same as a change of the event.
 */
@XmlRootElement(name = "history_line")
public class OprHistoryLine extends OprEventChange {

    private static final long serialVersionUID = 2325683205873948740L;

    public OprHistoryLine() {
    }
}
