/*
 * Hibernate consults this interceptor at flush time, and the returned index array tells it which
 * properties of the entity to write.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.PersistentObject;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/* 
 * The template interceptor delegates Hibernate's findDirty() to the entities findDirty,
 * if applicable.
 */
public class FindDirtyInterceptor extends EmptyInterceptor {
	private static final long serialVersionUID = 1477975652521239798L;

	@Override
	public int[] findDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
	        String[] propertyNames, Type[] types){
        int[] dirtyProperties  = null;
	    if (entity instanceof PersistentObject) {
	    	PersistentObject persistentObject = (PersistentObject) entity;
	    	// Whatever the entity returns, including null, goes straight back to Hibernate.
	    	dirtyProperties = persistentObject.findDirty(id, currentState, previousState, propertyNames, types);
	    } else {
	    	// EmptyInterceptor returns null here, which makes Hibernate fall back to its own
	    	// property-by-property comparison.
	    	dirtyProperties = super.findDirty(entity, id, currentState, previousState, propertyNames, types);
	    }
	    return dirtyProperties;
	}
}
