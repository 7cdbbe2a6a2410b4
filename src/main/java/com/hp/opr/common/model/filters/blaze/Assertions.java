/*
 * Precondition checks used while translating Blaze expressions. The type checks compare a
 * statement's property type string with a fixed name and throw FilterTranslationException naming
 * the statement on a mismatch. The arity checks do the same for operand lists.
 */
package com.hp.opr.common.model.filters.blaze;

import com.hp.opr.common.model.filters.cfg.FilterTranslationException;

import java.util.Collection;
import java.util.List;

/**
 * Package-private holder of static checks, whose private constructor prevents instances.
 */
final class Assertions
{


    private Assertions()
    {
    }


    public static void ensureIsString(BlazeStatement blazeStatement)
    {
        // The literal is the receiver, so a null property type fails the check with a
        // FilterTranslationException rather than a NullPointerException.
        if (!"string".equals(blazeStatement.getPropertyType()))
            throw new FilterTranslationException("Property for filter operation : \"" + blazeStatement.getName() + "\" should be of type string");
    }

    public static void ensureIsReference(BlazeStatement blazeStatement)
    {
        if (!"reference".equals(blazeStatement.getPropertyType()))
            throw new FilterTranslationException("Property for filter operation : \"" + blazeStatement.getName() + "\" should be of type reference");
    }


    public static void ensureIsBoolean(BlazeStatement blazeStatement)

    {
        if (!"boolean".equals(blazeStatement.getPropertyType()))
            throw new FilterTranslationException("Property for filter operation : \"" + blazeStatement.getName() + "\" should be of type boolean");
    }


    public static void ensureIsDate(BlazeStatement blazeStatement)

    {
        if (!"date".equals(blazeStatement.getPropertyType()))
            throw new FilterTranslationException("Property for filter operation : \"" + blazeStatement.getName() + "\" should be of type date");
    }

    public static void ensureIsCiRef(BlazeStatement blazeStatement)
    {
        if (!"ci_reference".equals(blazeStatement.getPropertyType())) {
            throw new FilterTranslationException("Property for filter operation : \"" + blazeStatement.getName() + "\" should be of type ci reference");
        }
    }

    public static void ensureAtLeastTwo(List<? extends BlazeExpression> operands, String operatorName)
    {
        // For example, an operator named "AND" with one operand fails with "AND needs two or more
        // operands!", and an empty list also fails.
        if (operands.size() < 2) throw new FilterTranslationException(operatorName + " needs two or more operands!");
    }


    public static void ensureOneMember(List<? extends BlazeExpression> operands, String operatorName)
    {
        // Zero operands fail here, and so do two or more.
        if (operands.size() != 1) throw new FilterTranslationException(operatorName + " needs exactly one operand!");
    }


    public static void ensureIsCustomAttribute(String property)
    {
        // Unlike the other checks here, this throws IllegalArgumentException rather than
        // FilterTranslationException; "customAttributes.severity" passes and "severity" fails.
        if (!property.startsWith("customAttributes.")) {
            throw new IllegalArgumentException("Illegal name for custom attribute: " + property);
        }
    }

    public static Collection<?> notEmpty(Collection<?> collection) {
        // Delegates to the common util class of the same name, which this package-private class
        // shadows inside the package.
        return com.hp.opr.common.util.Assertions.notEmpty(collection);
    }

}
