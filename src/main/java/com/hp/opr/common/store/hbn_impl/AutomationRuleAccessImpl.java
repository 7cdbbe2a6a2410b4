/*
 * Persists and loads automation rules through the shared StoreSessionImpl. On a
 * HibernateException, writes (save or update, and delete) roll back and close the session before
 * rethrowing it as StoreAccessException. Reads wrap the exception the same way but leave the
 * session untouched. getRules chooses a named query depending on whether a purpose is given.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.automation.AutomationPurpose;
import com.hp.opr.common.model.automation.AutomationRule;
import com.hp.opr.common.store.AutomationRuleAccess;
import com.hp.opr.common.store.StoreAccessException;
import com.hp.opr.util.api.logger.Logger;

import java.util.List;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class AutomationRuleAccessImpl implements AutomationRuleAccess {
    
    private final StoreSessionImpl m_storeSession;    
    private static final Logger s_log = Logger.get(AutomationRuleAccessImpl.class);

    public AutomationRuleAccessImpl(StoreSessionImpl storeSessionImpl) {
        m_storeSession = storeSessionImpl;
    }
    
    @Override
    public void saveOrUpdate(AutomationRule rule) {
        try {
            m_storeSession.saveOrUpdate(rule);
            s_log.info("automation rule saved.");
        } catch (HibernateException e) {
            s_log.warn(e, "Caught an exception! Cannot update automation rule in database. ");
            // The session is rolled back and closed before the exception is rethrown, so the
            // caller receives the StoreAccessException with the session already ended.
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when updating an automation rule", e);
        }
    }

    @Override
    public void deleteRule(AutomationRule rule) {
        try {
            m_storeSession.delete(rule);
            s_log.info("automation rule deleted.");
        } catch (HibernateException e) {
            s_log.warn(e, "Caught an exception! Cannot deleted automation rule in database. ");
            // Same handling as a failed save: rollback and close first, then rethrow wrapped in
            // StoreAccessException.
            m_storeSession.rollbackAndClose();
            throw new StoreAccessException("Caught an exception when deleting an automation rule", e);
        }
    }

    @Override
    public AutomationRule getRule(UUID id) {
        try {
            // Returns whatever the session lookup yields for this id, cast to AutomationRule.
            AutomationRule rule = (AutomationRule) m_storeSession.get(AutomationRule.class, id);
            return rule;            
        } catch (HibernateException e) {
            // A failed read neither rolls back nor closes the session, unlike the write methods.
            s_log.warn(e, "Caught an exception! Cannot retrieve automation rule from database.");
            throw new StoreAccessException("Caught an exception when retrieving an automation rule.", e);
        }       
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<AutomationRule> getRules(AutomationPurpose purpose) {
        List<AutomationRule> rules = null;
        try {
            Query q;
            // A null purpose runs the rules query without parameters; otherwise rules-by-purpose
            // binds the given purpose to its purpose parameter.
            if (purpose == null) {
                q = m_storeSession.getNamedQuery("rules");
            }  else {
                q = m_storeSession.getNamedQuery("rules-by-purpose");
                q.setParameter("purpose", purpose);
            }
            rules = (List<AutomationRule>) q.list();            
        } catch (HibernateException e) {
            s_log.warn(e, "Caught an exception! Cannot retrieve automation rules from database.");
            throw new StoreAccessException("Caught an exception when retrieving automation rules.", e);
        }
        // rules stays null only if the query threw, and that path rethrows, so a returned value
        // always comes from q.list().
        return rules;
    }
}
