/*
 * Provides UI settings storage on top of a shared StoreSessionImpl. Each public method first
 * checks that the session is open, then saves, deletes, or runs one of two named queries. A
 * HibernateException while building a query rolls back and closes the session before it is
 * rethrown as a StoreAccessException, so the session cannot be used after such a failure. The
 * lookup by user and context expects at most one matching row.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.cfg.UISettings;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.common.store.UISettingsAccess;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;

/**
 * The implementation class of the {@link UISettingsAccess} interface.
 *
 */
public class UISettingsAccessImpl implements UISettingsAccess {

    private final StoreSessionImpl m_storeSession;
    
    public UISettingsAccessImpl(final StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }
    
    @Override
    public void addOrUpateUISettings(UISettings uiSetting) {
        ensureSessionIsOpen();
        m_storeSession.saveOrUpdate(uiSetting);
    }

    @Override
    public List<UISettings> getUISettingsForUser(final long userId) {
        ensureSessionIsOpen();
        Query query;
        try {
            // Only looking up the named query and binding its parameters are inside the try block;
            // exceptions thrown later by query.list() propagate unwrapped and leave the session
            // open.
            query = m_storeSession.getNamedQuery("uisettings-for-user");
            query.setParameter("userId", userId);
        } catch (HibernateException e) {
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Got exception while trying to retrieve UI Settings for user: " + userId, e);
        }
        @SuppressWarnings("unchecked")
        List<UISettings> resultList = query.list();
        return resultList;
    }
    
    /**
     * Each public method calls this before touching the session, so every operation on a closed
     * session fails with IllegalStateException.
     */
    private void ensureSessionIsOpen() {
        if (!m_storeSession.isOpen()) {
            throw new IllegalStateException("Session to event store id closed!");
        }
    }

    @Override
    public void deleteSettings(Object o) {
        ensureSessionIsOpen();
        m_storeSession.delete(o);
    }

    @Override
    public UISettings getUISettingsForUserAndContext(long userId, String context) {
        ensureSessionIsOpen();
        UISettings uiSettings = null;
        Query query;
        try {
            // Same error handling as the per-user lookup, with the context string as a second
            // bound parameter.
            query = m_storeSession.getNamedQuery("uisettings-for-user-and-context");
            query.setParameter("userId", userId);
            query.setParameter("context", context);
        } catch (HibernateException e) {
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Got exception while trying to retrieve UI Settings for user: " + userId, e);
        }
        @SuppressWarnings("unchecked")
        List<UISettings> resultList = query.list();
        // Zero rows gives null, one row gives that entity, and two or more rows throw a
        // StoreAccessException.
        if (resultList.size() == 1) {
            uiSettings = resultList.get(0);
        } else if (resultList.size() > 1) {
            throw new StoreAccessException("Found more than one UISetting for given user and context");
        }
        return uiSettings;
    }

}
