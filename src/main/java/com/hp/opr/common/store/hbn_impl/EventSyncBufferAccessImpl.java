/*
 * Manages the event sync buffer, whose entries carry an identifier and an ordering sequence
 * number. Callers can list identifiers, read entries per identifier or in chunks from a sequence
 * number, count, save, update and delete them. getCurrentSequenceNumber reports the highest stored
 * number, and getFromSequenceNumber reads forward from a given number, so a reader can page
 * through the buffer in sequence order. Most methods log a Hibernate failure as an error and
 * rethrow it wrapped in StoreAccessException; updateInstance lets failures propagate unwrapped.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.sync.EventSyncBuffer;
import com.hp.opr.common.store.EventSyncBufferAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class EventSyncBufferAccessImpl implements EventSyncBufferAccess {

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public EventSyncBufferAccessImpl(StoreSessionImpl storeSession) {
        m_storeSession = storeSession;
    }

    // ------------------------------------------------------------------------
    // Implementation of EventSyncBufferAccess
    // ------------------------------------------------------------------------

    @Override
    public List<String> getAvailableIdentifiers() {
        try {
            // The distinct projection returns each identifier once, as plain strings rather than
            // buffer entities.
            Criteria criteria = m_storeSession.createCriteria(EventSyncBuffer.class).setProjection(Projections.distinct(Projections.property("identifier")));
            return criteria.list();
        }
        catch (HibernateException e) {
            s_log.error(e, "Error occurred while retrieving EventSyncBuffer entries from DB.");
            throw new StoreAccessException("Error occurred while retrieving EventSyncBuffer entries from DB.", e);
        }
    }

    @Override
    public List<EventSyncBuffer> getByIdentifier(String identifier, int maxResults) {
        try {
            // The identifier match ignores case and results are sorted by ascending seqNumber.
            // Example: with maxResults 50, the 50 lowest-numbered entries for that identifier are
            // returned.
            Criteria criteria = m_storeSession.createCriteria(EventSyncBuffer.class)
                    .add(Restrictions.eq("identifier", identifier).ignoreCase())
                    .addOrder(Order.asc("seqNumber"));
            criteria.setMaxResults(maxResults);
            return criteria.list();
        }
        catch (HibernateException e) {
            s_log.error(e, "Error occurred while retrieving EventSyncBuffer entries from DB.");
            throw new StoreAccessException("Error occurred while retrieving EventSyncBuffer entries from DB.", e);
        }
    }

    @Override
    public List<EventSyncBuffer> getFromSequenceNumber(long seqNumb, int chunkSize) {
        try {
            // The lower bound is inclusive. Example: with chunkSize 100, a reader that has already
            // processed up to 200 must continue from 201; passing 200 would return entry 200
            // again.
            Criteria criteria = m_storeSession.createCriteria(EventSyncBuffer.class)
                    .add(Restrictions.ge("seqNumber", seqNumb))
                    .addOrder(Order.asc("seqNumber"));
            criteria.setMaxResults(chunkSize);
            return criteria.list();
        }
        catch (HibernateException e) {
            s_log.error(e, "Error occurred while retrieving EventSyncBuffer entries from DB.");
            throw new StoreAccessException("Error occurred while retrieving EventSyncBuffer entries from DB.", e);
        }
    }

    @Override
    public Integer getEntryCountByIdentifier(String identifier) {
        try {
            // Unlike getByIdentifier, this matches the identifier with exact case, so case
            // variants are counted separately. The row-count projection yields one value, read
            // through uniqueResult.
            Criteria criteria = m_storeSession.createCriteria(EventSyncBuffer.class)
                    .add(Restrictions.eq("identifier", identifier))
                    .setProjection(Projections.rowCount());
            return (Integer) criteria.uniqueResult();
        }
        catch (HibernateException e) {
            s_log.error(e, "Error occurred while retrieving EventSyncBuffer entry count from DB.");
            throw new StoreAccessException("Error occurred while retrieving EventSyncBuffer entry count from DB.", e);
        }
    }

    @Override
    public void saveInstance(EventSyncBuffer instance) {
        try {
            m_storeSession.save(instance);
        }
        catch (HibernateException e) {
            // The id is passed to the logger as an extra argument and also appended to the
            // exception message.
            s_log.error(e, "Error occurred while saving EventSyncBuffer entry", instance.getId());
            throw new StoreAccessException("Error occurred while saving EventSyncBuffer entry: " + instance.getId(), e);
        }
    }
    
    @Override
    public void updateInstance(EventSyncBuffer instance) {
        // No catch here: a HibernateException reaches the caller unwrapped and unlogged.
        m_storeSession.update(instance);
    }

    @Override
    public void delete(EventSyncBuffer instance) {
        try {
            // The entry is reloaded by id, so the delete acts on the session's own copy rather
            // than on the instance passed in. An id that is no longer stored is silently ignored.
            EventSyncBuffer instanceToDelete = (EventSyncBuffer) m_storeSession.get(EventSyncBuffer.class,
                    instance.getId());
            if (instanceToDelete != null) {
                m_storeSession.delete(instanceToDelete);
            }
        }
        catch (HibernateException e) {
            s_log.error(e, "Error occurred while trying to delete EventSyncBuffer entry", instance.getId());
            throw new StoreAccessException("Error occurred while trying to delete EventSyncBuffer entry: "
                    + instance.getId(), e);
        }
    }

    @Override
    public void delete(UUID instanceId) {
        try {
            // This is a bulk delete through a named query that binds the "id" parameter. It runs
            // in the database without loading the entity, so any copy the session already holds is
            // not updated by it.
            Query q = m_storeSession.getNamedQuery("delete-event-sync-buffer-entry");
            q.setParameter("id", instanceId);
            q.executeUpdate();
        }
        catch (HibernateException e) {
            s_log.error(e, "Error occurred while trying to delete EventSyncBuffer entry: ", instanceId);
            throw new StoreAccessException("Error occurred while trying to delete EventSyncBuffer entry: "
                    + instanceId, e);
        }
    }
    
    @Override
    public long getCurrentSequenceNumber() {
        try {
            Criteria criteria = m_storeSession.createCriteria(EventSyncBuffer.class).setProjection(Projections.max("seqNumber"));
            Object result = criteria.uniqueResult();
            // an empty buffer yields no maximum
            if (result == null) {
                return 0;
            }
            // The seqNumber maximum comes back as a Long and is unboxed to the primitive return
            // type.
            return (Long) result;
        }
        catch (HibernateException e) {
            s_log.error(e, "Error occurred while retrieving current sequence number from EventSyncBuffer.");
            throw new StoreAccessException("Error occurred while retrieving current sequence number from EventSyncBuffer.", e);
        }
    }
    
    // ------------------------------------------------------------------------
    // Member data
    // ------------------------------------------------------------------------
    private final StoreSessionImpl m_storeSession;
    private static final Logger s_log = Logger.get(EventSyncBufferAccessImpl.class);

}
