/*
 * Lower-case operation names passed to BlazeStatementBuilder.statement(name).
 * BlazeStatement.description() places the name between property and value, e.g. "severity
 * equals(high)", and adds "_ignore_case" after it when IGNORE_CASE is "true". The class only holds
 * constants and cannot be instantiated.
 */
package com.hp.opr.common.model.filters.blaze;

public final class Statements {

    public static final String EQUALS = "equals";

    /**
     * Negated forms reuse the positive name plus "_not", as in equals/equals_not, like/like_not,
     * contains/contains_not and matches/matches_not.
     */
    public static final String EQUALS_NOT = "equals_not";

    public static final String LIKE = "like";

    public static final String LIKE_NOT = "like_not";

    public static final String CONTAINS = "contains";

    public static final String CONTAINS_NOT = "contains_not";

    public static final String MATCHES = "matches";

    public static final String MATCHES_NOT = "matches_not";

    public static final String ONE_IN = "one_in";

    public static final String IS_EMPTY = "is_empty";

    public static final String IS_NULL = "is_null";

    public static final String IS_TRUE = "is_true";

    public static final String IS_FALSE = "is_false";

    public static final String GREATER_THAN = "greater_than";

    public static final String GREATER_THAN_OR_EQUALS = "greater_than_or_equals";

    public static final String SMALLER_THAN = "smaller_than";

    public static final String SMALLER_THAN_OR_EQUALS = "smaller_than_or_equals";

    public static final String BEFORE = "before";

    public static final String AFTER = "after";

    public static final String OLDER = "older";

    public static final String NOT_OLDER = "not_older";

    public static final String TYPE_IS_EQUAL = "type_is_equal";

    public static final String TYPE_IS_DERIVED_FROM = "type_is_derived_from";

    private Statements() {
        // unused
    }
}
