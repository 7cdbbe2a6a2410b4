package com.hp.opr.common.model.filters;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.filters.cfg.FilterConfigException;
import com.hp.opr.common.model.filters.cfg.FilterPatternException;
import com.hp.opr.common.model.filters.cfg.IllegalValueTypeException;
import com.hp.opr.common.model.filters.cfg.UnknownOperatorException;
import com.hp.opr.common.model.filters.cfg.VariableResolutionException;
import com.hp.opr.common.model.filters.cfg.validation.UnknownPropertyException;

/**
 * Static helpers that turn filter configuration exceptions into localized messages. The private
 * constructor prevents instantiation.
 */
public final class L10NFilterUtil {

    private L10NFilterUtil() {
    }
    
    /**
     * Throws a new {@link LocalizeableFilterException} that carries in its message an
     * externalized, translated version of the cause's message.
     * <p>
     * The use of this method is recommended to report problems with filter configuration to the
     * end user where the default English-based message from the original {@link FilterConfigException}
     * is not sufficient. 
     * <p>
     * The method will not throw a runtime exception if it cannot resolve the external message.
     * Instead, it will fall back to a generic "unspecified filter error" message.
     * 
     * @param e
     *            the original filter exception.
     * @throws LocalizeableFilterException
     *             the exception thrown with a translated error message and the original
     *             {@link FilterConfigException} as the cause.
     */
    public static void throwTranslated(FilterConfigException e) throws LocalizeableFilterException {
        // The message is translated before the new exception is built, and the original exception
        // stays attached as its cause.
        String message = translate(e);
        throw new LocalizeableFilterException(message, e);
    }
    
    /**
     * Given a problem with a filter, if possible, returns a translated message for it.
     * <p> 
     * The method will not return <code>null</code> or throw a runtime exception if it cannot resolve
     * the external message. Instead, it will return an opaque generic message about "unspecified filter error".
     *  
     * @param e
     *            the problem.
     * @return the translated error message.
     */
    public static String translate(FilterConfigException e) {
        String msg;
        // The first matching instanceof branch wins. If one of these exception types ever extends
        // another, the more specific type must be tested first.
        if (e instanceof FilterPatternException) {
            // The cast makes the compiler pick the private overload. Without it, this call would
            // resolve to this same public method and recurse until the stack overflows.
            msg = translate((FilterPatternException)e);
        } else if (e instanceof UnknownOperatorException) {
            msg = translate((UnknownOperatorException)e);
        } else if (e instanceof IllegalValueTypeException) {
            msg = translate((IllegalValueTypeException)e);
        } else if (e instanceof UnknownPropertyException) {
            msg = translate((UnknownPropertyException)e);
        } else if (e instanceof VariableResolutionException) {
            msg = translate((VariableResolutionException)e);
        } else {
            // The 'unknown error' stub.
            msg = CommonBundle.FILTER_UNSPECIFIED_ERROR.getMessage();
        }
        return msg;
    }

    private static String translate(FilterPatternException e) {
        return CommonBundle.FILTER_ILLEGAL_REGEX.getMessage(e.getIllegalPattern());
    }

    private static String translate(VariableResolutionException e) {
        // Arguments must follow the placeholder order of the bundle message: name first, then
        // type.
        return CommonBundle.FILTER_VARIABLE_RESOLUTION.getMessage(e.getName(), e.getType());
    }

    private static String translate(UnknownOperatorException e) {
        return CommonBundle.FILTER_UNKNOWN_OPERATOR.getMessage(e.getOperator());
    }

    private static String translate(IllegalValueTypeException e) {
        // Arguments must follow the placeholder order of the bundle message: type first, then
        // operation.
        return CommonBundle.FILTER_ILLEGAL_VALUE_TYPE.getMessage(e.getType(), e.getOperation());
    }

    private static String translate(UnknownPropertyException e) {
        return CommonBundle.FILTER_UNKNOWN_PROPERTY.getMessage(e.getProperty());
    }
}
