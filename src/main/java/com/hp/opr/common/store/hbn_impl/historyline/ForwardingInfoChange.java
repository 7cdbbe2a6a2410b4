/*
 * Records a change in an event's forwarding info as one history line. The line holds the old and
 * new forwarding state names plus a text describing the target server. When the info carries a
 * connected server id, the server label and DNS name are read from the database with
 * HibernateEventRetriever on the given Session's connection. A null current info means removal;
 * the event reference, state and server text then come from the previous info.
 */
package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.EventPropertyChange;
import com.hp.opr.common.model.historyline.ForwardingInfoPropChange;
import com.hp.opr.common.model.historyline.HistoryLine;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class ForwardingInfoChange extends EntityChange {

    private final ForwardingInfo m_currentForwardingInfo;
    private final ForwardingInfo m_previousForwardingInfo;
    private final SessionFactory m_sessionFactory;
    private final Session m_session;

    public ForwardingInfoChange(final ForwardingInfo currentForwardingInfo, final ForwardingInfo previousForwardingInfo, final SessionFactory sessionFactory, final Session session,
            final Serializable id, final int sequenceNumber) {
        super(sequenceNumber, id);
        m_currentForwardingInfo = currentForwardingInfo;
        m_previousForwardingInfo = previousForwardingInfo;
        m_sessionFactory = sessionFactory;
        m_session = session;
    }

    public ForwardingInfo getPreviousFwdInfo() {
        return m_previousForwardingInfo;
    }

    @Override
    public List<HistoryLine> transformToHistoryLine(final Date changeDate, final int userId, final ComponentDetails compDetails, final int maxLengthAllowed) {
        HistoryLine hLine = createHistoryLine(m_currentForwardingInfo, m_previousForwardingInfo, changeDate, userId, compDetails);
        return Collections.singletonList(hLine);
    }

    private HistoryLine createHistoryLine(final ForwardingInfo newForwardingInfo, final ForwardingInfo oldForwardingInfo, final Date changeDate, final int userId,
            final ComponentDetails compDetails) {

        EventReference eventRef;
        String oldState;
        String newState;
        String serverText;

        // Creation or change: the old state is null when there was no previous info. The current
        // info's state must be non-null, because name() is called on it.
        if (newForwardingInfo != null) {
            eventRef = newForwardingInfo.getEventRef();
            oldState = oldForwardingInfo == null ? null : oldForwardingInfo.getState().name();
            newState = newForwardingInfo.getState().name();
            serverText = prepareServerValueText(newForwardingInfo);
        } else {
            eventRef = oldForwardingInfo.getEventRef();
            oldState = oldForwardingInfo.getState().name();
            newState = null;
            serverText = prepareServerValueText(oldForwardingInfo);
        }

        HistoryLine historyLine = new HistoryLine();

        // The server text describes only one side, the current info when present and otherwise the
        // previous one, so a change of target server is not shown as old and new values.
        ForwardingInfoPropChange forwardingInfoPropChange = new ForwardingInfoPropChange("forwardingInfo", oldState, newState, serverText, historyLine);
        Set<EventPropertyChange> forwardingInfoPropertyChanges = new HashSet<EventPropertyChange>();
        forwardingInfoPropertyChanges.add(forwardingInfoPropChange);

        if (forwardingInfoPropertyChanges.isEmpty()) {
            return null;
        }

        historyLine.setUserId(userId);
        historyLine.setTimeChanged(changeDate);
        historyLine.setPropertyChanges(forwardingInfoPropertyChanges);
        historyLine.setEventRef(new EventReference(eventRef));
        historyLine.setComponentDetails(compDetails);

        return historyLine;
    }

    private String prepareServerValueText(ForwardingInfo info) {
        // Three fields with two separators. For example, a found server with label "srv", DNS name
        // "h.x" and a null rule name gives "srv;h.x;".
        StringBuilder text = new StringBuilder(); // labelServer;dnsName;rule
        if (info.getConnectedServerId() == null) {
            text.append("").append(";").append(info.getDnsName() == null ? "" : info.getDnsName()).append(";").append(info.getRuleName() == null ? "" : info.getRuleName());
        } else {
            ConnectedServer cServer = this.getEntityFromDb(info.getConnectedServerId(), ConnectedServer.class);
            // A server id whose row is missing falls back to an empty label and the info's own DNS
            // name, the same as when there is no server id.
            if (cServer == null) {
                text.append("").append(";").append(info.getDnsName() == null ? "" : info.getDnsName()).append(";").append(info.getRuleName() == null ? "" : info.getRuleName());
            } else {
                text.append(cServer.getLabel() == null ? "" : cServer.getLabel()).append(";").append(cServer.getDnsName() == null ? "" : cServer.getDnsName()).append(";")
                        .append(info.getRuleName() == null ? "" : info.getRuleName());
            }
        }
        return text.toString();
    }

    /**
     * Runs the lookup inside m_session.doWork over the same JDBC connection; the result is null
     * when no row has that id.
     */
    private <T> T getEntityFromDb(UUID id, Class<T> type) {
        HibernateEventRetriever<T> eventRetriever = new HibernateEventRetriever<T>(m_sessionFactory, id, type);
        m_session.doWork(eventRetriever);
        return eventRetriever.getEventFromDb();
    }

}
