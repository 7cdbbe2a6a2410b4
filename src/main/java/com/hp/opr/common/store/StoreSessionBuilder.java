/*
 * Factory contract for StoreSession instances. The createSession overloads combine a read-only
 * flag, a timeout in seconds and a caEntryPoint string, or take ComponentDetails instead.
 * Long-running sessions and per-customer sessions have factory methods of their own, and lock
 * takes an entity class together with the session to use.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.model.historyline.ComponentDetails;

public interface StoreSessionBuilder
{

    public abstract String getDialectName();


    public abstract StoreSession createSession( boolean readOnly, int timeoutInSeconds,
            String caEntryPoint);


    public abstract StoreSession createSession( int timeoutInSeconds, String caEntryPoint);


    public abstract StoreSession createSession( boolean readOnly);


    public abstract StoreSession createSession( int timeoutInSeconds);


    public abstract StoreSession createSession( String caEntryPoint);


    public abstract StoreSession createSession( ComponentDetails chcDetails);


    public abstract StoreSession createSession();


    public abstract StoreSession getCurrentSession();


    /**
     * The flag chooses whether a session is created when none is present.
     */
    public abstract StoreSession getCurrentSession( boolean createIfNotPresent);


    public abstract StoreSession createLongRunningSession();


    public abstract StoreSession createLongRunningSession( int timeoutInSeconds);


    /**
     * Creates a session for the given customer id.
     *
     * @param dawningCustomer the customer id
     * @return the created session
     */
    public abstract StoreSession createCustomerSession( int dawningCustomer);


    public abstract void lock( Class<?> entityClass, StoreSession session);


    public abstract void destroy();

}
