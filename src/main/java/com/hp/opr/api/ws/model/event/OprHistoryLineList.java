/*
 * Wraps the history lines of an event in a history_line_list root element, writing each line as a
 * repeated history_line element.
 */
package com.hp.opr.api.ws.model.event;

import com.hp.opr.api.ws.model.OprResourceBase;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The history lines of an event.
 */
@XmlRootElement(name = "history_line_list")
public class OprHistoryLineList extends OprResourceBase {

    private static final long serialVersionUID = 2558423505738311368L;

    /**
     * Final and created up front with no setter, so callers fill the list through the getter and
     * it is never replaced.
     */
    private final List<OprHistoryLine> m_historyLines = new ArrayList<OprHistoryLine>();

    public OprHistoryLineList() {
    }

    /**
     * @return the live list, never null
     */
    @XmlElement(name = "history_line")
    public List<OprHistoryLine> getHistoryLines() {
        return m_historyLines;
    }
}
