/*
 * Hands out builders for bulk event maintenance: closing, deleting and selecting events. Each
 * builder works on the raw Hibernate Session, which is taken from the StoreSessionImpl once at
 * construction. All builders made by one instance therefore share that same session.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.health.HealthSubmitter;
import com.hp.opr.common.hicalculator.HiCategoryProvider;
import com.hp.opr.common.store.DbMaintenanceAccess;
import com.hp.opr.common.store.EventQueryBuilderForSelect;

import org.hibernate.Session;

public class DbMaintenanceAccessImpl implements DbMaintenanceAccess {

    private final Session m_session;

    public DbMaintenanceAccessImpl(final StoreSessionImpl storeSessionImpl) {
        // Fetched once here and passed to every builder this instance creates.
        m_session = storeSessionImpl.getHibernateSession();
    }

    @Override
    public com.hp.opr.common.store.EventQueryBuilder closeEvents(final DBConfiguration.DBType dbType, final HiCategoryProvider categoryProvider, final HealthSubmitter healthSubmitter) {
        // Only the close builder also needs the database type, categoryProvider and
        // healthSubmitter; the delete and select builders take just the session.
        return new CloseEventQueryBuilder(m_session, dbType,categoryProvider,healthSubmitter);
    }

    @Override
    public com.hp.opr.common.store.EventQueryBuilder deleteEvents() {
        return new DeleteEventQueryBuilder(m_session);
    }

    @Override
    public EventQueryBuilderForSelect selectEvents() {
        return new SelectEventQueryBuilder(m_session);
    }

    
}
