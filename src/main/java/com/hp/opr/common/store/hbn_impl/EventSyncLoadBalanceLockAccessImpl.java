/*
 * Persists and reads event-sync load-balance lock records through a shared StoreSessionImpl. The
 * three lookups run named queries directly. storeOrUpdateLock and deleteLock first require an open
 * session. On a Hibernate failure they call rollbackAndClose on that session and rethrow as
 * StoreAccessException. Writes are committed only when commit is called, and commit does nothing
 * while the session reports it is not open.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.sync.EventSyncLoadBalanceLock;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.EventSyncLoadBalanceLockAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.StaleObjectStateException;

public class EventSyncLoadBalanceLockAccessImpl implements
		EventSyncLoadBalanceLockAccess {

    /**
     * Session shared by every method here, including commit; a failed write calls rollbackAndClose
     * on it.
     */
    private final StoreSessionImpl m_storeSession;

    private static final Logger s_log = Logger.get(EventSyncLoadBalanceLockAccessImpl.class);
    
    public EventSyncLoadBalanceLockAccessImpl(final StoreSessionImpl storeSession)  {
        m_storeSession = storeSession;
    }
        
    @SuppressWarnings("unchecked")
    @Override
    public List<EventSyncLoadBalanceLock> getAllLocks() {
        return (List<EventSyncLoadBalanceLock>) m_storeSession.getNamedQuery("all-Locks").list();
    }
	
    @SuppressWarnings("unchecked")
    @Override
    public List<EventSyncLoadBalanceLock> getByEventSyncProcessor(final String processor){
    	return (List<EventSyncLoadBalanceLock>) m_storeSession.getNamedQuery("locks-by-eventSyncProcessor")
    			.setParameter("processor", processor).list();
    }

    @Override
    public EventSyncLoadBalanceLock getByTargetIdentifier(final String identifier) {
        // uniqueResult returns null when no lock has the identifier and throws if more than one
        // row matches.
        return (EventSyncLoadBalanceLock) m_storeSession.getNamedQuery("lock-by-targetIdentifier")
        		.setParameter("identifier", identifier)
        		.uniqueResult();
    }
    
    @Override
    public void storeOrUpdateLock(final EventSyncLoadBalanceLock lock) {
        // A null lock fails here with a NullPointerException before the session is touched.
        s_log.debug("storeOrUpdateLock started: ", lock.toString());

        try {
            // IllegalStateException from a closed session is not a HibernateException, so it
            // propagates unwrapped and no rollback occurs.
            ensureSessionIsOpen();

            m_storeSession.saveOrUpdate(lock);
        }
        catch (StaleObjectStateException e) {
            s_log.debug(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e) {
        	// A missing DB connection escapes here as ConnectionProblemException, so the warning
        	// and the rollbackAndClose below are skipped.
        	checkForNoDBConnection(e);
            s_log.warn(e, "Caught an exception! Cannot save lock in database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when saving a lock", e);
        } 

        s_log.debug("storeOrUpdateLock finished");
    }

    @Override
    public void deleteLock(EventSyncLoadBalanceLock lock) {
        try {
            s_log.debug("deleteLock started: ", lock.toString());

            ensureSessionIsOpen();
            
            // Every Hibernate failure in this block is wrapped as StoreAccessException; no
            // connection-problem check is made, unlike storeOrUpdateLock.
            m_storeSession.delete(lock);
            
            s_log.debug("deleteLock finished");
        }
        catch(HibernateException e) {
            s_log.warn(e, "Caught an exception! Cannot delete lock from database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when deleting a lock", e);
        }
    }

    @Override
    public void commit() {
    	s_log.debug("flush started");
    	// Commit is skipped without error when the session is null or reports not open, for
    	// example after rollbackAndClose.
    	if (m_storeSession != null && m_storeSession.isOpen()) {
    		m_storeSession.commit();
    		s_log.debug("flush finished");
    	}
	}

    private void ensureSessionIsOpen() {
        if (!m_storeSession.isOpen()) {
            throw new IllegalStateException("Session to event store id closed!");
        }
    }
    
    /**
     * Only the direct cause is inspected; when it is not NoDBConnectionException this returns
     * normally so the caller's own handling runs.
     */
    private void checkForNoDBConnection(HibernateException e) {
		if (e.getCause() instanceof NoDBConnectionException) {
			throw new ConnectionProblemException("Connection problem", e);
		}
	}

}
