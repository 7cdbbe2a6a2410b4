/*
 * String keys for an expression's meta map. BlazeStatement reads IGNORE_CASE and treats only the
 * value "true" as set. The private constructor keeps the class from being instantiated.
 */
package com.hp.opr.common.model.filters.blaze;

public final class MetaInformations {

    public static final String VIRTUAL_TYPE = "VIRTUAL_TYPE";

    public static final String ASSIGNMENT_VALUE = "ASSIGNMENT_VALUE";

    public static final String CORRELATION_VALUE = "CORRELATION_VALUE";

    public static final String IGNORE_CASE = "IGNORE_CASE";

    public static final String VIRTUAL_NEGATED = "VIRTUAL_NEGATED";

    public static final String OPERATOR_NAME = "OPERATOR_NAME";

    public static final String WORKGROUP_NAME = "WORKGROUP_NAME";

    private MetaInformations() {
        // unused
    }
}
