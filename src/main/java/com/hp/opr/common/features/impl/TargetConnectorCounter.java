/*
 * Records how many target connectors exist at a point in time and prunes stored counts past a
 * maximum age. recount sums the entries of the node map and stores the sum with the current time
 * in one session. It then deletes old states in a second session, using the same timestamp as the
 * base of the cutoff.
 */
package com.hp.opr.common.features.impl;

import com.hp.opr.common.features.model.TargetConnectorCountState;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.common.store.TargetConnectorCountStateAccess;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class TargetConnectorCounter {

    /**
     * 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms; the long literal keeps the product from
     * overflowing int.
     */
    private static final long ONE_MONTH_MSEC = 30L * 24 * 60 * 60 * 1000;

    private final static Logger s_log = Logger.get(TargetConnectorCounter.class);

    private final StoreSessionBuilder m_storeSessionBuilder;
    private final long m_maxAgeOfStates;

    public TargetConnectorCounter(StoreSessionBuilder storeSessionBuilder) {
        this(storeSessionBuilder, ONE_MONTH_MSEC);
    }

    public TargetConnectorCounter(StoreSessionBuilder storeSessionBuilder, long maxAgeOfStatesMsec) {
        m_storeSessionBuilder = storeSessionBuilder;
        m_maxAgeOfStates = maxAgeOfStatesMsec;
    }

    public void recount(Map<String, List<String>> distinctNodes) {
        StoreSession session = null;
        // One timestamp serves both as the new state's count time and as the base of the cleanup
        // cutoff.
        Date now = new Date();
        try {
            session = m_storeSessionBuilder.createSession();
            
            int numberOfTargetConnectors = getNumberOfDistinctNodes(distinctNodes);
            
            TargetConnectorCountState state = new TargetConnectorCountState();
            state.setCountTimestamp(now);
            state.setNumberOfTargetConnectors(numberOfTargetConnectors);

            TargetConnectorCountStateAccess targetConnectorCountStateAccess
                    = session.getTargetConnectorCountStateAccess();
            targetConnectorCountStateAccess.addTargetConnectorCountState(state);
            session.commit();
        } catch (StoreAccessException e) {
            // A store failure is logged without the exception and not rethrown, and cleanup still
            // runs afterward.
            s_log.error("Error while retrieving distinct nodes from event table");
        } finally {

            if (session != null && session.isOpen()) {
                session.close();
            }

        }

        // Cleanup uses its own session after the first one is closed, so a failed insert does not
        // stop pruning.
        cleanUp(now);
    }

    /**
     * Adds the sizes of all lists regardless of key, without removing duplicates; lists of sizes
     * 3, 0 and 2 give 5. NODE_ID entries are counted as ids, not as resolved host names.
     */
    private int getNumberOfDistinctNodes(Map<String, List<String>> distinctNodes) {
        int count = 0;

        for (Map.Entry<String, List<String>> entry : distinctNodes.entrySet()) {
            count += entry.getValue().size();
        }

        return count;

    }
    private void cleanUp(Date now) {
        StoreSession session = null;
        try {
            session = m_storeSessionBuilder.createSession();
            TargetConnectorCountStateAccess targetConnectorCountStateAccess = session.getTargetConnectorCountStateAccess();
            // The cutoff is now minus the maximum age; with the default 30 days, a run at time T
            // prunes against T minus 2,592,000,000 ms.
            Date oneMonthBeforeNow = new Date(now.getTime() - m_maxAgeOfStates);
            targetConnectorCountStateAccess.deleteOldTargetConnectorCountStates(oneMonthBeforeNow);
            session.commit();
        } catch (StoreAccessException e) {
            s_log.error(e, "Error while deleting old entries");
        } finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }
    
}
