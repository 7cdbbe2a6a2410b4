/*
 * Stores downtime configurations through the shared session. Each operation wraps its Hibernate
 * call so that any HibernateException is logged as a warning and the session is rolled back and
 * closed. The error is then rethrown as StoreAccessException. An update that hits an
 * optimistic-lock conflict instead throws StaleStateException carrying the conflicting identifier.
 * Configurations can be read all at once, by UUID, or by downtime category id, where a null
 * category selects the configuration that has none.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.downtime.DowntimeConfiguration;
import com.hp.opr.common.store.DowntimeAccess;
import com.hp.opr.common.store.StaleStateException;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.StaleObjectStateException;

public class DowntimeAccessImpl implements DowntimeAccess
{

    private static final Logger s_log = Logger.get(DowntimeAccessImpl.class);
    /**
     * Every failure path below rolls back and closes this session, so after any exception from
     * this class the session cannot be used again.
     */
    private final StoreSessionImpl m_storeSession;

    public DowntimeAccessImpl(StoreSessionImpl storeSession)
    {
        m_storeSession = storeSession;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.hp.opr.common.store.DowntimeAccess#addDTConfig(DowntimeConfiguration)
     */
    @Override
    public void addDTConfig(DowntimeConfiguration dtConfig)
    {
        try
        {
            // If the insert fails, the session is ended before the wrapped exception is thrown.
            m_storeSession.save(dtConfig);
        }
        catch (HibernateException e)
        {
            s_log.warn(e, "Exception occured while trying to store downtime configuration");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Exception occured while trying to store downtime configuration", e);
        }
    }

    @Override
    public void deleteDTConfig(DowntimeConfiguration dtConfig)
    {
        try
        {
            // Deletes the given instance as passed in, without reloading it first.
            m_storeSession.delete(dtConfig);
        }
        catch (HibernateException e)
        {
            s_log.warn(e, "Exception occured while trying to delete downtime configuration");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Exception occured while trying to delete downtime configuration", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.hp.opr.common.store.DowntimeAccess#getAllDtConfigs()
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<DowntimeConfiguration> getAllDtConfigs()
    {
        List<DowntimeConfiguration> configs = null;
        try
        {
            // Unfiltered HQL over the mapped entity, so every configuration the session can see is
            // returned; an empty table gives an empty list.
            Query q = m_storeSession.createQuery("from DowntimeConfiguration");
            configs = q.list();
        }
        catch (HibernateException e)
        {
            s_log.warn(e, "Exception occured while trying to delete downtime configuration");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Exception occured while trying to delete downtime configuration", e);
        }
        // configs stays null only if the query threw, and that path always rethrows, so this
        // returns the query's list.
        return configs;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.hp.opr.common.store.DowntimeAccess#updateDTConfig(DowntimeConfiguration)
     */
    @Override
    public void updateDTConfig(DowntimeConfiguration dtConfig)
    {
        try
        {
            m_storeSession.update(dtConfig);
        }
        catch (StaleObjectStateException e)
        {
            // This catch must come before the HibernateException catch because
            // StaleObjectStateException is a subclass of it; this branch rolls back without
            // logging and passes the conflicting identifier on.
            m_storeSession.rollbackAndClose();
            throw new StaleStateException("Data has been modified since editing started.", e.getIdentifier(), e);
        }
        catch (HibernateException e)
        {
            s_log.warn(e, "Exception occured while trying to update downtime configuration");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Exception occured while trying to update downtime configuration", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.hp.opr.common.store.DowntimeAccess#getDTConfig(UUID)
     */
    @Override
    public DowntimeConfiguration getDTConfig(UUID id)
    {
        DowntimeConfiguration dtConfig = null;
        try
        {
            // Loads by primary key; a failed lookup ends the session the same way as the write
            // operations do.
            dtConfig = (DowntimeConfiguration) m_storeSession.get(DowntimeConfiguration.class, id);
        }
        catch (HibernateException e)
        {
            s_log.warn(e, "Exception occured while trying to update downtime configuration");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Exception occured while trying to update downtime configuration", e);

        }
        return dtConfig;
    }
    /*
     * (non-Javadoc)
     *
     * @see com.hp.opr.common.store.DowntimeAccess#getDTConfig(Integer)
     */
    @Override
    public DowntimeConfiguration getDTConfig(Integer downtimeCategoryId)
    {
        DowntimeConfiguration config = null;
        try
        {
            Query q;
            // An "= :id" comparison never matches NULL in SQL, so a null category needs the
            // separate "is null" query.
            if (downtimeCategoryId == null)
            {
                q = m_storeSession.createQuery("from DowntimeConfiguration where downtimeCategoryId is null");
            }
            else
            {
                q = m_storeSession.createQuery("from DowntimeConfiguration where downtimeCategoryId = :id");
                q.setInteger("id", downtimeCategoryId);
            }
            // uniqueResult gives null when nothing matches and throws when more than one
            // configuration matches; that exception is caught below and becomes
            // StoreAccessException.
            config = (DowntimeConfiguration) q.uniqueResult();
        }
        catch (HibernateException e)
        {
            s_log.warn(e, "Exception occured while trying to delete downtime configuration");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Exception occured while trying to delete downtime configuration", e);
        }

        return config;
    }
}
