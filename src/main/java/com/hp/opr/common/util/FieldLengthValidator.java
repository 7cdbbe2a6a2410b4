package com.hp.opr.common.util;

import com.hp.opr.util.api.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.lang3.StringUtils;

/**
 * Responsible for validating whether fields exceed the maximum allowed length.
 *
 */
public final class FieldLengthValidator {
    /**
     * Private logger instance.
     */
    private static final Logger s_logger = Logger.get(FieldLengthValidator.class);

    /**
     * All the primitive types.
     */
    private static final List <? extends Class<?>> PRIMITIVE_TYPES = Arrays.asList(boolean.class, char.class, short.class,
            int.class, long.class, float.class, double.class, Boolean.class, Character.class, Short.class,
            Integer.class, Long.class, Float.class, Double.class);

    /**
     * Maximum length of the value of string type property.
     */
    private static final int DEFAULT_MAX_LENGTH = 255;

    /**
     * Maximum depth for which the validation will be performed.
     */
    private static final int DEFAULT_MAX_DEPTH = 5;

    /**
     * Private Constructor.
     */
    private FieldLengthValidator()  {
    }

    /**
     * the method performs validation on the properties of class which type is String and their values exceed the
     * max length. the test will return false if check fails, and append a message an Stringbuffer recording message
     * indicting property name.
     * @param target object to validate.
     * @param messageBuffer repository for error message.
     * @return true when target passed length check or false when length check failed.
     */
    public static boolean ensureStringLength(final Object target,
            final StringBuffer messageBuffer) {
        return ensureStringLength(target, DEFAULT_MAX_LENGTH, DEFAULT_MAX_DEPTH, messageBuffer);
    }

    /**
     * the method performs validation on the properties of class which type is String and their values exceed the
     * max length. the test will return false if check fails, and append a message an Stringbuffer recording message
     * indicting property name.
     * @param target object to validate.
     * @param maxLength maximum allowed length for String type property.
     * @param maxDepth maximum depth for which validation will be performed.
     * @param messageBuffer repository for error message.
     * @return true when target passed length check or false when length check failed.
     */
    public static boolean ensureStringLength(final Object target, final int maxLength, final int maxDepth,
            final StringBuffer messageBuffer) {

        return doEnsureStringLength(target, maxLength, maxDepth,  0, messageBuffer);
    }



    /**
     * the method performs validation on the properties of class which type is String and their values exceed the
     * max length. the test will return false if check fails, and append a message an Stringbuffer recording message
     * indicting property name.
     * @param target object to validate.
     * @param maxLength length maximum property length.
     * @param maxDepth maximum depth for which validation will be performed.
     * @param depth property depth.
     * @param messageBuffer repository for error message.
     * @return true when target passed length check or false when length check failed.
     */
    public static boolean doEnsureStringLength(final Object target, final int maxLength, final int maxDepth,
            final int depth, final StringBuffer messageBuffer) {

        boolean stringValuesAreValid = true;

        // Levels 0 to maxDepth-1 are checked, so the default checks 5 levels. Anything deeper
        // counts as valid, and maxDepth 0 checks nothing and returns true. This depth limit is
        // also the only bound on cyclic references.
        if (depth < maxDepth) {
            // getMethods returns all public methods, including inherited ones. The list is copied
            // into an ArrayList because the filters remove from it, and the Arrays.asList view
            // does not support remove.
            List<Method> methods = new ArrayList<Method>(Arrays.asList(target.getClass().getMethods()));
            List<Method> stringGetters = keepStringGetters(methods);

            // Referred objects are visited only if this object's own strings pass.
            if (valuesAreShorterThan(maxLength, target, stringGetters, messageBuffer)) {
                Collection<?> referredObjects = getReferredObjects(target);
                for (Object referredObject : referredObjects) {
                    // Null references are skipped. Once one branch fails, the remaining references
                    // are not visited.
                    if (referredObject != null && stringValuesAreValid) {
                        stringValuesAreValid = doEnsureStringLength(referredObject, maxLength, maxDepth,  depth + 1,
                                messageBuffer);
                    }
                }
            } else {
                stringValuesAreValid = false;
            }
        }

        return stringValuesAreValid;
    }

    /**
     * get object  by getter method.
     * @param target object to invoke.
     * @return objects invoke by  target public getter method.
     */
    private static Collection<?> getReferredObjects(final Object target) {
        List<Method> methods = getGetterForReferredObjects(target);
        ArrayList<Object> referredObjects = new ArrayList<Object>(methods.size());
        for (Method getter : methods) {
            // A getter that throws contributes null, which the caller skips.
            referredObjects.add(getReferredObject(getter, target));
        }
        return referredObjects;
    }

    /**
     * get object  by getter method.
     * @param getter method the target object as receiver .
     * @param target object to invoke.
     * @return objects invoke by  target public getter method.
     */
    private static Object getReferredObject(final Method getter, final Object target) {
        Object referredObject = null;
         try {
            referredObject = getter.invoke(target);
        } catch (IllegalAccessException e) {
            logValidationError(getter, e);
        } catch (InvocationTargetException e) {
            logValidationError(getter, e);
        }

        return referredObject;
    }


    /**
     * get  public getter method that return objects.
     * @param target object to invoke.
     * @return public getter methods list that return objects.
     */
    private static List<Method> getGetterForReferredObjects(final Object target) {
        // Copied into an ArrayList for the same reason: the iterator below removes elements.
        List<Method> methods = new ArrayList<Method>(Arrays.asList(target.getClass().getMethods()));
        ListIterator<Method> it = methods.listIterator();
        while (it.hasNext()) {
            Method method = it.next();
            String methodName = method.getName();
            // Only names starting with "get" are considered. "is" accessors are never followed.
            if (!methodName.startsWith("get") || method.getParameterTypes().length != 0) {
                it.remove();
            } else if (returnsPrimitiveTypeOrString(method)) {
                it.remove();
            } else if (returnsClassObjectOrEnum(method)) {
                it.remove();
            }
        }

        return methods;
    }

    /**
     * whether the return of the method is Class, Object or Enum.
     * @param method java.lang.reflect.Method.
     * @return true when the method return Class, Object or Enum, or return false.
     */
    private static boolean returnsClassObjectOrEnum(final Method method) {
        Class<?> type = method.getReturnType();
        return type.equals(Class.class) || type.equals(Object.class) || type.equals(Enum.class);
    }


    /**
     * whether the return of the method is String or primitive type.
     * @param method java.lang.reflect.Method.
     * @return true when the method return String or primitive type, or return false.
     */
    private static boolean returnsPrimitiveTypeOrString(final Method method) {
        Class<?> returnType = method.getReturnType();
        return PRIMITIVE_TYPES.contains(returnType) || returnType.equals(String.class);
    }

    /**
     * performs length validation on values returned by supplied getters.
     * @param maxLength maximum length that is allowed
     * @param target object to get values from
     * @param getters list of getters to be applied
     * @param messageBuffer repository for error message
     * @return <code>true</code> if no value is longer than max length or <code>false</code> when at least one
     *     returned value is longer than allowed
     */
    private static boolean valuesAreShorterThan(final int maxLength, final Object target, final List<Method> getters,
            final StringBuffer messageBuffer) {
        boolean valuesAreShorter = true;

        Iterator<Method> it = getters.iterator();
        while (it.hasNext() && valuesAreShorter) {
            Method method = it.next();
            // Stops at the first overlong string, so only that one property is reported.
            if (!valueIsShorter(maxLength, target, method)) {
                valuesAreShorter = false;
                String propertyName = getPropertyName(method);
                // The message is appended to the caller's buffer. The property name is the getter
                // name minus "get", e.g. getTitle gives "Title".
                messageBuffer.append("Value of property \"").append(propertyName)
                        .append("\" cannot be long than ").append(maxLength);
            }
        }

        return valuesAreShorter;
    }

    /**
     * constructs the property name from a  getter method.
     * @param method  method to construct the property name.
     * @return property name.
     */
    private static String getPropertyName(final Method method) {
        return method.getName().substring("get".length());
    }

    /**
     * gets (by invoking method) a string value from target object and compares
     * its length against maximum.
     * @param maxLength maximum length that is allowed
     * @param target object to get method return values from
     * @param method method to apply to the object
     * @return <code>true</code> if value is shorter or equal to max length or
     *     <code>false</code> when value exceeds max length
     */
    private static boolean valueIsShorter(final int maxLength, final Object target, final Method method) {
        boolean valuesIsShorter = true;
        try {
            // Only String-returning getters reach this method, so the cast holds.
            String value = (String) method.invoke(target);

            // Null and empty values always pass, and the limit is inclusive. With the default, 255
            // characters pass and 256 fail.
            valuesIsShorter = !StringUtils.isNotEmpty(value) || value.length() <= maxLength;

        } catch (IllegalAccessException e) {
            // A getter that throws is logged and counted as valid.
            logValidationError(method, e);
        } catch (InvocationTargetException e) {
            logValidationError(method, e);
        }

        return valuesIsShorter;
    }

    /**
     * Logs an exception.
     * @param method method
     * @param e exception
     */
    private static void logValidationError(final Method method, final Exception e) {
        String name = method.getName();
        // Unlike getPropertyName, this lower-cases the name: getTitle gives "title".
        String propertyName = name.substring("get".length()).toLowerCase();
        s_logger.warn(e, "Caught exception while validating ", propertyName);
    }

    /**
     * removes all methods which do not return String.
     * @param methods array of methods
     * @return list with methods that return String
     */
    private static List<Method> keepStringGetters(final List<Method> methods) {
        ListIterator<Method> it = methods.listIterator();
        while (it.hasNext()) {
            Method method = it.next();
            Class<?> returnType = method.getReturnType();
            String methodName = method.getName();
            // Keeps only methods whose declared return type is exactly String, whose name
            // starts with "get" and that take no parameters.
            if (!returnType.equals(String.class) || !methodName.startsWith("get")
                    || method.getParameterTypes().length != 0) {
                it.remove();
            }
        }

        return methods;
    }
}
