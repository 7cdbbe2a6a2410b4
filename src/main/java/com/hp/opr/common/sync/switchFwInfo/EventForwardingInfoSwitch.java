/*
 * Rewrites stored forwarding data from an old server's DNS name and IP address to a new one's, in
 * both forwarding info records and event sync buffers. switchServer builds database access from
 * Settings Manager configuration, then updates forwarding infos first and sync buffers second.
 * Each update reads in pages of PAGE_SIZE, with a fresh session per page that is committed after
 * the page's changes and always closed. The counters accumulate across calls on the same instance.
 */
package com.hp.opr.common.sync.switchFwInfo;

import com.hp.opr.common.audit.Audit;
import com.hp.opr.common.audit.AuditImpl;
import com.hp.opr.common.config.DBConfigForH2;
import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.sync.EventSyncBuffer;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.store.EventSyncBufferAccess;
import com.hp.opr.common.store.hbn_impl.StoreSessionBuilderImpl;
import com.hp.opr.common.store.hbn_impl.StoreSessionImpl;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Switches all forwarding information from the old server details to the new
 * server details, e.g. when the management server hostname/ip changes.
 */
public class EventForwardingInfoSwitch
{
    /**
     * The logger instance.
     */
    private static final Logger s_log =
        Logger.get(EventForwardingInfoSwitch.class);

    /**
     * Set once in the constructor. The old DNS name is the query key for forwarding infos, and
     * both the DNS names and the IP addresses go to the sync buffers.
     */
    private NodeInfo m_oldServer;
    private NodeInfo m_newServer;

    /**
     * Incremented once for every forwarding info saved.
     */
    private int m_affectedForwardingInfos = 0;
    /**
     * Incremented once per pass of the paging loop, including the final pass that reads nothing,
     * rather than once per buffer.
     */
    private int m_affectedEventSyncBuffers = 0;

    private static final int PAGE_SIZE = 1000;

    public EventForwardingInfoSwitch(NodeInfo oldServer, NodeInfo newServer)
    {
        m_oldServer = oldServer;
        m_newServer = newServer;
    }

    /**
     * The settings, database configuration and session builder must be ready before the two update
     * passes, which run forwarding infos first.
     */
    public void switchServer()
    {
        Configuration configuration = new SettingsManagerConfiguration();
        s_log.debug("Connected to Setting Manager");

        DBConfiguration dbconfig = DBConfigForH2.forSettings(configuration);
        s_log.debug("Obtained database configuration");

        StoreSessionBuilderImpl sessionBuilder =
            new StoreSessionBuilderImpl(dbconfig, null);
        // Must run before createSession is called in the update methods.
        sessionBuilder.init();

        Audit audit = new AuditImpl();
        audit.setConfiguration(null);
        audit.init();

        updateForwardingInfo(sessionBuilder);
        updateForwardSyncBuffer(sessionBuilder);
    }

    public void updateForwardSyncBuffer(StoreSessionBuilderImpl sessionBuilder)
    {
        // The page start, which begins at sequence number 0.
        long seqNumber = 0L;
        List<EventSyncBuffer> eventSyncBuffers;
        do
        {
            eventSyncBuffers = null;
            // Each page uses its own session, closed in finally even if an update throws, so pages
            // committed earlier stay saved.
            StoreSessionImpl session = sessionBuilder.createSession();

            try
            {
                EventSyncBufferAccess access = session.getEventSyncBufferAccess();
                eventSyncBuffers =
                    access.getFromSequenceNumber(seqNumber, PAGE_SIZE);

                // Change forwarding information details in the obtained
                // event sync buffer list and update the record.
                for (EventSyncBuffer eventSyncBuffer : eventSyncBuffers)
                {
                    // Both the old and the new DNS/IP pairs are passed, and the buffer itself
                    // decides which of its fields match the old server.
                    eventSyncBuffer.switchServer(
                        m_oldServer.getDnsName(),
                        m_oldServer.getIpAddress(),
                        m_newServer.getDnsName(),
                        m_newServer.getIpAddress());
                    access.updateInstance(eventSyncBuffer);
                }
                // Advances the start by PAGE_SIZE, giving reads from 0, 1000, 2000 and so on until
                // one comes back empty.
                seqNumber += PAGE_SIZE;
                // Commits only after every buffer in the page has been updated.
                session.commit();
            }
            finally
            {
                if (session != null && session.isOpen())
                {
                    session.close();
                }
            }
            m_affectedEventSyncBuffers++;
        }
        while (!eventSyncBuffers.isEmpty());
    }

    public void updateForwardingInfo(StoreSessionBuilderImpl sessionBuilder)
    {
        ForwardingInfoCollection forwardingInfos;
        // Holds the ids of every forwarding info switched so far, across all pages.
        Set<UUID> switched = new HashSet<UUID>();
        do
        {
            forwardingInfos = null;
            StoreSessionImpl session = sessionBuilder.createSession();
            try
            {
                EventAccess access = session.getEventAccess();
                // Selects by the old DNS name. Saved records still match when the DNS name stays
                // or they carry the id of a connected server under the old name, so each page is
                // widened by the records already switched, and those are skipped.
                forwardingInfos =
                    access.getForwardingInfos(
                        getAllStates(),
                        m_oldServer.getDnsName(),
                        null,
                        null,
                        null,
                        getAllSeverities(),
                        PAGE_SIZE + switched.size());
                // The add call returns false for ids already seen, so those records are dropped
                // and new ids are recorded. For example, the first pass asks for 1000 and switches
                // 1000; the second asks for 2000, drops those 1000 if they match again, and
                // switches the rest. The loop ends when a page yields no new ids.
                forwardingInfos.removeIf(info -> !switched.add(info.getId()));

                // Change forwarding information details in the obtained
                // forwarding info list and update the record.
                if (!forwardingInfos.isEmpty())
                {
                    for (ForwardingInfo forwInfo : forwardingInfos)
                    {
                        forwInfo.setDnsName(m_newServer.getDnsName());
                        forwInfo.setIpAddress(m_newServer.getIpAddress());
                        access.saveOrUpdateForwardingInfo(forwInfo);
                        m_affectedForwardingInfos++;
                    }
                    // Commits only when the page had new records; an empty page commits nothing
                    // and ends the loop.
                    session.commit();
                }
            }
            finally
            {
                if (session != null && session.isOpen())
                {
                    session.close();
                }
                session = null;
            }
        }
        while (!forwardingInfos.isEmpty());
    }

    /**
     * Passes these eight states so that the query is not narrowed by forwarding state.
     */
    private Collection<ForwardingState> getAllStates()
    {
        ArrayList<ForwardingState> allStates =
            new ArrayList<ForwardingState>();
        allStates.add(ForwardingState.CANCEL_REQUESTED);
        allStates.add(ForwardingState.CANCELLED);
        allStates.add(ForwardingState.EXPIRED);
        allStates.add(ForwardingState.FAILED);
        allStates.add(ForwardingState.FORWARDED);
        allStates.add(ForwardingState.ORIGINATED);
        allStates.add(ForwardingState.QUEUED);
        allStates.add(ForwardingState.RECEIVED);
        return allStates;
    }

    /**
     * Passes these six severities so that the query is not narrowed by severity.
     */
    private List<Severity> getAllSeverities()
    {
        ArrayList<Severity> severities = new ArrayList<Severity>();
        severities.add(Severity.CRITICAL);
        severities.add(Severity.MAJOR);
        severities.add(Severity.MINOR);
        severities.add(Severity.NORMAL);
        severities.add(Severity.UNKNOWN);
        severities.add(Severity.WARNING);
        return severities;
    }
}
