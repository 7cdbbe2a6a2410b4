/*
 * Maintains the database schema version record, treating the first row of a named query as the
 * current record. The state and next-step setters load that record, or create one initialised with
 * the current version when none exists. They then stamp a modification time and persist it. Saving
 * first checks that the session is open. On failure it rolls back and closes the session before
 * rethrowing, and a lost connection is reported as ConnectionProblemException.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.DbSchemaVersion;
import com.hp.opr.common.store.ConnectionProblemException;
import com.hp.opr.common.store.DbSchemaVersionAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.db.api.NoDBConnectionException;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.StaleObjectStateException;

public class DbSchemaVersionAccessImpl implements DbSchemaVersionAccess
{

    private final StoreSessionImpl m_storeSession;

    private static final Logger s_log = Logger.get(DbSchemaVersionAccessImpl.class);

    public DbSchemaVersionAccessImpl(StoreSessionImpl storeSession)
    {
        m_storeSession = storeSession;
    }

    @Override
    public DbSchemaVersion getDbSchemaVersion()
    {
        List<DbSchemaVersion> configurations = (List<DbSchemaVersion>) m_storeSession
                .getNamedQuery("all-schemaVersions").list();

        final DbSchemaVersion result;
        // Only the first row counts; an empty or null result gives null, which the setters below
        // treat as meaning there is no record yet.
        if (configurations != null && configurations.isEmpty() == false)
        {
            result = configurations.get(0);
        }
        else
        {
            result = null;
        }
        return result;
    }

    @Override
    public void storeOrUpdateDbSchemaVersion(DbSchemaVersion dbSchemaVersion)
    {
        s_log.debug("storeOrUpdateDbSchemaVersion started: ", dbSchemaVersion.toString());
        try
        {
            ensureSessionIsOpen();
            // saveOrUpdate handles both a newly created record and one loaded from the database.
            m_storeSession.saveOrUpdate(dbSchemaVersion);
        }
        catch (StaleObjectStateException e)
        {
            // An optimistic-lock conflict leaves the session rolled back and closed, so the caller
            // cannot keep using it after this exception.
            s_log.warn(e, "Caught StaleObjectStateException");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Data has been modified since editing started.", e);
        }
        catch (HibernateException e)
        {
            // Runs before the logging and rollback: if the cause is NoDBConnectionException, it
            // throws ConnectionProblemException at once, so that path skips the warning, the
            // rollback and the close below.
            checkForNoDBConnection(e);
            s_log.warn(e,
                    "Caught an exception! Cannot save DbSchemaVersion configuration in database.");
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when saving a DbSchemaVersion", e);
        }
        s_log.debug("store storeOrUpdateDbSchemaVersion finished");
    }

    @Override
    public void setDbVersionState(DbSchemaVersion.State state)
    {
        DbSchemaVersion dbSchemaVersion = getDbSchemaVersion();
        if (dbSchemaVersion == null)
        {
            dbSchemaVersion = new DbSchemaVersion();
            // A missing record is built from the current version and then saved as a new row by
            // storeOrUpdateDbSchemaVersion.
            dbSchemaVersion.initWithCurrentVersion();
            dbSchemaVersion.setState(state);
        }
        dbSchemaVersion.setState(state);
        // Every state change also refreshes the modified timestamp before the record is persisted.
        dbSchemaVersion.setModified(new Date());
        storeOrUpdateDbSchemaVersion(dbSchemaVersion);
    }

    private void ensureSessionIsOpen()
    {
        // A closed session is rejected with IllegalStateException before any save is attempted.
        if (m_storeSession.isOpen() == false)
        {
            throw new IllegalStateException("Session to event store id closed!");
        }
    }

    private void checkForNoDBConnection(HibernateException e)
    {
        // Only the direct cause is examined; a NoDBConnectionException nested deeper falls through
        // to the generic StoreAccessException path.
        if (e.getCause() instanceof NoDBConnectionException)
        {
            throw new ConnectionProblemException("Connection problem", e);
        }
    }

    @Override
    public void setNextStep(int step)
    {
        DbSchemaVersion dbSchemaVersion = getDbSchemaVersion();
        if (dbSchemaVersion == null)
        {
            dbSchemaVersion = new DbSchemaVersion();
            // Follows the same pattern as setDbVersionState: a missing record is created from the
            // current version, then the next step and modified time are set and persisted.
            dbSchemaVersion.initWithCurrentVersion();
            dbSchemaVersion.setNextStep(step);
        }
        dbSchemaVersion.setNextStep(step);
        dbSchemaVersion.setModified(new Date());
        storeOrUpdateDbSchemaVersion(dbSchemaVersion);
    }

}
