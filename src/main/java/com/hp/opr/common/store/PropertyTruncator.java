/*
 * Shortens the string properties of events to the column lengths declared in a Hibernate
 * configuration. The constructor reads the class mappings once and records, for each property
 * whose first column has type "string", its length keyed by class name and then property name.
 * That map does not change afterwards. truncateProperties looks up the event's class, resolves a
 * String getter and setter pair for each recorded property through a concurrent cache, and cuts
 * any longer value down, logs it and writes it back. Reflection failures during truncation are
 * logged as warnings rather than thrown.
 */
package com.hp.opr.common.store;

import com.hp.opr.common.config.DBConfiguration;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.util.api.concurrent.ThreadSafe;
import com.hp.opr.util.api.logger.Logger;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.cfg.Configuration;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.Property;

/**
 * Truncates string properties to the column lengths of the hibernate mapping.
 */
@ThreadSafe
public class PropertyTruncator
{
    // mapped class name -> string property name -> column length
    private final Map<String, Map<String,Integer>> m_propLength;

    /**
     * Hibernate type name that a column must have for its property to be length limited.
     */
    private static final String COLUMN_TYPE  = "string";
    private static final Logger s_log = Logger.get( PropertyTruncator.class);

    /**
     * The key is the class name joined directly to the property name with no separator. Properties
     * without usable accessors store EMPTY_CONTAINER, so their lookup is not repeated.
     */
    private final ConcurrentHashMap<String, ReadWriteMethodContainer> m_accessorCache =
        new ConcurrentHashMap<String, ReadWriteMethodContainer>();
    /**
     * Sentinel for "no String getter and setter", recognised by identity in truncateProperties.
     */
    private static final ReadWriteMethodContainer EMPTY_CONTAINER =
        new ReadWriteMethodContainer(null, null);

    public PropertyTruncator( DBConfiguration config )
    {


        // Without a configuration the map stays empty, which makes truncateProperties return at
        // once for every event.
        if ( config == null)
        {
            this.m_propLength = Collections.emptyMap();
            return;
        }

        Configuration hbnConfig = config.getConfiguration();

        Map<String,Map<String,Integer>> propLength = new HashMap<String,Map<String,Integer>>();

        for (@SuppressWarnings( "rawtypes" ) Iterator classMappings = hbnConfig.getClassMappings(); classMappings.hasNext() ; )
        {
            PersistentClass perClass = (PersistentClass) classMappings.next();

            for ( @SuppressWarnings( "rawtypes" ) Iterator propertyIterator = perClass.getPropertyIterator(); propertyIterator.hasNext(); )
            {
                Property property = (Property) propertyIterator.next();
                String className = perClass.getClassName();
                String propName  = property.getName();

                @SuppressWarnings( "rawtypes" ) Iterator columnIterator =  property.getColumnIterator();
                // Only the first column of a property is examined; properties with no column are
                // skipped.
                if (columnIterator.hasNext())
                {
                    Object element = columnIterator.next();
                    if (element instanceof Column)
                    {
                        Column column = (Column)element;
                        String typeName = column.getValue().getType().getName();

                        if (COLUMN_TYPE.equals(typeName ))
                        {
                            // Only string-typed columns are recorded, and a later property of the
                            // same name in a class overwrites an earlier one.
                            int length = column.getLength();
                            Map<String,Integer> classPropertyLengths = propLength.get(className);
                            if (classPropertyLengths == null)
                            {
                                classPropertyLengths = new HashMap<String,Integer>();
                                propLength.put(className, classPropertyLengths);
                            }
                            classPropertyLengths.put(propName, length);
                        }
                    }
                }
            }
        }
        this.m_propLength = propLength;
    }

    public void truncateProperties(Event o)
    {
        // no need to do anything
        if (this.m_propLength.isEmpty())
        {
            return;
        }

        String className = o.getClass().getName();
        
        Map<String, Integer> clazzPropertyDescriptor = m_propLength.get(className);
        // Only reached when some mappings exist, so an event class missing from the mappings is
        // rejected with an exception.
        if (clazzPropertyDescriptor == null)
        {
            throw new IllegalArgumentException("Could not find mapping for class: " + o.getClass().getName());
        }
        for (Map.Entry<String, Integer> entry : clazzPropertyDescriptor.entrySet())
        {
            String propertyName = entry.getKey();
            Integer length = entry.getValue();
            ReadWriteMethodContainer readWriteMethodContainer = getOrCreateReadWriteMethodContainer(className, propertyName, o);
            if (readWriteMethodContainer != EMPTY_CONTAINER)
            {
                truncate(readWriteMethodContainer, o, length);
            }
        }
    }

    private ReadWriteMethodContainer getOrCreateReadWriteMethodContainer(String className, String propertyName, Object o)
    {
        // Two threads may miss at the same time and both build a container; putIfAbsent below
        // keeps one of them.
        ReadWriteMethodContainer readWriteMethodContainer = m_accessorCache.get(className + propertyName);
        if (readWriteMethodContainer == null)
        {
            readWriteMethodContainer = EMPTY_CONTAINER;
            PropertyDescriptor[] propertyDescriptors = PropertyUtils.getPropertyDescriptors(o);
            if (propertyDescriptors != null)
            {
                for (PropertyDescriptor desc : propertyDescriptors)
                {
                    if (propertyName.equals(desc.getName()))
                    {
                        Method readMethod = desc.getReadMethod();
                        Class<?> returnType = readMethod.getReturnType();
                        // A property is usable only if its getter returns exactly String and it
                        // has a setter; otherwise the sentinel is cached.
                        if (returnType == String.class && desc.getWriteMethod() != null)
                        {
                            Method writeMethod = desc.getWriteMethod();
                            readWriteMethodContainer = new ReadWriteMethodContainer(readMethod, writeMethod);
                        }
                    }
                }
            }
            // cache the accessors once per class and property
            ReadWriteMethodContainer oldContainer = m_accessorCache.putIfAbsent(className + propertyName, readWriteMethodContainer);
            if (oldContainer != null)
            {
                // take the one that has got in first...
                readWriteMethodContainer = oldContainer;
            }
        }
        return readWriteMethodContainer;
    }

    private void truncate(ReadWriteMethodContainer readWriteMethodContainer, Object o, int maxLength)
    {
        Method readMethod = readWriteMethodContainer.getReadMethod();
        Method writeMethod = readWriteMethodContainer.getWriteMethod();
        try
        {
            Object value = readMethod.invoke(o);
            if (value != null)
            {
                String text = (String) value;
                int currentPropLength = text.length();
                // For example, with maxLength 10 a 15-character value keeps its first 10
                // characters; a value of exactly 10 is left alone.
                if (currentPropLength > maxLength)
                {
                    text = text.substring(0, maxLength);
                    // Logged before the setter runs, so the log entry appears even if the write
                    // then fails.
                    appendToLog(o, maxLength, writeMethod, currentPropLength);
                    writeMethod.invoke(o, text);
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            s_log.warn(e, "Could not invoke method");
        }
        catch (IllegalAccessException e)
        {
            s_log.warn(e, "Could not invoke method");
        }
        catch (InvocationTargetException e)
        {
            s_log.warn(e, "Could not invoke method");
        }
    }

    /**
     * Builds one info line with the setter, the entity id when the object is a PersistentObject,
     * the class name, the limit and the original length.
     */
    private void appendToLog(Object o, int maxLength, Method writeMethod,
            int currentPropLength)
    {
        StringBuilder strB = new StringBuilder();
        strB.append("Going to invoke method: \"").append( writeMethod ).append(" \" to truncate property of object: ");
        if(o instanceof PersistentObject){
            UUID entityId = ((PersistentObject)o).getId();
            strB.append("id: ").append(entityId).append(" ");
        }
        strB.append("type: ").append(o.getClass().getName());
        strB.append(". Max. allowed proeprty length is: ").append(maxLength);
        strB.append(" Length of current value is: ");
        strB.append(currentPropLength);
        s_log.info(strB.toString());
    }

    /**
     * Immutable pair of a getter and setter, cached per class and property.
     */
    private static final class ReadWriteMethodContainer
    {
        private final Method m_readMethod;
        private final Method m_writeMethod;

        public ReadWriteMethodContainer(Method readMethod, Method writeMethod)
        {
            this.m_readMethod = readMethod;
            this.m_writeMethod = writeMethod;
        }

        public Method getReadMethod()
        {
            return m_readMethod;
        }

        public Method getWriteMethod()
        {
            return m_writeMethod;
        }
    }
}
