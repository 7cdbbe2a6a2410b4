/*
 * Records a change of an event's control-transfer target as one history line. The current and
 * previous ControlTransferInfo are each rendered as a semicolon-separated text. When an info
 * carries a connected server id, that server's label and DNS name are read from the database with
 * HibernateEventRetriever running on the given Session's connection. The event reference comes
 * from the separately stored event id, not from the info objects. If both infos are null, no line
 * is built and transformToHistoryLine returns a singleton list containing null.
 */
package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.ConnectedServer;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.ControlTransferredToPropChange;
import com.hp.opr.common.model.historyline.EventPropertyChange;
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

public class ControlTransferredToChange extends EntityChange {

    private final ControlTransferInfo m_currentControlTransferredTo;
    private final ControlTransferInfo m_previousControlTransferredTo;
    /**
     * Event id used for the line's EventReference; the info objects are never asked for an event
     * reference.
     */
    private final UUID m_eventRefId;
    /**
     * Used together with m_session: the factory opens a short-lived session on the JDBC connection
     * that m_session hands to doWork.
     */
    private final SessionFactory m_sessionFactory;
    private final Session m_session;

    public ControlTransferredToChange(ControlTransferInfo currentControlTransferredTo, ControlTransferInfo previousControlTransferredTo, UUID eventRefId,
            SessionFactory sessionFactory, Session session, Serializable id, int seq) {
        super(seq, id);

        m_currentControlTransferredTo = currentControlTransferredTo;
        m_previousControlTransferredTo = previousControlTransferredTo;
        m_eventRefId = eventRefId;
        m_sessionFactory = sessionFactory;
        m_session = session;
    }

    @Override
    public List<HistoryLine> transformToHistoryLine(Date changeDate, int userId, ComponentDetails compDetails, int maxLengthAllowed) {
        HistoryLine hLine = createHistoryLine(m_currentControlTransferredTo, m_previousControlTransferredTo, changeDate, userId, compDetails);
        return Collections.singletonList(hLine);
    }

    private HistoryLine createHistoryLine(ControlTransferInfo newControlTransferredTo, ControlTransferInfo oldControlTransferredTo, Date changeDate, int userId,
            ComponentDetails compDetails) {
        // Both sides absent means no line; the caller then receives a list whose single element is
        // null.
        if (newControlTransferredTo == null && oldControlTransferredTo == null) {
            return null;
        }

        String newValueText;
        if (newControlTransferredTo != null) {
            newValueText = this.prepareServerValueText(newControlTransferredTo);
        } else {
            newValueText = null;
        }

        String oldValueText;
        if (oldControlTransferredTo != null) {
            oldValueText = this.prepareServerValueText(oldControlTransferredTo);
        } else {
            oldValueText = null;
        }

        HistoryLine historyLine = new HistoryLine();

        ControlTransferredToPropChange controlTransferredToPropChange = new ControlTransferredToPropChange("controlTransferredTo", oldValueText, newValueText,
                historyLine);

        Set<EventPropertyChange> controlTransferredToPropertyChanges = new HashSet<EventPropertyChange>();
        controlTransferredToPropertyChanges.add(controlTransferredToPropChange);

        historyLine.setUserId(userId);
        historyLine.setTimeChanged(changeDate);
        historyLine.setPropertyChanges(controlTransferredToPropertyChanges);
        historyLine.setEventRef(new EventReference(m_eventRefId));
        historyLine.setComponentDetails(compDetails);

        return historyLine;
    }

    private String prepareServerValueText(ControlTransferInfo info) {
        StringBuilder text = new StringBuilder(); // labelServer;dnsName;externalId;rule;state;initiatedById

        // Six fields always come out with five separators. For example, with no server id, DNS
        // name "h1", a null external id, rule "r", state "OPEN" and a null initiator, the result
        // is ";h1;;r;OPEN;".
        if (info.getConnectedServerId() == null) {
            text.append("").append(";").append(info.getDnsName() == null ? "" : info.getDnsName()).append(";");
        } else {
            ConnectedServer cServer = this.getEntityFromDb(info.getConnectedServerId(), ConnectedServer.class);
            // A server id whose row is not found falls back to an empty label and the info's own
            // DNS name, the same as when there is no server id.
            if (cServer == null) {
                text.append("").append(";").append(info.getDnsName() == null ? "" : info.getDnsName()).append(";");
            } else {
                // When the server row exists, both the label and the DNS name come from it, and
                // the DNS name stored on the info is ignored.
                text.append(cServer.getLabel() == null ? "" : cServer.getLabel()).append(";").append(cServer.getDnsName() == null ? "" : cServer.getDnsName()).append(";");
            }
        }
        text.append(info.getExternalId() == null ? "" : info.getExternalId()).append(";").append(info.getRuleName() == null ? "" : info.getRuleName()).append(";")
                .append(info.getState() == null ? "" : info.getState()).append(";").append(info.getInitiatedById() == null ? "" : info.getInitiatedById());

        return text.toString();
    }

    /**
     * Runs the lookup inside m_session.doWork, so it reads over the same JDBC connection; the
     * result is null when no row has that id.
     */
    private <T> T getEntityFromDb(UUID id, Class<T> type) {
        HibernateEventRetriever<T> eventRetriever = new HibernateEventRetriever<T>(m_sessionFactory, id, type);
        m_session.doWork(eventRetriever);
        return eventRetriever.getEventFromDb();
    }

}
