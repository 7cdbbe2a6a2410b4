/*
 * Creates Hibernate entity instances for PersistentCustomerObject classes, filling in the customer
 * id and the identifier before handing them back. createInstance loads the class through the
 * stored class loader and calls its no-argument constructor. It then calls setId, which uses the
 * session factory's class metadata to write the id.
 */
package com.hp.opr.common.util;

import com.hp.opr.common.model.PersistentCustomerObject;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.hibernate.EntityMode;
import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;

/**
 * This is a custom persistent object creator that sets the 
 * customerId and the id of every {@link PersistentCustomerObject}
 * it instantiates.
 * 
 */
public class PersistentCustomerObjectCreator {

    private final ClassLoader m_loader;
    private final SessionFactory m_sf;
    
    public PersistentCustomerObjectCreator(ClassLoader loader, SessionFactory sf) {
        m_loader = loader;
        m_sf = sf;
    }

    /**
     * Returns null when the mode is not POJO or the class does not extend
     * PersistentCustomerObject, so such entities get no instance from here.
     */
    public Object createInstance(String entityName, int customerId, Serializable id, EntityMode entityMode) {

        Object instance = null;
        try {
            if (EntityMode.POJO == entityMode) {
                Class<?> entityClass = Class.forName(entityName, true, m_loader);
                if (PersistentCustomerObject.class.isAssignableFrom(entityClass)) {
                    // setAccessible lets private or protected no-argument constructors be used; a
                    // class without one fails with NoSuchMethodException.
                    Constructor<?> c = entityClass.getDeclaredConstructor();
                    c.setAccessible(true);
                    instance = c.newInstance();
                    
                    if (instance instanceof PersistentCustomerObject) {
                        PersistentCustomerObject pco = (PersistentCustomerObject)instance;
                        pco.setCustomerId(customerId);
                        setId(pco, id);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Every checked reflection failure, plus SecurityException and
            // IllegalArgumentException, is rethrown as HibernateException; other runtime
            // exceptions pass through unwrapped.
            throw new HibernateException(e);
        } catch (InstantiationException e) {
            throw new HibernateException(e);
        } catch (IllegalAccessException e) {
            throw new HibernateException(e);
        } catch (SecurityException e) {
            throw new HibernateException(e);
        } catch (IllegalArgumentException e) {
            throw new HibernateException(e);
        } catch (NoSuchMethodException e) {
            throw new HibernateException(e);
        } catch (InvocationTargetException e) {
            throw new HibernateException(e);
        }

        return instance;
    }

	private void setId(PersistentCustomerObject pco, Serializable id) {
    	ClassMetadata classMetadata = m_sf.getClassMetadata(pco.getClass().getName());
    	classMetadata.setIdentifier(pco, id, EntityMode.POJO);
    }
    
}
