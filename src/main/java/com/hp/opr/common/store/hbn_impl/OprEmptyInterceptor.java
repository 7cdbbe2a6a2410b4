/*
 * Hibernate interceptor with no callbacks of its own that holds a session reference; getSession
 * returns null until setSession is called.
 */
package com.hp.opr.common.store.hbn_impl;

import org.hibernate.EmptyInterceptor;
import org.hibernate.Session;

public class OprEmptyInterceptor extends EmptyInterceptor {

    private static final long serialVersionUID = 8167647573788578265L;

    private Session m_session;

    public void setSession(Session session) {
        this.m_session = session;
    }

    protected Session getSession() {
        return m_session;
    }

}
