/*
 * Contract for access classes that receive their Hibernate Session through setSession after
 * construction.
 */
package com.hp.opr.common.store.hbn_impl;

import org.hibernate.Session;

public interface DynamicAccessClass
{
    public abstract void setSession(Session session);
}
