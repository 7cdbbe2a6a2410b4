/*
 * Reads and writes the auto-grant configuration through the shared StoreSessionImpl. Reading takes
 * the first result of the named query all-Configs, or null when there is none. Writing checks that
 * the session is open and saves or updates the configuration. Hibernate failures during the write
 * become store exceptions, after the session is rolled back and closed.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.csa.AutoGrantConfig;
import com.hp.opr.common.store.AutoGrantConfigAccess;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.StaleObjectStateException;

public class AutoGrantConfigAccessImpl implements AutoGrantConfigAccess {
    
    private final StoreSessionImpl m_storeSession;
    private static final Logger s_log = Logger.get(AutoGrantConfigAccessImpl.class);     

    public AutoGrantConfigAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    @Override
    public AutoGrantConfig getAutoGrantConfig() {
        // Runs outside any try block, so a HibernateException here reaches the caller unwrapped.
        List<AutoGrantConfig> configurations = ((List<AutoGrantConfig>) m_storeSession.getNamedQuery("all-Configs").list());
        AutoGrantConfig result;
        // When several rows come back, the order of the all-Configs query decides which one is
        // returned.
        if (configurations != null && !configurations.isEmpty()) {
            result = configurations.get(0);
        } else {
            result = null;
        }
        return result;
    }    

    @Override
    public void storeOrUpdateAutoGrantConfig(AutoGrantConfig configuration) {
        s_log.debug(new Object[]{"storeOrUpdateAutoGrantConfig started: ", configuration.toString()});
        try {
            // Throws IllegalStateException, which neither catch below handles, so a closed session
            // is reported without a rollback.
            ensureSessionIsOpen();
            m_storeSession.saveOrUpdate(configuration);
        } catch (StaleObjectStateException e) {
            s_log.warn(e,new Object[]{"Caught StaleObjectStateException"});
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        } catch (HibernateException e) {
            // When the cause is NoDBConnectionException, this throws ConnectionProblemException,
            // so the warning and the rollback below are skipped.
            checkForNoDBConnection(e);
            s_log.warn(e,new Object[]{"Caught an exception! Cannot save AutoGrant configuration in database."});
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when saving a AutoGrant configuration", e);
        }

        s_log.debug(new Object[]{"store AutoGrantConfig finished"});
    }
    
    private void ensureSessionIsOpen() {
        if (!m_storeSession.isOpen()) {
            throw new IllegalStateException("Session to event store id closed!");
        }
    }
    
    private void checkForNoDBConnection(HibernateException e) {
        if( ((Object)e.getCause()) instanceof NoDBConnectionException) {
            throw new ConnectionProblemException("Connection problem", e);
        }
    }
}
