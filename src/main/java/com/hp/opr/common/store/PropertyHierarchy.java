/*
 * Writes a value into a nested object graph by reflection, where each instance is one step of a
 * dotted property path and links to its parent step. The caller creates the nodes and then
 * installs the setter, getter, field and component class through the set methods. setValue starts
 * at the root and resolves the target object through the parent chain with getTargetObject,
 * creating any missing component along the way, then writes the value with the setter or field.
 * getFQPropertyName and getFQAlias build the dotted path, and the calculate methods derive bean
 * accessor names from the property name.
 */
package com.hp.opr.common.store;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PropertyHierarchy
{
    private Class<?> m_compClass;
    private Method m_setter;
    private Method m_getter;
    private Field m_field;
    private final PropertyHierarchy m_parent;
    private final String m_propName;


    public PropertyHierarchy( PropertyHierarchy parent, String propName)
    {
        m_parent = parent;
        m_propName = propName;
    }
    
    
    public void setValue( Object value, Object root)
        throws IllegalAccessException,
            InvocationTargetException,
            NoSuchMethodException,
            InstantiationException
    {
        // Resolved before any write, so intermediate components exist by the time the setter or
        // field is used.
        Object targetObject = getTargetObject( root);
        // A null value for a boolean, int or long setter becomes false, 0 or 0L; for any other
        // parameter type nothing is invoked.
        if ( value == null && m_setter != null)
        {
            // primitives cannot take null, so their default value is set instead
            String paramType = m_setter.getParameterTypes()[0].getName();
            if (paramType.equals("boolean"))
            {
                m_setter.invoke( targetObject,Boolean.FALSE);
            }
            else if (paramType.equals("int"))
            {
                m_setter.invoke( targetObject,0);
            }
            else if (paramType.equals("long"))
            {
                m_setter.invoke( targetObject,0L);
            }
        }
        else if (value != null && m_setter == null && m_field != null)
        {
            m_field.set( targetObject, value);
        }
        else if (value == null && m_setter == null && m_field != null)
        {
            if (m_field.getType().getName().equals("boolean"))
            {
                m_field.setBoolean(targetObject,false);
            }
            else if (m_field.getType().getName().equals("int"))
            {
                m_field.setInt(targetObject,0);
            }
            else if (m_field.getType().getName().equals("long"))
            {
                m_field.setLong(targetObject,0L);
            }
        }
        else
        {
            m_setter.invoke( targetObject, value);
        }
        
    }


    /**
     * Reads through the getter when one is installed, otherwise through the field.
     */
    private Object get( Object target)
        throws InvocationTargetException,
        IllegalAccessException
    {
        if ( m_getter != null)
        {
            return m_getter.invoke( target);
        }
        else
        {
            return m_field.get( target);
        }
    }


    /**
     * Writes through the setter when one is installed, otherwise through the field.
     */
    private void set( Object target, Object value)
        throws IllegalAccessException,
            InvocationTargetException
    {
        if ( m_setter != null)
        {
            m_setter.invoke( target, value);
        }
        else
        {
            m_field.set( target, value);
        }
    }


    /**
     * Recurses to the top ancestor first, then descends one level for each node that has a
     * component class. For example, for path "a.b.c" where a and b carry component classes, root
     * leads to the value of a, that leads to the value of b, and that object is returned.
     */
    private Object getTargetObject( Object root)
        throws IllegalAccessException,
            InvocationTargetException,
            NoSuchMethodException,
            InstantiationException
    {
        Object current = root;
        if ( m_parent != null)
        {
            current = m_parent.getTargetObject( current);
        }
        if ( m_compClass != null)
        {
            Object component = get( current);
            if ( component == null)
            {
                // Needs an accessible no-argument constructor; otherwise the reflective exceptions
                // propagate out of setValue.
                Object newComp = m_compClass.newInstance();
                set( current, newComp);
                component = newComp;
            }
            current = component;
        }
        return current;
    }


    /**
     * For example, path "a.b" gives "_a.b".
     */
    public String getFQAlias()
    {
        return "_" + getFQPropertyName();
    }


    public String getFQPropertyName()
    {
        if ( m_parent != null)
        {
            return m_parent.getFQPropertyName() + "." + m_propName;
        }
        else
        {
            return m_propName;
        }
    }


    /**
     * For example, "name" gives "setName"; an empty property name makes substring(0, 1) throw.
     */
    public String calculateSetterName()
    {
        String begin = m_propName.substring( 0, 1);
        return "set" + begin.toUpperCase() + m_propName.substring( 1);
    }


    public String calculateGetterName()
    {
        String begin = m_propName.substring( 0, 1);
        return "get" + begin.toUpperCase() + m_propName.substring( 1);
    }


    public String calculateBooleanGetter()
    {
        String begin = m_propName.substring( 0, 1);
        return "is" + begin.toUpperCase() + m_propName.substring( 1);
    }


    public void setSetterMethod( Method setter)
    {
        m_setter = setter;
    }


    public void setGetterMethod( Method getter)
    {
        m_getter = getter;
    }


    public void setCompClass( Class<?> compClass)
    {
        m_compClass = compClass;
    }


    public String getPropertyName()
    {
        return m_propName;
    }


    public void setField( Field field)
    {
        m_field = field;
    }
}
