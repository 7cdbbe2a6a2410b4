package com.hp.opr.common.util;

import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;

/**
 * A collection of assertion methods to conveniently check arguments for its validity.
 * 
 */
public final class Assertions
{
    private Assertions()
    {
    }
    
    /**
     * Throw IllegalArgumentException with default message if the object it null.
     * 
     * @param t The object to be checked
     * @return object back if not null. so you can use it as sub expression
     */
    public static <T> T notNull(T t)
    {
        if (t == null)
        {
            String msg = "Argument cannot be null!";
            RuntimeException e =  new IllegalArgumentException(msg);
            logException(msg, e);
            throw e;
        }
        return t;
    }

    /**
     * Throw IllegalArgumentException with specified message if the object it null.
     * 
     * @param t The object to be checked
     * @param msg The message string
     * @return object back if not null. so you can use it as sub expression
     */
    public static <T> T notNull(T t, String msg)
    {
        if (t == null)
        {
            RuntimeException e  = new IllegalArgumentException(msg);
            logException(msg, e);
            throw e;
        }
        return t;       
    }
    
    /**
     * Throw IllegalArgumentException if the given parameter is negative. Use this method if negative integer values are not allowed.
     * 
     * @param l Parameter to check.
     * @param msg The message
     * @return same value if it is not negative
     */
    public static long notNegative(long l, String msg)
    {
        if (l < 0)
        {
            throw new IllegalArgumentException(msg);
        }
        return l;
    }

    /**
     * Throw IllegalArgumentException with specified message if the string is null or an empty string.
     * @param s The String to be checked
     * @param msg The message
     * @return String to be checked to use as expression
     */
    public static String notEmpty(String s, String msg)
    {
        if (s == null || s.equals(""))
        {
            IllegalArgumentException e = new IllegalArgumentException(msg);
            logException(msg, e);
            throw e;
        }
        return s;
    }

    /**
     * Throw IllegalArgumentException if the collection is null or empty
     * 
     * @param collection The collection to be checked
     * @return the same collection if it is not empty
     */
    public static <T> Collection<T> notEmpty(Collection<T> collection)
    {
        if (collection == null || collection.isEmpty())
        {
            String msg = "Collection cannot be empty!";
            RuntimeException e = new IllegalArgumentException(msg);
            logException(msg, e);
            throw e;
        }
        return collection;
    }
    
    private static void logException(String msg, RuntimeException exception)
    {
        StackTraceElement[] elements = exception.getStackTrace();
        assert(elements.length > 1);
        Class<?> clazz;
        try
        {
            clazz = Class.forName(elements[1].getClassName());
        }
        catch (ClassNotFoundException e)
        {
            clazz = Assertions.class;
        }
        
        Logger logger = Logger.get(clazz);
        logger.debug(exception, msg);
    }
}
