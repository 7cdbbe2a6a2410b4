/*
 * Declares a builder that creates a Hibernate Query, can switch to a count projection and appends
 * HQL with its parameters.
 */
package com.hp.opr.common.store.hbn_impl;

import java.util.Map;

import org.hibernate.Query;

public interface EventQueryBuilder {

    public Query createQuery();

    public void setCountProjection();

    public void appendToQuery(String hql, Map<String, Object> params);

}
