/*
 * Stores and removes potential correlation records, each tying a cause id to a symptom id and an
 * optional correlator id, through a shared store session. Lookups use HQL or criteria on those
 * three ids, and each Hibernate error is rethrown as StoreAccessException with the original as its
 * cause. Adding first checks for an existing row with the same three ids, so repeated adds are
 * ignored. The remove methods narrow from one exact record, to every record for a cause and
 * symptom, to every record for a symptom.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.PotentialCorrelation;
import com.hp.opr.common.store.PotentialCorrelationAccess;
import com.hp.opr.common.store.StoreAccessException;

import java.util.List;
import java.util.UUID;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class PotentialCorrelationAccessImpl implements PotentialCorrelationAccess {

    private final StoreSessionImpl m_storeSession;

    public PotentialCorrelationAccessImpl(StoreSessionImpl storeSession) {
        // No null check here; a null session fails only when a method is called.
        m_storeSession = storeSession;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<PotentialCorrelation> getPotentialCauses(UUID symptomId) {
        try {
            // Binding the id as a named parameter keeps its value out of the query text.
            Query query = m_storeSession.createQuery("from PotentialCorrelation pc where pc.symptomId = :symptomId");

            query.setParameter("symptomId", symptomId);

            return (List<PotentialCorrelation>) query.list();
        } catch (HibernateException e) {
            throw new StoreAccessException("Problem while retrieving potential causes", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<PotentialCorrelation> getAllPotentialCorrelations() {
        try {
            Query query = m_storeSession.createQuery("from PotentialCorrelation");

            return (List<PotentialCorrelation>) query.list();
        } catch (HibernateException e) {
            throw new StoreAccessException("Problem while retrieving potential causes", e);
        }
    }

    @Override
    public void addPotentialCorrelation(PotentialCorrelation potentialCorrelation) {
        try {
            Criteria criteria = m_storeSession.createCriteria(PotentialCorrelation.class).add(Restrictions.eq("causeId", potentialCorrelation.getCauseId()))
                    .add(Restrictions.eq("symptomId", potentialCorrelation.getSymptomId()));

            // A null correlator has to be matched with isNull, because an SQL equality test
            // against null matches no row. A record without a correlator therefore only blocks
            // another record without one.
            UUID correlatorId = potentialCorrelation.getCorrelatorId();
            if (correlatorId != null) {
                criteria.add(Restrictions.eq("correlatorId", correlatorId));
            } else {
                criteria.add(Restrictions.isNull("correlatorId"));
            }

            // uniqueResult throws a HibernateException when more than one row matches, and the
            // catch turns that into a StoreAccessException. Null means no match, and only then is
            // the new record saved. For example, adding cause A with symptom B and no correlator
            // twice saves it once.
            PotentialCorrelation potentialCorrelationFromDb = (PotentialCorrelation) criteria.uniqueResult();
            if (potentialCorrelationFromDb == null) {
                m_storeSession.save(potentialCorrelation);
            }

        } catch (HibernateException e) {
            throw new StoreAccessException("Problem while storing potential correlation", e);
        }
    }

    @Override
    public void removePotentialCorrelation(PotentialCorrelation potentialCorrelation) {
        try {
            // Deletes the given instance directly, without looking it up first.
            m_storeSession.delete(potentialCorrelation);
        } catch (HibernateException e) {
            throw new StoreAccessException("Problem while removing potential correlation", e);
        }
    }

    @Override
    public void removePotentialCorrelation(UUID causeId, UUID symptomId, UUID correlatorId) {
        try {
            // The query text is chosen to match how the correlator is bound below. With correlator
            // C the query ends "pc.correlatorId = :correlatorId"; with null it ends
            // "pc.correlatorId is null", and no third parameter is set.
            Query query = m_storeSession.createQuery("from PotentialCorrelation pc where pc.causeId = :causeId and pc.symptomId = :symptomId and "
                    + (correlatorId != null ? "pc.correlatorId = :correlatorId" : "pc.correlatorId is null"));
            query.setParameter("causeId", causeId).setParameter("symptomId", symptomId);
            if (correlatorId != null) {
                query.setParameter("correlatorId", correlatorId);
            }

            PotentialCorrelation potentialCorrelation = (PotentialCorrelation) query.uniqueResult();
            if (potentialCorrelation != null) {
                m_storeSession.delete(potentialCorrelation);
            }

        } catch (HibernateException e) {
            throw new StoreAccessException("Problem while removing potential correlation", e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void removePotentialCause(UUID causeId, UUID symptomId) {
        try {
            // Matches every correlator for this cause and symptom, so all such records are
            // deleted, whichever correlator produced them.
            Query query = m_storeSession.createQuery("from PotentialCorrelation pc where pc.causeId= :causeId and pc.symptomId = :symptomId");
            query.setParameter("causeId", causeId).setParameter("symptomId", symptomId);

            List<PotentialCorrelation> potentialCorrelations = (List<PotentialCorrelation>) query.list();
            if (potentialCorrelations != null) {
                for (PotentialCorrelation potentialCorrelation : potentialCorrelations) {
                    m_storeSession.delete(potentialCorrelation);
                }
            }

        } catch (HibernateException e) {
            throw new StoreAccessException("Problem while removing potential correlation", e);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void removeAllPotentialCauses(UUID symptomId) {
        try {
            // Deletes every record for the symptom regardless of cause or correlator.
            Query query = m_storeSession.createQuery("from PotentialCorrelation pc where pc.symptomId = :symptomId");
            query.setParameter("symptomId", symptomId);

            List<PotentialCorrelation> potentialCorrelations = (List<PotentialCorrelation>) query.list();
            if (potentialCorrelations != null) {
                for (PotentialCorrelation potentialCorrelation : potentialCorrelations) {
                    m_storeSession.delete(potentialCorrelation);
                }
            }

        } catch (HibernateException e) {
            throw new StoreAccessException("Problem while removing potential correlation", e);
        }
    }

}
