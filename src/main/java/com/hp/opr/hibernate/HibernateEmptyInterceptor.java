package com.hp.opr.hibernate;

import org.hibernate.EmptyInterceptor;

/**
 * 
 * Implementation of an {@link EmptyInterceptor} that always returns false on
 * any question and does nothing on any callback.
 * 
 * This class implements the singleton pattern.
 * 
 * 
 */
public final class HibernateEmptyInterceptor extends EmptyInterceptor {
	/**
	 * One shared instance is created when the class loads, and the private constructor keeps it
	 * the only one.
	 */
	private static final long serialVersionUID = 3376865259937357701L;
	private static final HibernateEmptyInterceptor s_interceptor = new HibernateEmptyInterceptor();

	private HibernateEmptyInterceptor() {
		// singleton
	}

	/**
	 * Get an instance of HibernateEmptyInterceptor
	 * 
	 * @return the singleton instance
	 */
	public static HibernateEmptyInterceptor getInstance() {
		// Always the same object, so it can be compared by reference.
		return s_interceptor;
	}

}
