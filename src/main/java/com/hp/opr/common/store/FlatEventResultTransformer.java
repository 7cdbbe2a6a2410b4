package com.hp.opr.common.store;

import com.hp.opr.common.model.Event;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.type.AbstractComponentType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

/**
 * Builds Events from flat projections, so that reading many events needs neither joins nor
 * second selects. Every single-column property of the Event mapping, including the properties of
 * its components and the id of each referenced entity, is projected under the alias "_" + its
 * dotted path (e.g. "_relatedCi.id"). transformTuple accepts any subset of these aliases, such as
 * only "_id". Collections are left out.
 */
public class FlatEventResultTransformer implements ResultTransformer
{
    private static final long serialVersionUID = -3925071126481937513L;

    /**
     * Leaf properties by alias, in mapping order.
     */
    private final Map<String, PropertyHierarchy> m_leaves = new LinkedHashMap<String, PropertyHierarchy>();


    public FlatEventResultTransformer( SessionFactory sessionFactory)
    {
        ClassMetadata metadata = sessionFactory.getClassMetadata( Event.class);
        if ( metadata == null)
        {
            throw new HibernateException( "Event is not mapped");
        }
        addLeaf( null, Event.class, metadata.getIdentifierPropertyName());
        String[] names = metadata.getPropertyNames();
        Type[] types = metadata.getPropertyTypes();
        for ( int i = 0; i < names.length; i++)
        {
            addProperty( sessionFactory, null, Event.class, names[i], types[i]);
        }
    }


    /**
     * The projection of all properties this transformer can set, each under its alias.
     */
    public ProjectionList getProjectionList()
    {
        ProjectionList list = Projections.projectionList();
        for ( PropertyHierarchy leaf : m_leaves.values())
        {
            list.add( Projections.property( leaf.getFQPropertyName()), leaf.getFQAlias());
        }
        return list;
    }


    @Override
    public Object transformTuple( Object[] tuple, String[] aliases)
    {
        Event event = new Event();
        for ( int i = 0; i < aliases.length; i++)
        {
            PropertyHierarchy leaf = m_leaves.get( aliases[i]);
            if ( leaf == null)
            {
                throw new HibernateException( "Unknown event property alias " + aliases[i]);
            }
            try
            {
                leaf.setValue( tuple[i], event);
            }
            catch ( IllegalAccessException e)
            {
                throw new HibernateException( "Cannot set " + leaf.getFQPropertyName(), e);
            }
            catch ( InvocationTargetException e)
            {
                throw new HibernateException( "Cannot set " + leaf.getFQPropertyName(), e);
            }
            catch ( NoSuchMethodException e)
            {
                throw new HibernateException( "Cannot set " + leaf.getFQPropertyName(), e);
            }
            catch ( InstantiationException e)
            {
                throw new HibernateException( "Cannot set " + leaf.getFQPropertyName(), e);
            }
        }
        return event;
    }


    @SuppressWarnings( "rawtypes")
    @Override
    public List transformList( List collection)
    {
        return collection;
    }


    private void addProperty( SessionFactory sessionFactory, PropertyHierarchy parent, Class<?> owner,
                              String name, Type type)
    {
        if ( type.isCollectionType() || type.isAnyType())
        {
            return;
        }
        if ( type.isComponentType())
        {
            Class<?> compClass = type.getReturnedClass();
            PropertyHierarchy node = createNode( parent, owner, name, compClass);
            if ( node != null)
            {
                AbstractComponentType compType = (AbstractComponentType) type;
                String[] names = compType.getPropertyNames();
                Type[] types = compType.getSubtypes();
                for ( int i = 0; i < names.length; i++)
                {
                    addProperty( sessionFactory, node, compClass, names[i], types[i]);
                }
            }
        }
        else if ( type.isEntityType())
        {
            // only the id of the referenced entity is read, into a new instance of its class
            Class<?> refClass = type.getReturnedClass();
            ClassMetadata refMetadata = sessionFactory.getClassMetadata(
                    ((EntityType) type).getAssociatedEntityName());
            PropertyHierarchy node = createNode( parent, owner, name, refClass);
            if ( node != null && refMetadata != null && refMetadata.hasIdentifierProperty())
            {
                addLeaf( node, refClass, refMetadata.getIdentifierPropertyName());
            }
        }
        else
        {
            addLeaf( parent, owner, name);
        }
    }


    /**
     * A component or reference node: it needs a way to read and write the object, and a class
     * that can be created with its no-arg constructor.
     */
    private PropertyHierarchy createNode( PropertyHierarchy parent, Class<?> owner, String name,
                                          Class<?> compClass)
    {
        if ( Modifier.isAbstract( compClass.getModifiers()))
        {
            return null;
        }
        try
        {
            compClass.getConstructor();
        }
        catch ( NoSuchMethodException e)
        {
            return null;
        }
        PropertyHierarchy node = new PropertyHierarchy( parent, name);
        if ( !bind( node, owner, true))
        {
            return null;
        }
        node.setCompClass( compClass);
        return node;
    }


    /**
     * Properties that the class can't take (e.g. mapped with a no-op accessor) are left out.
     */
    private void addLeaf( PropertyHierarchy parent, Class<?> owner, String name)
    {
        PropertyHierarchy leaf = new PropertyHierarchy( parent, name);
        if ( bind( leaf, owner, false))
        {
            m_leaves.put( leaf.getFQAlias(), leaf);
        }
    }


    /**
     * Finds the setter (and, for a node, the getter) or else the field "m_" + name or name, in the
     * class or its superclasses.
     */
    private static boolean bind( PropertyHierarchy property, Class<?> owner, boolean needsGetter)
    {
        Method setter = findMethod( owner, property.calculateSetterName(), 1);
        Method getter = findMethod( owner, property.calculateGetterName(), 0);
        if ( getter == null)
        {
            getter = findMethod( owner, property.calculateBooleanGetter(), 0);
        }
        if ( setter != null && ( getter != null || !needsGetter))
        {
            property.setSetterMethod( setter);
            property.setGetterMethod( getter);
            return true;
        }
        Field field = findField( owner, "m_" + property.getPropertyName());
        if ( field == null)
        {
            field = findField( owner, property.getPropertyName());
        }
        if ( field != null)
        {
            // a node reads and writes its object through the field only
            property.setField( field);
            return true;
        }
        return false;
    }


    private static Method findMethod( Class<?> owner, String name, int parameterCount)
    {
        for ( Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass())
        {
            for ( Method m : c.getDeclaredMethods())
            {
                if ( m.getName().equals( name) && m.getParameterTypes().length == parameterCount
                        && !Modifier.isStatic( m.getModifiers()))
                {
                    m.setAccessible( true);
                    return m;
                }
            }
        }
        return null;
    }


    private static Field findField( Class<?> owner, String name)
    {
        for ( Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField( name);
                if ( !Modifier.isStatic( f.getModifiers()))
                {
                    f.setAccessible( true);
                    return f;
                }
            }
            catch ( NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        return null;
    }
}
