/*
 * Lower-case property type names, in a class that cannot be instantiated.
 * BlazeStatement.description() prints the property type when the property name is null or empty,
 * so a value such as "user" can open that text.
 */
package com.hp.opr.common.model.filters.blaze;

public final class Types {

    public static final String STRING = "string";

    public static final String COLLECTION = "collection";

    public static final String NUMBER = "number";

    public static final String LONG = "long";

    public static final String BOOLEAN = "boolean";

    public static final String REFERENCE = "reference";

    public static final String DATE = "date";

    public static final String ENUMERATION = "enumeration";

    public static final String UUID = "uuid";

    public static final String ASSIGNMENT = "assignment";

    public static final String CORRELATION = "correlation";

    public static final String CI_REFERENCE = "ci_reference";

    public static final String ACTION_STATUS = "action_status";

    public static final String USER = "user";

    public static final String GROUP = "group";

    private Types() {
        // unused
    }
}
