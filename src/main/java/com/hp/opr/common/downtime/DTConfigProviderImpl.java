/*
 * Reads and writes downtime configurations through the store, with no caching. Each method opens
 * its own StoreSession from the injected builder, makes one DowntimeAccess call, commits only for
 * add, update and delete, and closes the session in finally if it is still open, so a failing call
 * still closes its session while the exception propagates. Step names come from a fixed list. init
 * makes sure a default configuration with a null category ID exists.
 */
package com.hp.opr.common.downtime;

import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.downtime.DowntimeConfiguration;
import com.hp.opr.common.store.DowntimeAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.store.StoreSessionBuilder;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class DTConfigProviderImpl implements DTConfigProvider {

    private static final Logger s_log = Logger.get(DTConfigProviderImpl.class);

    private StoreSessionBuilder m_storeSessionBuilder;

    /**
     * Shared by every caller of getPossibleStepNames; the unmodifiable wrapper makes any add or
     * remove on it throw UnsupportedOperationException.
     */
    private static final List<String> s_possibleSteps;

    static {
        final List<String> possibleSteps = new ArrayList<String>();
        possibleSteps.add("ResolutionCompleted");
        possibleSteps.add("PairwiseCorrelation");
        possibleSteps.add("Deduplication");
        possibleSteps.add("UserGroupResolver");
        possibleSteps.add("PipelineExit");
        possibleSteps.add("TopoCorrelation");
        possibleSteps.add("AutomaticRunbookLaunch");
        s_possibleSteps = Collections.unmodifiableList(possibleSteps);
    }

    public void setStoreSessionBuilder(StoreSessionBuilder storeSessionBuilder) {
        m_storeSessionBuilder = storeSessionBuilder;
    }

    public void destroy() {
    }

    public void init() {
        try {
            // The cast selects the category-ID overload over the UUID one, since a bare null would
            // be ambiguous.
            DowntimeConfiguration defaultConfig = getDowntimeConfiguration((Integer)null);    //look for default downtime category
            if (defaultConfig == null) {
                addDTConfig(null, new HashSet<String>(getPossibleStepNames()),
                        LifecycleState.CLOSED, false);    //create default downtime category only if it doesn't exist
            }
        } catch (StoreAccessException e) {    //ignore
            s_log.warn("Could not create default downtime configuration. Maybe it has been created already?!");
        }
    }

    @Override
    public DowntimeConfiguration addDTConfig(Integer dtCatId, Set<String> stepNames, LifecycleState dtLifecycleState,
            boolean showConfirmDialog) {

        StoreSession session = null;
        DowntimeConfiguration dtConfig = null;

        try {

            session = m_storeSessionBuilder.createSession();
            DowntimeAccess downtimeAccess = session.getDowntimeAccess();
            // The same object built here is stored and, after commit, returned to the caller.
            dtConfig = new DowntimeConfiguration(dtCatId);
            dtConfig.setActiveSteps(stepNames);
            dtConfig.setDtLifecycleState(dtLifecycleState);
            dtConfig.setConfirmationDialogEnabled(showConfirmDialog);

            downtimeAccess.addDTConfig(dtConfig);

            session.commit();

        } finally {

            // The null check covers createSession itself throwing before the variable is assigned.
            if (session != null && session.isOpen()) {
                session.close();
            }

        }

        return dtConfig;
    }

    @Override
    public void updateDTConfig(DowntimeConfiguration dtConfig) {

        StoreSession session = null;

        try {

            session = m_storeSessionBuilder.createSession();
            DowntimeAccess downtimeAccess = session.getDowntimeAccess();

            downtimeAccess.updateDTConfig(dtConfig);

            session.commit();

        } finally {

            if (session != null && session.isOpen()) {
                session.close();
            }

        }
    }

    @Override
    public void deleteDTConfig(DowntimeConfiguration dtConfig) {

        StoreSession session = null;

        try {

            session = m_storeSessionBuilder.createSession();
            DowntimeAccess downtimeAccess = session.getDowntimeAccess();
            downtimeAccess.deleteDTConfig(dtConfig);

            session.commit();

        } finally {

            if (session != null && session.isOpen()) {
                session.close();
            }

        }
    }

    @Override
    public List<DowntimeConfiguration> getAllDowntimeConfigurations() {

        StoreSession session = null;
        List<DowntimeConfiguration> dtConfigs = null;

        try {

            session = m_storeSessionBuilder.createSession();
            DowntimeAccess downtimeAccess = session.getDowntimeAccess();
            // Read-only, so nothing is committed before the session closes.
            dtConfigs = downtimeAccess.getAllDtConfigs();

        } finally {

            if (session != null && session.isOpen()) {
                session.close();
            }

        }

        return dtConfigs;
    }

    @Override
    public DowntimeConfiguration getDowntimeConfiguration(UUID id) {

        StoreSession session = null;
        DowntimeConfiguration dtConfig = null;

        try {

            session = m_storeSessionBuilder.createSession();
            DowntimeAccess downtimeAccess = session.getDowntimeAccess();
            dtConfig = downtimeAccess.getDTConfig(id);

        } finally {

            if (session != null && session.isOpen()) {
                session.close();
            }

        }

        return dtConfig;
    }

    @Override
    public List<String> getPossibleStepNames() {
        return s_possibleSteps;
    }

    @Override
    public DowntimeConfiguration getDowntimeConfiguration(Integer downtimeCategoryId) {

        StoreSession session = null;
        DowntimeConfiguration dtConfig = null;

        try {

            session = m_storeSessionBuilder.createSession();
            DowntimeAccess downtimeAccess = session.getDowntimeAccess();
            // A null category ID asks for the default configuration, which init relies on.
            dtConfig = downtimeAccess.getDTConfig(downtimeCategoryId);

        } finally {

            if (session != null && session.isOpen()) {
                session.close();
            }

        }

        return dtConfig;
    }


    @Override
    public DowntimeConfiguration getCombinedDowntimeConfiguration(Collection<Integer> ciDowntimeCategory) {
        // Merging categories is done only in CachableDTConfigProvider; this class throws on every
        // call.
        throw new UnsupportedOperationException("not implemented for non-caching DTProvider");
    }
}
