package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.event.ServerListThreadLocal;
import com.hp.opr.common.sync.ForwardingInfoCollection;

/**
 * An operation to add a new ForwardingInfo record to a message, or to update an existing record
 * with the same DNS name.
 */
public class ForwardingInfoAddOperation extends EventUpdate {
    private static final long serialVersionUID = -8277929919485651541L;

    private final ForwardingInfo m_forwardingInfo;

    /**
     * Creates a new operation to forward the added information to the parent server.
     * 
     * @param forwardingInfo the information to forward
     * @param serverList list of servers to which update has been forwarded
     */
    public ForwardingInfoAddOperation(ForwardingInfo forwardingInfo,
            ForwardingInfoCollection serverList) {
        // The operation targets the event that the forwarding info refers to.
        super(forwardingInfo.getEventRef().getId(), serverList);
        m_forwardingInfo = forwardingInfo;
    }

    @Override
    protected void updateEventTemplate(Event messageTemplate, EventAccess eventAccess,
            EventHierarchyUtil eventHierarchyUtil) {
        // Without forwarding info nothing is registered or stored.
        if (m_forwardingInfo == null) {
            return;
        }
        // forwarding info catches up with the update that its adding, so check for the id of that in
        // servers list
        ServerListThreadLocal.set(m_forwardingInfo.getId(), getServerList());
        // The server list is registered under the forwarding info's id before either store call.
        // It is removed again if the store rejects the add or the update.
        try {
            // check if a forwardingInfo with the same DNS name already exists
            ForwardingInfoCollection fInfos = eventAccess.getForwardingInfos(getEventId());

            // A null or empty collection falls through to adding a new record.
            if ((fInfos != null) && !fInfos.isEmpty()) {
                for (ForwardingInfo fInfo : fInfos) {
                    // DNS names are compared ignoring case. Only the first match is updated, and
                    // no new record is added in that case.
                    if (fInfo.getDnsName().equalsIgnoreCase(m_forwardingInfo.getDnsName())) {
                        // in case something changed on this server, update it
                        fInfo.setIpAddress(m_forwardingInfo.getIpAddress());
                        fInfo.setCoreId(m_forwardingInfo.getCoreId());
                        fInfo.setExternalId(m_forwardingInfo.getExternalId());
                        fInfo.setExternalUrlPath(m_forwardingInfo.getExternalUrlPath());
                        fInfo.setState(m_forwardingInfo.getState());

                        eventAccess.saveOrUpdateForwardingInfo(fInfo);
                        return;
                    }
                }
            }

            // at this point, it doesn't exists for this parent, just add it
            eventAccess.addForwardingInfo(m_forwardingInfo);
        } catch (StoreAccessException e) {
            // value has been flushed or update has been ignored
            ServerListThreadLocal.remove(m_forwardingInfo.getId());
        }
    }

}
