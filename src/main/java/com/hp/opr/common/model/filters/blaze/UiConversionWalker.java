/*
 * Translates a filter expression tree into a tree of Blaze expressions by visiting each node and
 * keeping partial results on a stack. A caller passes the root to visit(FilterExpression), and the
 * root's accept call dispatches back to the typed visit method for that node. Most leaf visitors
 * push one BlazeStatement each. The composite visitors visit their children, pop what those
 * pushed, fold it into a BlazeOperator and push that, and getResult pops the top of the stack as
 * the converted filter. Marker attributes such as VIRTUAL_NEGATED, VIRTUAL_TYPE, ASSIGNMENT_VALUE,
 * CORRELATION_VALUE and VISUAL_SCOPE change which statement or operator is built, and string
 * one-in filters are expanded into or-chains of equals statements.
 */
package com.hp.opr.common.model.filters.blaze;

import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Any;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.BinaryOperator;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterTranslationException;
import com.hp.opr.common.model.filters.cfg.IsOneInFilter;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.model.filters.cfg.UnaryOperator;
import com.hp.opr.common.model.filters.cfg.bool.IsFalse;
import com.hp.opr.common.model.filters.cfg.bool.IsTrue;
import com.hp.opr.common.model.filters.cfg.ca.CaContains;
import com.hp.opr.common.model.filters.cfg.ca.CaContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaEquals;
import com.hp.opr.common.model.filters.cfg.ca.CaEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaIsEmpty;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneIn;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaLike;
import com.hp.opr.common.model.filters.cfg.ca.CaMatches;
import com.hp.opr.common.model.filters.cfg.ca.CaMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ciref.CiRefIsSame;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsDerivedFrom;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsEqualTo;
import com.hp.opr.common.model.filters.cfg.collection.CollectionIsEmpty;
import com.hp.opr.common.model.filters.cfg.date.DateIsAfter;
import com.hp.opr.common.model.filters.cfg.date.DateIsBefore;
import com.hp.opr.common.model.filters.cfg.date.IsNotOlderThan;
import com.hp.opr.common.model.filters.cfg.date.IsOlderThan;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsEqualTo;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsOneIn;
import com.hp.opr.common.model.filters.cfg.longint.LongIsEqualTo;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.longint.LongIsOneIn;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.cfg.number.NumberIsEqualTo;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.cfg.number.NumberIsOneIn;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThan;
import com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.cfg.object.IsNull;
import com.hp.opr.common.model.filters.cfg.string.StringContains;
import com.hp.opr.common.model.filters.cfg.string.StringContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringEquals;
import com.hp.opr.common.model.filters.cfg.string.StringEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringIsEmpty;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneIn;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.string.StringLike;
import com.hp.opr.common.model.filters.cfg.string.StringMatches;
import com.hp.opr.common.model.filters.cfg.string.StringMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.uuid.UuidIsOneIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * Keeps its conversion state in m_result, so an instance serves one conversion at a time, and
 * entries still on the stack are what later getResult calls return.
 */
final class UiConversionWalker implements TreeWalker {

    /**
     * Working stack shared by every visit method: a child's visitor pushes its converted
     * expression and the parent's visitor pops it right away, so only finished results should
     * remain between conversions.
     */
    private final Stack<BlazeExpression> m_result = new Stack<BlazeExpression>();
    /**
     * Divisor that turns the millisecond ages of IsOlderThan and IsNotOlderThan into whole
     * seconds.
     */
    private static final int MILLIES_PER_SECOND = 1000;

    public UiConversionWalker() {
    }
    
    /**
     * Removes the top entry and returns it, so a second call yields the entry beneath, or null
     * once the stack is empty. The entry itself can be null when a string one-in filter had no
     * values.
     */
    public BlazeExpression getResult() {
        if (!m_result.isEmpty()) {
            return m_result.pop();
        }
        return null;
    }

    /**
     * Entry point for a whole tree. A null root pushes nothing, so on a fresh walker getResult
     * then returns null.
     */
    public void visit(final FilterExpression expression) {
        if (expression != null) {
            expression.accept(this);
        }
    }

    // text
    @Override
    public void visit(final StringLike expr) {
        // The VIRTUAL_NEGATED marker selects the negated operator name here instead of a wrapping
        // 'not' operator. visit(Not) relies on this and drops its own wrapper when the subject
        // carries the marker.
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "like", expr.getArgument(), "string", expr
                    .getAttributes()));
        }
        else {
            // The attributes are copied before the marker is removed, so the map returned by
            // getAttributes stays untouched and only the statement loses the marker. For example,
            // {VIRTUAL_NEGATED=true, X=y} becomes {X=y} with operator like_not.
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");

            m_result.push(new BlazeStatement(expr.getTargetProperty(), "like_not", expr.getArgument(), "string",
                    attributes));
        }
    }

    @Override
    public void visit(final StringContains expr) {
        // Same negation scheme as the like filter, giving contains or contains_not.
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "contains", expr.getArgument(), "string", expr
                    .getAttributes()));
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "contains_not", expr.getArgument(), "string",
                    attributes));
        }
    }

    @Override
    public void visit(final StringContainsIgnoreCase expr) {
        // The statement is built first so that IGNORE_CASE is set once, after the operator has
        // been chosen, and therefore applies to the negated form as well.
        BlazeStatement statement;
        if (!isVirtualNegated(expr)) {
            statement = new BlazeStatement(expr.getTargetProperty(), "contains", expr.getArgument(), "string", expr
                    .getAttributes());
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            statement = new BlazeStatement(expr.getTargetProperty(), "contains_not", expr.getArgument(), "string",
                    attributes);
        }
        statement.mapAttribute("IGNORE_CASE", "true");
        m_result.push(statement);
    }

    @Override
    public void visit(final StringEquals expr) {
        // Same negation scheme, giving equals or equals_not.
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "equals", expr.getArgument(), "string", expr
                    .getAttributes()));
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "equals_not", expr.getArgument(), "string",
                    attributes));
        }
    }

    @Override
    public void visit(final StringMatches expr) {
        // Same negation scheme, giving matches or matches_not.
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "matches", expr.getArgument(), "string", expr
                    .getAttributes()));
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "matches_not", expr.getArgument(), "string",
                    attributes));
        }
    }

    @Override
    public void visit(final StringEqualsIgnoreCase expr) {
        // As with contains, IGNORE_CASE is added after choosing between equals and equals_not.
        BlazeStatement statement;
        if (!isVirtualNegated(expr)) {
            statement = new BlazeStatement(expr.getTargetProperty(), "equals", expr.getArgument(), "string", expr
                    .getAttributes());
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            statement = new BlazeStatement(expr.getTargetProperty(), "equals_not", expr.getArgument(), "string",
                    attributes);
        }
        statement.mapAttribute("IGNORE_CASE", "true");
        m_result.push(statement);
    }

    @Override
    public void visit(final StringMatchesIgnoreCase expr) {
        // As with contains, IGNORE_CASE is added after choosing between matches and matches_not.
        BlazeStatement statement;
        if (!isVirtualNegated(expr)) {
            statement = new BlazeStatement(expr.getTargetProperty(), "matches", expr.getArgument(), "string", expr
                    .getAttributes());
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            statement = new BlazeStatement(expr.getTargetProperty(), "matches_not", expr.getArgument(), "string",
                    attributes);
        }
        statement.mapAttribute("IGNORE_CASE", "true");
        m_result.push(statement);
    }

    @Override
    public void visit(final StringIsEmpty expr) {
        // The literal "string" is passed both as the argument and as the value type, so no value
        // from the filter is compared.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "is_empty", "string", "string",
                expr.getAttributes()));
    }

    @Override
    public void visit(final StringIsOneIn expr) {
        // Pushes whatever oneInToOr returns: an 'or' of equals statements, a single equals
        // statement, or null when the value collection is empty.
        m_result.push(oneInToOr(expr));
    }

    @Override
    public void visit(final StringIsOneInIgnoreCase expr) {
        // Same expansion as the plain one-in filter, with IGNORE_CASE added to the returned
        // expression.
        m_result.push(oneInToOrIgnoreCase(expr));
    }

    // text custom attributes
    @Override
    public void visit(final CaLike expr) {
        String property = expr.getTargetProperty();
        // The property check runs before any push, so if it throws, the stack is left as it was.
        Assertions.ensureIsCustomAttribute(property);
        // Apart from the property check, this follows the same negation scheme as the plain string
        // like filter.
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(property, "like", expr.getArgument(), "string", expr.getAttributes()));
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            m_result.push(new BlazeStatement(property, "like_not", expr.getArgument(), "string", attributes));
        }
    }

    @Override
    public void visit(final CaContains expr) {
        String property = expr.getTargetProperty();
        Assertions.ensureIsCustomAttribute(property);
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(property, "contains", expr.getArgument(), "string", expr.getAttributes()));
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            m_result.push(new BlazeStatement(property, "contains_not", expr.getArgument(), "string", attributes));
        }
    }

    @Override
    public void visit(final CaContainsIgnoreCase expr) {
        String property = expr.getTargetProperty();
        Assertions.ensureIsCustomAttribute(property);
        // The IGNORE_CASE attribute is set after the negation choice, as in the plain string
        // version.
        BlazeStatement statement;
        if (!isVirtualNegated(expr)) {
            statement = new BlazeStatement(property, "contains", expr.getArgument(), "string", expr.getAttributes());
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            statement = new BlazeStatement(property, "contains_not", expr.getArgument(), "string", attributes);
        }
        statement.mapAttribute("IGNORE_CASE", "true");
        m_result.push(statement);
    }

    @Override
    public void visit(final CaEquals expr) {
        String property = expr.getTargetProperty();
        Assertions.ensureIsCustomAttribute(property);
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(property, "equals", expr.getArgument(), "string", expr.getAttributes()));
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            m_result.push(new BlazeStatement(property, "equals_not", expr.getArgument(), "string", attributes));
        }
    }

    @Override
    public void visit(final CaEqualsIgnoreCase expr) {
        String property = expr.getTargetProperty();
        Assertions.ensureIsCustomAttribute(property);
        BlazeStatement statement;
        if (!isVirtualNegated(expr)) {
            statement = new BlazeStatement(property, "equals", expr.getArgument(), "string", expr.getAttributes());
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            statement = new BlazeStatement(property, "equals_not", expr.getArgument(), "string", attributes);
        }
        statement.mapAttribute("IGNORE_CASE", "true");
        m_result.push(statement);
    }

    @Override
    public void visit(final CaIsOneIn expr) {
        // Uses the same one-in expansion as the plain string filter.
        m_result.push(oneInToOr(expr));
    }

    @Override
    public void visit(final CaIsOneInIgnoreCase expr) {
        m_result.push(oneInToOrIgnoreCase(expr));
    }

    @Override
    public void visit(final CaMatches expr) {
        String property = expr.getTargetProperty();
        Assertions.ensureIsCustomAttribute(property);
        if (!isVirtualNegated(expr)) {
            m_result.push(new BlazeStatement(property, "matches", expr.getArgument(), "string", expr.getAttributes()));
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            m_result.push(new BlazeStatement(property, "matches_not", expr.getArgument(), "string", attributes));
        }
    }

    @Override
    public void visit(final CaMatchesIgnoreCase expr) {
        String property = expr.getTargetProperty();
        Assertions.ensureIsCustomAttribute(property);
        BlazeStatement statement;
        if (!isVirtualNegated(expr)) {
            statement = new BlazeStatement(property, "matches", expr.getArgument(), "string", expr.getAttributes());
        }
        else {
            Map<String, String> attributes = new HashMap<String, String>(expr.getAttributes());
            attributes.remove("VIRTUAL_NEGATED");
            
            statement = new BlazeStatement(property, "matches_not", expr.getArgument(), "string", attributes);
        }
        statement.mapAttribute("IGNORE_CASE", "true");
        m_result.push(statement);
    }

    @Override
    public void visit(final CaIsEmpty expr) {
        String property = expr.getTargetProperty();
        Assertions.ensureIsCustomAttribute(property);
        // As with the plain string filter, the literal "string" serves as both argument and type.
        m_result.push(new BlazeStatement(property, "is_empty", "string", "string", expr.getAttributes()));
    }

    // collection types
    @Override
    public void visit(final CollectionIsEmpty expr) {
        // The (String) null cast selects the BlazeStatement constructor overload taking a String
        // argument, since an emptiness test has no comparison value.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "is_empty", (String) null, "collection", expr
                .getAttributes()));
    }

    @Override
    public <T extends Enum<T>> void visit(final EnumIsEqualTo<T> expr) {
        // The enum constant is passed as the argument, with value type enumeration.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "equals", expr.getArgument(), "enumeration", expr
                .getAttributes()));
    }

    @Override
    public <T extends Enum<T>> void visit(final EnumIsOneIn<T> expr) {
        // Resolves to the enum overload of oneInToOr, which yields one one_in statement rather
        // than an or-chain.
        m_result.push(oneInToOr(expr));
    }

    // date
    @Override
    public void visit(final DateIsAfter expr) {
        // The date argument is passed as is, with operator after.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "after", expr.getArgument(), "date", expr
                .getAttributes()));
    }

    @Override
    public void visit(final DateIsBefore expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "before", expr.getArgument(), "date", expr
                .getAttributes()));
    }

    @Override
    public void visit(final IsOlderThan expr) {
        // Convert into seconds
        long seconds = expr.getTimemillies() / MILLIES_PER_SECOND;
        // Integer division drops the remainder, so an age of 90500 ms is sent as 90 seconds and
        // anything under 1000 ms becomes 0.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "older", seconds, "date", expr.getAttributes()));
    }

    @Override
    public void visit(final IsNotOlderThan expr) {
        // Convert into seconds
        long seconds = expr.getTimemillies() / MILLIES_PER_SECOND;
        // Same truncating conversion as IsOlderThan, with operator not_older.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "not_older", seconds, "date", expr.getAttributes()));
    }

    // numbers
    @Override
    public void visit(final NumberIsEqualTo expr) {
        // A virtual assignment filter for the current user is replaced by an assignment one_in
        // {ME} statement on the 'assignment' property. The early return skips the numeric
        // conversion below.
        if (expr.hasAttribute("VIRTUAL_TYPE")
                && "ME".equals(expr.getAttribute("ASSIGNMENT_VALUE"))) {
            m_result.push(new BlazeStatement("assignment", "one_in", Collections.singleton("ME"), "assignment", expr.getAttributes()));
            return;
        }
        String property = expr.getTargetProperty();
        // User ids are narrowed to int and tagged with the 'user' type. Every other property keeps
        // the argument's value as is, with type number.
        if ("assignedUserId".equals(property)) {
            int operatorId = (int) expr.getArgument().getValue();
            m_result.push(new BlazeStatement(property, "equals", operatorId, "user", expr.getAttributes()));
        }
        else {
            m_result.push(new BlazeStatement(property, "equals", expr.getArgument().getValue(), "number",
                    expr.getAttributes()));
        }
    }

    @Override
    public void visit(final NumberIsGreaterThanOrEquals expr) {
        // The argument is cast to Integer, so the statement carries an integer bound.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "greater_than_or_equals", (Integer) expr
                .getArgument(), "number", expr.getAttributes()));
    }

    @Override
    public void visit(final NumberIsSmallerThanOrEquals expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "smaller_than_or_equals", (Integer) expr
                .getArgument(), "number", expr.getAttributes()));
    }

    @Override
    public void visit(final NumberIsGreaterThan expr) {
        String property = expr.getTargetProperty();
        // As with equality, assignedUserId gets the 'user' type. createStatementForVirtualType(Or)
        // produces the same greater_than -1 form for the 'user' virtual type.
        if ("assignedUserId".equals(property)) {
            int operatorId = (int) expr.getArgument();
            m_result.push(new BlazeStatement(property, "greater_than", operatorId, "user", expr.getAttributes()));
        }
        else {
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "greater_than", (Integer) expr.getArgument(),
                    "number", expr.getAttributes()));
        }
    }

    @Override
    public void visit(final NumberIsSmallerThan expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "smaller_than", (Integer) expr.getArgument(),
                "number", expr.getAttributes()));
    }

    @Override
    public void visit(final NumberIsOneIn expr) {
        Argument<Integer[]> arguments = expr.getArguments();
        // Arrays.asList wraps the array as a fixed-size list backed by it, which keeps the given
        // order and any duplicates.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "one_in", Arrays.asList((Integer[]) arguments
                .getValue()),
                "number", expr.getAttributes()));
    }

    // Long values

    @Override
    public void visit(final LongIsEqualTo expr) {
        String property = expr.getTargetProperty();
        // Group ids on assignedGroupId are tagged with the 'group' type, and other long properties
        // get type long.
        if ("assignedGroupId".equals(property)) {
            long workgroupId = (long) expr.getArgument().getValue();
            m_result.push(new BlazeStatement(property, "equals", workgroupId, "group", expr.getAttributes()));
        }
        else {
            m_result.push(new BlazeStatement(property, "equals", expr.getArgument().getValue(), "long", expr
                    .getAttributes()));
        }
    }

    @Override
    public void visit(final LongIsGreaterThan expr) {
        String property = expr.getTargetProperty();
        // Same group handling as LongIsEqualTo, with operator greater_than.
        if ("assignedGroupId".equals(property)) {
            long workgroupId = (long) expr.getArgument();
            m_result.push(new BlazeStatement(property, "greater_than", workgroupId, "group", expr.getAttributes()));
        }
        else {
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "greater_than", (long) expr.getArgument(),
                    "long", expr.getAttributes()));
        }
    }

    @Override
    public void visit(final LongIsGreaterThanOrEquals expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "greater_than_or_equals",
                (long) expr.getArgument(),
                "long", expr.getAttributes()));
    }

    @Override
    public void visit(final LongIsOneIn expr) {
        // Both conditions must hold: a virtual filter whose ASSIGNMENT_VALUE is MY_GROUP becomes
        // an assignment one_in {MY_GROUP} statement. Otherwise the ids are listed as longs in
        // array order.
        if (expr.hasAttribute("VIRTUAL_TYPE")
                && "MY_GROUP".equals(expr.getAttribute("ASSIGNMENT_VALUE"))) {
            m_result.push(new BlazeStatement("assignment", "one_in", Collections.singleton("MY_GROUP"), "assignment", expr.getAttributes()));
        }
        else {
            Argument<Long[]> arguments = expr.getArguments();
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "one_in", Arrays.asList((Long[]) arguments
                    .getValue()),
                    "long", expr.getAttributes()));
        }
    }

    @Override
    public void visit(final LongIsSmallerThan expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "smaller_than", (long) expr.getArgument(), "long",
                expr.getAttributes()));
    }

    @Override
    public void visit(final LongIsSmallerThanOrEquals expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "smaller_than_or_equals", (long) expr.getArgument(),
                "long", expr.getAttributes()));
    }

    // objects

    @Override
    public void visit(final IsNull expr) {
        // The node is read as a correlation filter only when it has VIRTUAL_TYPE and its
        // CORRELATION_VALUE is TOP_LEVEL, and in that case the target property is ignored.
        if (expr.hasAttribute("VIRTUAL_TYPE")
                && "TOP_LEVEL".equals(expr.getAttribute("CORRELATION_VALUE"))) {
            m_result.push(new BlazeStatement("correlation", "equals", "TOP_LEVEL", "correlation", expr.getAttributes()));

        }
        else {
            m_result.push(new BlazeStatement(expr.getTargetProperty(), "is_null", (String) null, "reference",
                    expr.getAttributes()));
        }
    }

    // booleans
    @Override
    public void visit(final IsTrue expr) {
        // Boolean values are sent as the strings true and false under operator equals.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "equals", "true", "boolean", expr.getAttributes()));

    }

    @Override
    public void visit(final IsFalse expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "equals", "false", "boolean", expr.getAttributes()));
    }

    // UUID
    @Override
    public void visit(final UuidIsOneIn expr) {
        // The argument collection is passed as returned by getArguments.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "one_in", expr.getArguments(), "uuid",
                expr.getAttributes()));
    }

    // CIRefs
    @Override
    public void visit(final CiRefIsSame definition) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(final TypeIsDerivedFrom expr) {
        // The CI type from the filter becomes the statement argument.
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "type_is_derived_from", expr.getCiType(),
                "ci_reference", expr.getAttributes()));
    }

    @Override
    public void visit(final TypeIsEqualTo expr) {
        m_result.push(new BlazeStatement(expr.getTargetProperty(), "type_is_equal", expr.getCiType(), "ci_reference",
                expr.getAttributes()));
    }

    // composites
    @Override
    public void visit(final And expr) {
        // A virtual And is collapsed into one statement and its children are not visited.
        // Otherwise the fresh 'and' operator collects the flattened operands in convertAnd, which
        // also does the push.
        if (hasVirtualType(expr)) {
            m_result.push(createStatementForVirtualType(expr));
        }
        else {
            BlazeOperator operator = new BlazeOperator("and", expr.getAttributes());
            convertAnd(expr, operator);
        }
    }

    @Override
    public void visit(final Or expr) {
        // Same split as for And. Any nested virtual Or further down is handled inside convertOr.
        if (hasVirtualType(expr)) {
            m_result.push(createStatementForVirtualType(expr));
        }
        else {
            BlazeOperator operator = new BlazeOperator("or", expr.getAttributes());
            convertOr(expr, operator);
        }
    }

    @Override
    public void visit(final Not expr) {
        // The subject is converted first. If it carries VIRTUAL_NEGATED, the string and
        // custom-attribute visitors have already encoded the negation in the operator name (such
        // as equals_not), so the Not node adds nothing and the subject's entry stays on top as the
        // result. Otherwise that entry is popped and wrapped in a 'not' operator.
        FilterExpression subject = expr.getSubject();
        subject.accept(this);
        if (!isVirtualNegated(subject)) {
            BlazeExpression blazeSubject = m_result.pop();
            m_result.push(new BlazeOperator("not", expr.getAttributes(), Collections.singletonList(blazeSubject)));
        }
    }

    @Override
    public void visit(final Bracket expr) {
        // The subject's converted expression is popped and wrapped, so brackets survive as an
        // explicit 'bracketed' operator.
        BlazeExpression subject = convertedSubject(expr);
        m_result.push(new BlazeOperator("bracketed", expr.getAttributes(), Collections.singletonList(subject)));
    }

    /**
     * Pushes nothing, so a tree that is only Any yields null from getResult.
     */
    @Override
    public void visit(final Any any) {

    }

    private boolean hasVirtualType(final FilterExpression expr) {
        // Only presence matters here; the value is read later by createStatementForVirtualType.
        return expr.hasAttribute("VIRTUAL_TYPE");
    }

    private BlazeStatement createStatementForVirtualType(final Or expr) {
        BlazeStatement statement;
        // Chooses by the VIRTUAL_TYPE value. assignment gathers every ASSIGNMENT_VALUE in the
        // subtree into one one_in set, action_status reuses the values of the enum one-in child,
        // user becomes assignedUserId greater_than -1, and any other value throws
        // FilterTranslationException.
        if ("assignment".equals(expr.getAttribute("VIRTUAL_TYPE"))) {
            // For example, an Or whose children carry ASSIGNMENT_VALUE ME and MY_GROUP yields {ME,
            // MY_GROUP}, and repeated values collapse because the result is a set.
            Set<String> assignmentValues = collectAssignmentValues(expr);
            statement = new BlazeStatement("assignment", "one_in", assignmentValues, "assignment",
                    expr.getAttributes());

        }
        else if ("action_status".equals(
                        expr.getAttribute("VIRTUAL_TYPE"))) {
            EnumIsOneIn<EventActionFlag> oneIn;
            // The enum one-in child is taken from the left if it is one; otherwise the right child
            // is cast. The generic cast does not check the enum type of the constants.
            if (expr.getLeft() instanceof EnumIsOneIn) {
                oneIn = (EnumIsOneIn<EventActionFlag>) expr.getLeft();
            }
            else {
                oneIn = (EnumIsOneIn<EventActionFlag>) expr.getRight();
            }
            // The arguments are copied into a list that becomes the statement's argument, and the
            // child's property name becomes the target.
            List<EventActionFlag> status = new ArrayList<EventActionFlag>(oneIn.getArguments());
            String propertyName = oneIn.getTargetProperty();
            statement = new BlazeStatement(propertyName, "one_in", status, "action_status", expr.getAttributes());

        } else if ("user".equals(expr.getAttribute("VIRTUAL_TYPE"))) {
            statement = new BlazeStatement("assignedUserId", "greater_than", -1, "user", expr.getAttributes());
        }
        else {
            // The message names the VIRTUAL_TYPE value that matched none of the three cases.
            throw new FilterTranslationException("unexpected value of virtual type: "
                    + expr.getAttribute("VIRTUAL_TYPE"));
        }
        return statement;
    }

    /**
     * Starts a fresh HashSet, so the order of the values is not kept and duplicates collapse.
     */
    private Set<String> collectAssignmentValues(final FilterExpression expression) {
        Set<String> assignmentValues = new HashSet<String>();
        collectAssignmentValues(expression, assignmentValues);
        return assignmentValues;
    }

    private void collectAssignmentValues(final FilterExpression expression, final Set<String> assignmentValues) {
        // Null and empty values are skipped by isNotEmpty, so a node without ASSIGNMENT_VALUE adds
        // nothing.
        String assignmentValue = expression.getAttribute("ASSIGNMENT_VALUE");
        if (StringUtils.isNotEmpty(assignmentValue)) {
            assignmentValues.add(assignmentValue);
        }
        // Recursion descends only through BinaryOperator nodes, depth-first with left before
        // right. A value on any other node is still read, but nodes beneath it are not reached.
        if (expression instanceof BinaryOperator) {
            collectAssignmentValues(((BinaryOperator) expression).getLeft(), assignmentValues);
            collectAssignmentValues(((BinaryOperator) expression).getRight(), assignmentValues);
        }
    }

    private BlazeStatement createStatementForVirtualType(final And expr) {
        BlazeStatement statement;
        // The tests run in order: ASSIGNMENT_VALUE UNASSIGNED, then OTHERS, then CORRELATION_VALUE
        // ONLY_CAUSE, then VIRTUAL_TYPE user. So an And carrying both ASSIGNMENT_VALUE OTHERS and
        // VIRTUAL_TYPE user yields the OTHERS statement.
        if ("UNASSIGNED".equals(
                expr.getAttribute("ASSIGNMENT_VALUE"))) {
            statement = new BlazeStatement("assignment", "one_in", Collections.singleton("UNASSIGNED"), "assignment",
                    expr.getAttributes());
        }
        else if ("OTHERS".equals(
                         expr.getAttribute("ASSIGNMENT_VALUE"))) {
            statement = new BlazeStatement("assignment", "one_in", Collections.singleton("OTHERS"), "assignment",
                    expr.getAttributes());

        }
        else if ("ONLY_CAUSE".equals(
                         expr.getAttribute("CORRELATION_VALUE"))) {
            statement =
                    new BlazeStatement("correlation", "equals", "ONLY_CAUSE", "correlation",
                    expr.getAttributes());

        } else if ("user".equals(expr.getAttribute("VIRTUAL_TYPE"))) {
            // On an And, user means assignedUserId equals -1, the counterpart of the greater_than
            // -1 statement built for an Or.
            statement = new BlazeStatement("assignedUserId", "equals", -1, "user", expr.getAttributes());
        }
        else {
            // The message names the VIRTUAL_TYPE even though the earlier tests looked at other
            // attributes.
            throw new FilterTranslationException("unexpected value of virtual type: "
                    + expr.getAttribute("VIRTUAL_TYPE"));
        }
        return statement;
    }

    private boolean isVirtualNegated(final FilterExpression subject) {
        // The comparison is case-sensitive, so a value of TRUE or yes counts as not negated.
        return subject.hasAttribute("VIRTUAL_NEGATED")
                && "true".equals(subject.getAttribute("VIRTUAL_NEGATED"));
    }

    /**
     * IGNORE_CASE is set on the returned expression, which for several values is the 'or' operator
     * rather than its operands. An empty value collection returns null unchanged.
     */
    private static BlazeExpression oneInToOrIgnoreCase(final IsOneInFilter<String> expr) {
        BlazeExpression blazeStatement = oneInToOr(expr);
        if (blazeStatement != null) {
            blazeStatement.mapAttribute("IGNORE_CASE", "true");
        }
        return blazeStatement;
    }

    /**
     * For example, values {a, b} on property p give or(p equals a, p equals b) in the collection's
     * iteration order, {a} gives the bare statement, and an empty collection gives null. Each
     * operand and the operator are built from the filter's attributes.
     */
    private static BlazeExpression oneInToOr(final IsOneInFilter<String> expr) {
        Collection<String> args = expr.getArguments();

        BlazeExpression result;
        if (args.size() > 1) {
            BlazeOperator or = new BlazeOperator("or", expr.getAttributes());
            for (String arg : args) {
                or.addOperand(new BlazeStatement(expr.getTargetProperty(), "equals", arg, "string", expr.getAttributes()));
            }
            result = or;
        }
        else if (args.size() == 1) {
            result = new BlazeStatement(expr.getTargetProperty(), "equals", args.iterator().next(), "string", expr.getAttributes());
        }
        else {
            result = null;
        }

        return result;
    }

    /**
     * Unlike the string version, this always yields a single one_in statement, even for zero or
     * one value.
     */
    private static <T extends Enum<T>> BlazeExpression oneInToOr(final EnumIsOneIn<T> expr) {
        Collection<String> arguments = asStrings(expr.getArguments());
        return new BlazeStatement(expr.getTargetProperty(), "one_in", arguments, "enumeration", expr
                .getAttributes());
    }

    /**
     * Collects the toString of each constant into a HashSet, so order is lost and repeats
     * collapse.
     */
    private static<T extends Enum<T>> Collection<String> asStrings(final Collection<T> arguments) {
        Collection<String> strings = new HashSet<String>();
        for (T argument : arguments) {
            strings.add(argument.toString());
        }
        return strings;
    }


    /**
     * Flattens a chain of nested And nodes into one operator. A new nested 'and' is opened only
     * when the left child's VISUAL_SCOPE differs from this node's: scopes null and null count as
     * equal, while A and B do not. Both children are then converted into the chosen operator.
     */
    private void convertAnd(final And expr, final BlazeOperator operator) {
        String thisScope = expr.getAttribute("VISUAL_SCOPE");
        String childScope = expr.getLeft().getAttribute("VISUAL_SCOPE");
        BlazeOperator newOperator;
        if (isNotSameScope(thisScope, childScope)) {
            newOperator = new BlazeOperator("and", expr.getAttributes());
            operator.addOperand(newOperator);
        }
        else {
            newOperator = operator;
        }
        // The left child is converted before the right, so operands keep the filter's
        // left-to-right order.
        convertChildOfAnd(expr.getLeft(), newOperator);
        convertChildOfAnd(expr.getRight(), newOperator);
        // The push comes after both children are folded in. Nested calls from convertChildOfAnd
        // push too, and the outermost call's push lands last, so it is on top.
        m_result.push(newOperator);
    }

    private void convertOr(final Or expr, final BlazeOperator operator) {
        // This check is needed for nested Or nodes reached through convertChildOfOr, which does
        // not test for a virtual type itself. The virtual statement is added as one operand of the
        // given operator, which is then pushed.
        if (hasVirtualType(expr)) {
            BlazeStatement operand = createStatementForVirtualType(expr);
            operator.addOperand(operand);
            m_result.push(operator);
            return;
        }
        // From here on, the scope comparison and flattening follow convertAnd, with 'or'
        // operators.
        String thisScope = expr.getAttribute("VISUAL_SCOPE");
        String childScope = expr.getLeft().getAttribute("VISUAL_SCOPE");
        BlazeOperator newOperator;
        if (isNotSameScope(thisScope, childScope)) {
            newOperator = new BlazeOperator("or", expr.getAttributes());
            operator.addOperand(newOperator);
        }
        else {
            newOperator = operator;
        }
        convertChildOfOr(expr.getLeft(), newOperator);
        convertChildOfOr(expr.getRight(), newOperator);
        m_result.push(newOperator);
    }

    /**
     * A virtual And becomes one statement rather than being flattened. Non-And children are
     * visited normally, and the single result they push is popped straight into the operator.
     */
    private void convertChildOfAnd(final FilterExpression expr, final BlazeOperator operator) {
        if (expr instanceof And) {
            if (hasVirtualType(expr)) {
                operator.addOperand(createStatementForVirtualType((And) expr));
            }
            else {
                // convert the nested and-expression into the given operator
                convertAnd((And) expr, operator);
            }
        }
        else {
            expr.accept(this);
            operator.addOperand(m_result.pop());
        }
    }
    
    /**
     * Every nested Or goes to convertOr, virtual or not, and the virtual check happens there.
     * Other children are visited and their pushed result is moved into the operator.
     */
    private void convertChildOfOr(final FilterExpression expr, final BlazeOperator operator) {
        if (expr instanceof Or) {
            // convert the nested or-expression into the given operator
            convertOr((Or) expr, operator);
        }
        else {
            expr.accept(this);
            operator.addOperand(m_result.pop());
        }
    }
    
    private boolean isNotSameScope(final String s1, final String s2) {
        // The negation exists only to make the scope test in convertAnd and convertOr read as
        // opening a new group.
        return !isSameScope(s1, s2);
    }
    
    private boolean isSameScope(final String s1, final String s2) {
        // Null matches only null; otherwise equals decides, so A and A match while A and null do
        // not.
        boolean isSameScope = false;
        if (s1 == null && s2 == null) {
            isSameScope = true;
        }
        else if (s1 != null && s1.equals(s2)) {
            isSameScope = true;
        }
        return isSameScope;
    }

    private BlazeExpression convertedSubject(final UnaryOperator expr) {
        // Pops the entry that the subject's visitor pushed and returns it for wrapping by the
        // caller.
        expr.getSubject().accept(this);
        return m_result.pop();
    }

}
