/*
 * Combines several OprEmptyInterceptor instances into one Hibernate Interceptor by calling each
 * member, in constructor order, for every callback. Boolean results are ORed, isTransient and
 * onPrepareStatement keep the last non-null answer, and findDirty unions the reported property
 * indexes. The entity lookup callbacks stop at the first non-null answer. The member list is fixed
 * at construction and null arguments are dropped, so callers can pass optional interceptors as
 * null. setSession is not part of the Interceptor interface, so the session reaches members only
 * when it is called on the chain directly.
 */
package com.hp.opr.common.store.hbn_impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.hibernate.EntityMode;
import org.hibernate.Interceptor;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.type.Type;

public class InterceptorChain implements Interceptor {

    /**
     * Members in call order; never contains null entries.
     */
    private final List<OprEmptyInterceptor> m_interceptor;


    /**
     * For example, (a, null, b) yields the two-member chain a then b. With no arguments every
     * callback does nothing and returns false, null, or the SQL unchanged.
     */
    public InterceptorChain(final OprEmptyInterceptor... p_interceptor) {
        m_interceptor = new ArrayList<OprEmptyInterceptor>();
        for (OprEmptyInterceptor interc : p_interceptor) {
        	if (interc != null) {
        		m_interceptor.add(interc);
        	}
        }
    }

    public void setSession(Session p_session) {
        for (OprEmptyInterceptor i : m_interceptor) {
            i.setSession(p_session);
        }
    }

    @Override
    public boolean onLoad(final Object p_entity, final Serializable p_id, final Object[] p_state, final String[] p_propertyNames, final Type[] p_types) {
        boolean changed = false;
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            // The non-short-circuit |= keeps calling later members after one returns true; for
            // example, false, true, false gives true.
            changed |= i.onLoad(p_entity, p_id, p_state, p_propertyNames,p_types);
        }
        return changed;
    }

    @Override
    public boolean onFlushDirty(final Object p_entity, final Serializable p_id, final Object[] p_currentState, final Object[] p_previousState, final String[] p_propertyNames, final Type[] p_types) {
        boolean changed = false;
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            // Same OR rule as onLoad; all members get the same p_currentState array, so edits by
            // an earlier member are visible to later ones.
            changed |= i.onFlushDirty(p_entity, p_id, p_currentState, p_previousState, p_propertyNames, p_types);
        }
        return changed;
    }

    @Override
    public boolean onSave(final Object p_entity, final Serializable p_id, final Object[] p_state, final String[] p_propertyNames, final Type[] p_types) {
        boolean changed = false;
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            // True if any member altered p_state, which every member receives as the same array.
            changed |= i.onSave(p_entity, p_id, p_state, p_propertyNames, p_types);
        }
        return changed;
    }

    @Override
    public void onDelete(final Object p_entity, final Serializable p_id, final Object[] p_state, final String[] p_propertyNames, final Type[] p_types) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.onDelete(p_entity, p_id, p_state, p_propertyNames, p_types);
        }
    }

    @Override
    public void onCollectionRecreate(final Object p_collection, final Serializable p_key) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.onCollectionRecreate(p_collection, p_key);
        }
    }

    @Override
    public void onCollectionRemove(final Object p_collection, final Serializable p_key) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.onCollectionRemove(p_collection, p_key);
        }
    }

    @Override
    public void onCollectionUpdate(final Object p_collection, final Serializable p_key) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.onCollectionUpdate(p_collection, p_key);
        }
    }

    @Override
    public void preFlush(final Iterator p_entities) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.preFlush(p_entities);
        }
    }

    @Override
    public void postFlush(final Iterator p_entities) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.postFlush(p_entities);
        }
    }

    @Override
    public Boolean isTransient(final Object p_entity) {
        // Null means no member answered, leaving the decision to Hibernate; otherwise the last
        // answer wins, for example TRUE, null, FALSE gives FALSE.
        Boolean result = null;
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            Boolean transientResult = i.isTransient(p_entity);
            // use latest non-null value
            if (transientResult != null){
                result = transientResult;
            }
        }

        return result;
    }

    /* Collects the dirty property indexes reported by all interceptors.
     */
    @Override
    public int[] findDirty(Object entity, Serializable id,
                           Object[] currentState, Object[] previousState,
                           String[] propertyNames, Type[] types) {
        // HashSet merges indexes reported by several members; for example, [2,0] and [0] give
        // {0,2}.
        HashSet<Integer> dirtyProps = new HashSet<Integer>();
        // return null if no interceptor reported a dirty property
        boolean useDefault = true;
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            int[] dirty = i.findDirty(entity, id, currentState, previousState, propertyNames, types);
            // A member returning an empty array counts the same as one returning null, so it
            // cannot make the chain report nothing dirty when no other member reports an index.
            if (dirty == null) {
            	useDefault &= true;
            } else if (dirty.length != 0) {
                for (int dirtyPropIndex : dirty){
                    dirtyProps.add(dirtyPropIndex);
                }
            }
        }

        if (dirtyProps.isEmpty() && useDefault){
        	return null;
        }
        // Array order follows HashSet iteration, not member order or index order.
        int[] dirtyPropsIntArray = new int[dirtyProps.size()];
        int index = 0;
        for (int dirtyProp : dirtyProps){
        	dirtyPropsIntArray[index] = dirtyProp;
        	index++;
        }
        return dirtyPropsIntArray;
    }

    /**
     * it returns the first instance that is not null
     */
    @SuppressWarnings("rawtypes")
	@Override
    public Object instantiate(final String p_entityName, final EntityMode p_entityMode, final Serializable p_id) {
        Object result = null;
        // Later members are not asked once one creates an instance; a null result lets Hibernate
        // instantiate the entity itself.
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            Object created = i.instantiate(p_entityName, p_entityMode, p_id);
            if (created != null) {
                result = created;
                break;
            }
        }
        return result;
    }

    @Override
    public String getEntityName(final Object p_object) {
        String result = null;
        // The first non-null name ends the loop; null lets Hibernate resolve the entity name
        // itself.
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            String name = i.getEntityName(p_object);

            if (name != null) {
                result = name;
                break;
            }
        }
        return result;
    }

    @Override
    public Object getEntity(final String p_entityName, final Serializable p_id) {
        Object result = null;
        // The first member returning an entity ends the search; null lets Hibernate load the
        // entity as usual.
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            Object found = i.getEntity(p_entityName, p_id);
            if (found != null) {
                result = found;
                break;
            }
        }
        return result;
    }

    @Override
    public void afterTransactionBegin(final Transaction p_tx) {
        // Transaction callbacks run in member order; an exception from one member ends the loop,
        // so later members are not notified.
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.afterTransactionBegin(p_tx);
        }
    }

    @Override
    public void beforeTransactionCompletion(final Transaction p_tx) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.beforeTransactionCompletion(p_tx);
        }
    }

    @Override
    public void afterTransactionCompletion(final Transaction p_tx) {
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            i.afterTransactionCompletion(p_tx);
        }
    }

    /**
     * it returns the last instance that is not null
     */
    @Override
    public String onPrepareStatement(final String p_sql) {
        String prepareStmt = p_sql;
        for (Iterator it = m_interceptor.iterator(); it.hasNext();) {
            Interceptor i = (OprEmptyInterceptor) it.next();
            // Each member receives the SQL as rewritten by earlier members, and a null answer
            // keeps the previous text; for example, if A appends a hint and B returns null, the
            // result is p_sql with A's hint.
            String prepared = i.onPrepareStatement(prepareStmt);
            if (prepared != null) {
                prepareStmt = prepared;
            }
        }

        return prepareStmt;
    }
}
