/*
 * Translates filter definitions between the UI-side Blaze model and the server-side filter model,
 * in both directions. The server-to-UI direction delegates to the BlazeFilterConfiguration
 * constructor and to UiConversionWalker. The UI-to-server direction descends the Blaze tree
 * recursively through fromBlazeExpression. Operators there become And/Or/Not/Bracket nodes, with
 * n-ary and/or folded into right-nested binary chains. Statements are dispatched by name, then by
 * property type or property name, to a typed filter class, and string-encoded values are parsed on
 * the way. UI meta is copied onto each result, and marker attributes such as VISUAL_SCOPE,
 * VIRTUAL_NEGATED and VIRTUAL_TYPE record the UI shape that a server node came from.
 */
package com.hp.opr.common.model.filters.blaze;

import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.filters.FilterModifier;
import com.hp.opr.common.model.filters.L10NFilterUtil;
import com.hp.opr.common.model.filters.LocalizeableFilterException;
import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.FilterConfigException;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterTranslationException;
import com.hp.opr.common.model.filters.cfg.IllegalValueTypeException;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
import com.hp.opr.common.model.filters.cfg.PredefinedFilters;
import com.hp.opr.common.model.filters.cfg.UnknownOperatorException;
import com.hp.opr.common.model.filters.cfg.bool.IsFalse;
import com.hp.opr.common.model.filters.cfg.bool.IsTrue;
import com.hp.opr.common.model.filters.cfg.ca.CaContains;
import com.hp.opr.common.model.filters.cfg.ca.CaContainsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaEquals;
import com.hp.opr.common.model.filters.cfg.ca.CaEqualsIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ca.CaIsEmpty;
import com.hp.opr.common.model.filters.cfg.ca.CaMatches;
import com.hp.opr.common.model.filters.cfg.ca.CaMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsDerivedFrom;
import com.hp.opr.common.model.filters.cfg.ciref.TypeIsEqualTo;
import com.hp.opr.common.model.filters.cfg.collection.CollectionIsEmpty;
import com.hp.opr.common.model.filters.cfg.date.DateIsAfter;
import com.hp.opr.common.model.filters.cfg.date.DateIsBefore;
import com.hp.opr.common.model.filters.cfg.date.IsNotOlderThan;
import com.hp.opr.common.model.filters.cfg.date.IsOlderThan;
import com.hp.opr.common.model.filters.cfg.dsl.Expression;
import com.hp.opr.common.model.filters.cfg.dsl.Properties;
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
import com.hp.opr.common.model.filters.cfg.string.StringMatches;
import com.hp.opr.common.model.filters.cfg.string.StringMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.validation.Validation;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public final class ConvertUtil {

    /**
     * Attribute key that carries one shared tag on every node of a flattened and/or chain, so the
     * nodes built from one UI operand list can be recognised as belonging together.
     */
    public static final String VISUAL_SCOPE = "VISUAL_SCOPE";

    /**
     * Factor that converts the seconds given by the UI for age filters into the milliseconds
     * handed to IsOlderThan and IsNotOlderThan.
     */
    private static final int MILLIES_PER_SECOND = 1000;

    private ConvertUtil() {

    }

    /**
     * Converting a server-side filter configuration to UI format.
     * 
     * @param cfg
     *            server-side filter configuration.
     * @return UI filter configuration
     */
    public static BlazeFilterConfiguration fromConfiguration(final FilterConfiguration cfg) {
        // The whole server-to-UI conversion of a configuration happens inside the
        // BlazeFilterConfiguration constructor; nothing is prepared here.
        return new BlazeFilterConfiguration(cfg);
    }

    /**
     * Converting UI filter configurations to server-side format.
     * 
     * @param cfg
     *            filter configuration in UI format.
     * @param ownersId
     *            ID of the filter's owner.
     * @return server-side filter configuration
     * @throws LocalizeableFilterException
     *             if expression is not valid
     */
    @SuppressWarnings("unchecked")
    public static FilterConfiguration fromBlazeConfiguration(final BlazeFilterConfiguration cfg, final long ownersId)
            throws LocalizeableFilterException {
        // Stays null only if L10NFilterUtil.throwTranslated returns without throwing; in that case
        // the method returns null instead of a configuration.
        FilterConfiguration configuration = null;
        try {
            // Converter failures that are not FilterConfigException, such as a malformed number or
            // an unknown enum constant, are not caught below and leave this method unchanged.
            FilterExpression expression = fromBlazeExpression(cfg.getExpression());
            if (expression != null) {
                // A null expression means the UI sent no filter tree, so validation is skipped and
                // the configuration is built with a null expression.
                Validation.assertIsValid(expression, Validation.PROPERTY_NAMES, Validation.FILTER_VALUES);
            }
            // The UI purpose string must match a Purpose constant name exactly, including case, or
            // valueOf throws IllegalArgumentException.
            com.hp.opr.common.model.filters.cfg.Purpose purpose =
                    com.hp.opr.common.model.filters.cfg.Purpose.valueOf(cfg.getPurpose());
            // A null or empty UUID string yields a null id, which marks the filter as one without
            // an identity yet; a non-empty but malformed string makes UUID.fromString throw.
            UUID id = StringUtils.isEmpty(cfg.getUuid()) ? null : UUID.fromString(cfg.getUuid());
            // A version of -1 from the UI is translated to a null version; any other value,
            // including 0, is passed through unchanged.
            Integer version = cfg.getVersion() == -1 ? null : cfg.getVersion();
            // The UI boolean flag is mapped onto the two-valued modifier: true gives PUBLIC, false
            // gives PRIVATE.
            FilterModifier isShared = cfg.isShared() ? FilterModifier.PUBLIC : FilterModifier.PRIVATE;
            configuration = new FilterConfiguration(cfg.getName(), cfg.getDescription(), ownersId, purpose, isShared,
                    cfg.getMeta(), expression, version, id);
        } catch (FilterConfigException e) {
            // Checked configuration errors are rethrown as LocalizeableFilterException through
            // this helper, which gives the caller a translatable message.
            L10NFilterUtil.throwTranslated(e);
        }
        return configuration;
    }

    /**
     * Converting UI filter configurations to server-side format.
     * 
     * @param cfg
     *            filter configuration in UI format.
     * @return server-side filter configuration
     * @throws LocalizeableFilterException
     *             if expression is not valid
     */
    public static FilterConfiguration fromBlazeConfiguration(final BlazeFilterConfiguration cfg)
            throws LocalizeableFilterException {
        // Uses -1 as the owner id for callers that have no owner to supply.
        return ConvertUtil.fromBlazeConfiguration(cfg, -1L);
    }

    /**
     * Converting a server-side filter expression to UI format.
     * 
     * @param expression
     *            server-side expression.
     * @return UI filter expression.
     */
    public static BlazeExpression fromExpression(final FilterExpression expression) {
        // The walker collects its result while visiting, so getResult must be called only after
        // visit has finished on the same walker instance.
        UiConversionWalker walker = new UiConversionWalker();
        walker.visit(expression);
        return walker.getResult();
    }

    /**
     * Converting UI filter expression to server-side format.
     * 
     * @param blazeExpression
     *            filter expression from UI side.
     * @return server-side filter expression
     */
    @SuppressWarnings("unchecked")
    public static FilterExpression fromBlazeExpression(final BlazeExpression blazeExpression) {
        FilterExpression expression = null;

        // A null UI expression converts to a null server expression rather than failing; callers
        // such as fromBlazeConfiguration test for this case.
        if (blazeExpression != null) {
            if (blazeExpression instanceof BlazeOperator) {
                expression = convertOperator((BlazeOperator) blazeExpression);
            } else if (blazeExpression instanceof BlazeStatement) {
                expression = convertStatement((BlazeStatement) blazeExpression);
            } else {
                // Only BlazeOperator and BlazeStatement are understood; any other BlazeExpression
                // subtype is rejected here.
                throw new FilterTranslationException("Unknown type of expression: "
                        + blazeExpression.getClass().getName() + "!");
            }
        }

        return expression;
    }

    private static FilterExpression convertOperator(final BlazeOperator blazeOperator) {
        String operator = blazeOperator.getName();
        FilterExpression expression;

        // Operator names are compared case-sensitively, so "AND" does not match and falls through
        // to UnknownOperatorException.
        if ("and".equals(operator)) {
            expression = convertAnd(blazeOperator);
        } else if ("or".equals(operator)) {
            expression = convertOr(blazeOperator);
        } else if ("not".equals(operator)) {
            expression = convertNot(blazeOperator);
        } else if ("bracketed".equals(operator)) {
            expression = convertBracket(blazeOperator);
        } else {
            throw new UnknownOperatorException("Unknown filter operator: " + operator + "!", operator);
        }

        return expression;
    }

    private static FilterExpression convertBracket(final BlazeOperator blazeOperator) {
        List<BlazeExpression> operands = blazeOperator.getOperands();
        // The operand count is checked before get(0), so that a bracket with zero operands or with
        // extra operands is not silently accepted.
        Assertions.ensureOneMember(operands, "bracketed");

        BlazeExpression operand = operands.get(0);
        // Unlike the not, and and or converters, this path copies no operator meta onto the
        // Bracket node.
        return new Bracket(fromBlazeExpression(operand));
    }

    private static FilterExpression convertNot(final BlazeOperator blazeOperator) {
        List<BlazeExpression> operands = blazeOperator.getOperands();
        Assertions.ensureOneMember(operands, "not");

        BlazeExpression operand = operands.get(0);
        Not not = new Not(fromBlazeExpression(operand));
        // Operator meta is copied onto the Not node itself; the negated child keeps only what its
        // own conversion mapped.
        not.mapAll(blazeOperator.getMeta());
        return not;
    }

    private static FilterExpression convertAnd(final BlazeOperator blazeOperator) {
        List<BlazeExpression> operands = blazeOperator.getOperands();
        // At least two operands are required, because the node is always built with both a left
        // and a right child.
        Assertions.ensureAtLeastTwo(operands, "and");

        And and = new And();
        // Only this outermost And receives the operator's meta; the inner And nodes created by the
        // helper receive only VISUAL_SCOPE.
        and.mapAll(blazeOperator.getMeta());
        FilterExpression left = fromBlazeExpression(operands.get(0));
        // The scope tag is taken from the first operand, or a fresh random UUID is assigned to it,
        // and that tag is then spread over the whole chain.
        String visualScope = setVisualScope(left);
        and.setLeft(left);
        // subList returns a view onto the operand list, so that list must not be structurally
        // changed while the recursion is running.
        List<BlazeExpression> remainingOperands = operands.subList(1, operands.size());
        convertAnd(and, remainingOperands, visualScope);
        return and;
    }

    private static FilterExpression convertOr(final BlazeOperator blazeOperator) {
        List<BlazeExpression> operands = blazeOperator.getOperands();
        Assertions.ensureAtLeastTwo(operands, "or");

        Or or = new Or();
        or.mapAll(blazeOperator.getMeta());
        FilterExpression left = fromBlazeExpression(operands.get(0));
        String visualScope = setVisualScope(left);
        or.setLeft(left);
        List<BlazeExpression> remainder = operands.subList(1, operands.size());
        convertOr(or, remainder, visualScope);
        return or;
    }

    /**
     * Folds the remaining operands into right-nested binary nodes. For operands a,b,c,d the result
     * is And(a, And(b, And(c, d))): each step with more than one operand left creates a new And,
     * puts the next operand on its left, and recurses on the rest. The final single operand
     * becomes the right child.
     */
    private static void convertAnd(final And and, final List<BlazeExpression> operands, final String visualScope) {
        if (operands.size() > 1) {
            And right = new And();
            FilterExpression left = fromBlazeExpression(operands.get(0));
            // Both the inner And and its left operand receive the chain's scope tag, overwriting
            // any VISUAL_SCOPE that the operand's own conversion had set.
            right.mapAttribute(VISUAL_SCOPE, visualScope);
            left.mapAttribute(VISUAL_SCOPE, visualScope);
            right.setLeft(left);
            and.setRight(right);
            List<BlazeExpression> remainder = operands.subList(1, operands.size());
            convertAnd(right, remainder, visualScope);
        } else {
            // The assert is checked only when assertions are enabled; ensureAtLeastTwo in the
            // caller guarantees at least one remaining operand here.
            assert operands.size() == 1 : "number of operand is unexpectedly " + operands.size();
            FilterExpression right = fromBlazeExpression(operands.get(0));
            // The last operand is tagged as well, so every node of the chain, apart from the
            // outermost And, carries the same VISUAL_SCOPE value.
            right.mapAttribute(VISUAL_SCOPE, visualScope);
            and.setRight(right);
        }
    }

    /**
     * Same right-nested folding as the And helper: or(a,b,c) becomes Or(a, Or(b, c)), with every
     * inner node tagged with the chain's scope.
     */
    private static void convertOr(final Or or, final List<BlazeExpression> operands, final String visualScope) {
        if (operands.size() > 1) {
            Or right = new Or();
            FilterExpression left = fromBlazeExpression(operands.get(0));
            right.mapAttribute(VISUAL_SCOPE, visualScope);
            left.mapAttribute(VISUAL_SCOPE, visualScope);

            right.setLeft(left);
            or.setRight(right);
            List<BlazeExpression> remainder = operands.subList(1, operands.size());
            convertOr(right, remainder, visualScope);
        } else {
            assert operands.size() == 1 : "number of operand is unexpectedly " + operands.size();
            FilterExpression right = fromBlazeExpression(operands.get(0));
            right.mapAttribute(VISUAL_SCOPE, visualScope);
            or.setRight(right);
        }
    }

    /**
     * Dispatches on the exact statement name; each converter then chooses a concrete filter class
     * from the property type or the property name.
     */
    private static FilterExpression convertStatement(final BlazeStatement blazeStatement) {
        String statementName = blazeStatement.getName();
        FilterExpression expression;

        if ("equals".equals(statementName)) {
            expression = convertEquals(blazeStatement);
        } else if ("equals_not".equals(statementName)) {
            expression = convertEqualsNot(blazeStatement);
        } else if ("contains".equals(statementName)) {
            expression = convertContains(blazeStatement);
        } else if ("contains_not".equals(statementName)) {
            expression = convertContainsNot(blazeStatement);
        } else if ("matches".equals(statementName)) {
            expression = convertMatches(blazeStatement);
        } else if ("matches_not".equals(statementName)) {
            expression = convertMatchesNot(blazeStatement);
        } else if ("one_in".equals(statementName)) {
            expression = convertOneIn(blazeStatement);
        } else if ("is_empty".equals(statementName)) {
            expression = convertIsEmpty(blazeStatement);
        } else if ("is_null".equals(statementName)) {
            expression = convertIsNull(blazeStatement);
        } else if ("is_true".equals(statementName)) {
            expression = convertIsTrue(blazeStatement);
        } else if ("greater_than".equals(statementName)) {
            expression = convertGreaterThan(blazeStatement);
        } else if ("greater_than_or_equals".equals(statementName)) {
            expression = convertGreaterThanOrEquals(blazeStatement);
        } else if ("smaller_than".equals(statementName)) {
            expression = convertSmallerThan(blazeStatement);
        } else if ("smaller_than_or_equals".equals(statementName)) {
            expression = convertSmallerThanOrEquals(blazeStatement);
        } else if ("before".equals(statementName)) {
            expression = convertDateIsBefore(blazeStatement);
        } else if ("after".equals(statementName)) {
            expression = convertDateIsAfter(blazeStatement);
        } else if ("not_older".equals(statementName)) {
            expression = convertDateIsNotOlder(blazeStatement);
        } else if ("older".equals(statementName)) {
            expression = convertDateIsOlder(blazeStatement);
        } else if ("type_is_equal".equals(statementName)) {
            expression = convertTypeIsEqual(blazeStatement);
        } else if ("type_is_derived_from".equals(statementName)) {
            expression = convertTypeIsDerivedFrom(blazeStatement);
        } else {
            throw new UnknownOperatorException("Unknown filter operator: " + statementName + "!", statementName);
        }

        // Statement meta is applied after the specific converter has run; for the negated variants
        // it therefore lands on the outer Not wrapper, not on the inner statement.
        expression.mapAll(blazeStatement.getMeta());
        return expression;
    }

    private static FilterExpression convertTypeIsDerivedFrom(final BlazeStatement blazeStatement) {
        // The property value must be a String type name, because it is cast directly for the
        // constructor.
        Assertions.ensureIsCiRef(blazeStatement);
        return new TypeIsDerivedFrom(blazeStatement.getPropertyName(), (String) blazeStatement.getPropertyValue());
    }

    private static FilterExpression convertTypeIsEqual(final BlazeStatement blazeStatement) {
        Assertions.ensureIsCiRef(blazeStatement);
        return new TypeIsEqualTo(blazeStatement.getPropertyName(), (String) blazeStatement.getPropertyValue());
    }

    /**
     * Property names are tested before the declared type, so "severity", "state", "priority",
     * "assignment" and the action status properties take their special paths whatever type the UI
     * declares.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static FilterExpression convertOneIn(final BlazeStatement blazeStatement) {
        String propertyName = blazeStatement.getPropertyName();
        Collection<String> enumValues = (Collection<String>) blazeStatement.getPropertyValue();
        String type = blazeStatement.getPropertyType();
        FilterExpression statement;
        if ("severity".equals(propertyName)) {
            // Each string is resolved with Severity.valueOf, which is case-sensitive, so an
            // unknown name throws IllegalArgumentException instead of being dropped.
            Collection<Severity> arguments = new LinkedList<>();
            for (String severity : enumValues) {
                arguments.add(Severity.valueOf(severity));
            }
            statement = new EnumIsOneIn<>("severity", arguments);
        } else if ("state".equals(propertyName)) {
            Collection<LifecycleState> arguments = new LinkedList<>();
            for (String lifecycleState : enumValues) {
                arguments.add(LifecycleState.valueOf(lifecycleState));
            }
            statement = new EnumIsOneIn<>("state", arguments);
        } else if ("priority".equals(propertyName)) {
            Collection<Priority> arguments = new LinkedList<>();
            for (String priority : enumValues) {
                arguments.add(Priority.valueOf(priority));
            }
            statement = new EnumIsOneIn<>("priority", arguments);
        } else if ("assignment".equals(propertyName)) {
            // The values are copied into a new list before they are expanded into one predefined
            // filter per assignment choice.
            Collection<String> assignments = new LinkedList<>(enumValues);
            statement = convertAssignments(assignments);
        } else if ("userAction.status".equals(propertyName)
                || "autoAction.status".equals(propertyName)) {
            // Action status properties are delegated to convertActionStatus, which reads the
            // statement name again and so follows its one_in branch here.
            statement = convertActionStatus(blazeStatement);
        } else if ("number".equals(type)) {
            // For the number and long types the raw collection is cast without any conversion, so
            // its elements must already be of the boxed numeric type.
            statement = new NumberIsOneIn(propertyName, (Collection<Integer>) blazeStatement.getPropertyValue());
        } else if ("long".equals(type)) {
            statement = new LongIsOneIn(propertyName, (Collection<Long>) blazeStatement.getPropertyValue());
        } else {
            throw new IllegalValueTypeException("Arguments of type " + type
                    + " cannot be used for operation is_one_in", type, "is_one_in");
        }

        return statement;
    }

    @SuppressWarnings("unchecked")
    private static FilterExpression convertActionStatus(final BlazeStatement blazeStatement) {

        String propertyName = blazeStatement.getPropertyName();
        String expressionName = blazeStatement.getName();
        FilterExpression expression;
        if ("equals".equals(expressionName)) {
            String propertyValue = (String) blazeStatement.getPropertyValue();
            // Only NONE gets the widening; every other flag maps straight to a single
            // EnumIsEqualTo.
            if ("NONE".equals(propertyValue)) {
                // Strips the ".status" suffix to reach the reference property. For example,
                // "userAction.status" has 17 characters, minus 7 gives "userAction".
                String refName = propertyName.substring(0, propertyName.length() - ".status".length());
                expression = new Or(new IsNull(refName), new EnumIsEqualTo(propertyName, EventActionFlag.NONE));
                // The VIRTUAL_TYPE marker records that this Or stands for a single UI action
                // status choice rather than a user-built or.
                expression.mapAttribute("VIRTUAL_TYPE", "action_status");
            } else {
                expression = new EnumIsEqualTo<>(propertyName, EventActionFlag.valueOf(propertyValue));
            }
        } else if ("one_in".equals(expressionName)) {
            Collection<String> enumValues = (Collection<String>) blazeStatement.getPropertyValue();
            Collection<EventActionFlag> arguments = new LinkedList<>();
            for (String severity : enumValues) {
                arguments.add(EventActionFlag.valueOf(severity));
            }
            // The widened form is used as soon as NONE appears anywhere in the list; the
            // EnumIsOneIn branch then still contains NONE alongside the other flags.
            if (arguments.contains(EventActionFlag.NONE)) {
                String refName = propertyName.substring(0, propertyName.length() - ".status".length());
                expression = new Or(new IsNull(refName), new EnumIsOneIn(propertyName, arguments));
                expression.mapAttribute("VIRTUAL_TYPE", "action_status");
            } else {
                expression = new EnumIsOneIn<>(propertyName, arguments);
            }
        } else {
            // Any other statement name is rejected; equals and one_in are the only names this
            // method accepts.
            throw new IllegalArgumentException("Actions must either be of type equals or one_in!");
        }
        return expression;
    }

    private static FilterExpression convertDateIsNotOlder(final BlazeStatement blazeStatement) {
        Assertions.ensureIsDate(blazeStatement);
        long millies;
        Object value = blazeStatement.getPropertyValue();
        if (value instanceof String) {
            // A string value is parsed as decimal seconds with Long.parseLong and then scaled, for
            // example "3600" becomes 3,600,000 ms. Values above Long.MAX_VALUE / 1000 wrap around
            // in the multiplication.
            millies = Long.parseLong((String) value) * MILLIES_PER_SECOND;
        } else {
            // A non-string value must be a Number; its fractional part is truncated by longValue
            // before scaling, so 1.9 seconds becomes 1000 ms.
            millies = ((Number) blazeStatement.getPropertyValue()).longValue() * MILLIES_PER_SECOND;
        }
        return new IsNotOlderThan(blazeStatement.getPropertyName(), millies);
    }

    private static FilterExpression convertDateIsOlder(final BlazeStatement blazeStatement) {
        Assertions.ensureIsDate(blazeStatement);
        long millies;
        Object value = blazeStatement.getPropertyValue();
        if (value instanceof String) {
            // Same seconds-to-milliseconds parsing as convertDateIsNotOlder; only the filter class
            // built from it differs.
            millies = Long.parseLong((String) value) * MILLIES_PER_SECOND;
        } else {
            millies = ((Number) blazeStatement.getPropertyValue()).longValue() * MILLIES_PER_SECOND;
        }
        return new IsOlderThan(blazeStatement.getPropertyName(), millies);
    }

    private static FilterExpression convertDateIsAfter(final BlazeStatement blazeStatement) {
        Assertions.ensureIsDate(blazeStatement);

        Object value = blazeStatement.getPropertyValue();
        // A string is read as epoch milliseconds through Long.decode, which also accepts a sign
        // and hex "0x" or octal leading-zero forms, then wrapped in a Date.
        if (value instanceof String) {
            value = new Date(Long.decode((String) value));
        }
        // A non-string value must already be a Date, because it is cast directly.
        return new DateIsAfter(blazeStatement.getPropertyName(), (Date) value);
    }

    private static FilterExpression convertDateIsBefore(final BlazeStatement blazeStatement) {
        Assertions.ensureIsDate(blazeStatement);

        Object value = blazeStatement.getPropertyValue();
        if (value instanceof String) {
            value = new Date(Long.decode((String) value));
        }
        // Same parsing rules as convertDateIsAfter: a string is treated as epoch milliseconds, any
        // other value must already be a Date.
        return new DateIsBefore(blazeStatement.getPropertyName(), (Date) value);
    }

    private static FilterExpression convertIsNull(final BlazeStatement blazeStatement) {
        Assertions.ensureIsReference(blazeStatement);
        // The property value is ignored; only the property name, after the reference check,
        // decides the filter.
        return new IsNull(blazeStatement.getPropertyName());
    }

    private static FilterExpression convertIsTrue(final BlazeStatement blazeStatement) {
        Assertions.ensureIsBoolean(blazeStatement);
        // The property value is ignored here; is_true always yields IsTrue, whereas a false test
        // arrives through equals with the boolean type.
        return new IsTrue(blazeStatement.getPropertyName());
    }

    private static FilterExpression convertIsEmpty(final BlazeStatement blazeStatement) {
        FilterExpression statement;
        String type = blazeStatement.getPropertyType();

        // String properties choose between the custom attribute and the plain string variant by
        // name prefix; collections have a single variant, and any other type is rejected.
        if ("string".equals(type)) {
            if (isCustomAttribute(blazeStatement.getPropertyName())) {
                statement = new CaIsEmpty(blazeStatement.getPropertyName());
            } else {
                statement = new StringIsEmpty(blazeStatement.getPropertyName());
            }
        } else if ("collection".equals(type)) {
            statement = new CollectionIsEmpty(blazeStatement.getPropertyName());
        } else {
            throw new IllegalValueTypeException("Arguments of type " + type
                    + " cannot be used for operation isempty", type, "isempty");
        }

        return statement;
    }

    private static FilterExpression convertMatchesNot(final BlazeStatement blazeStatement) {
        // The negated form is the positive conversion wrapped in Not. The inner node is marked
        // VIRTUAL_NEGATED so that it can be distinguished from a Not the user built explicitly.
        FilterExpression expression = convertMatches(blazeStatement);
        expression.mapAttribute("VIRTUAL_NEGATED", "true");
        return new Not(expression);
    }

    private static FilterExpression convertMatches(final BlazeStatement blazeStatement) {
        FilterExpression statement;
        Assertions.ensureIsString(blazeStatement);
        // Case-insensitive and custom-attribute choices are independent, which gives four possible
        // filter classes; the value is cast to String in each of them.
        if (ignoresCase(blazeStatement)) {
            if (isCustomAttribute(blazeStatement.getPropertyName())) {
                statement = new CaMatchesIgnoreCase(blazeStatement.getPropertyName(),
                        (String) blazeStatement.getPropertyValue());
            } else {
                statement =
                        new StringMatchesIgnoreCase(blazeStatement.getPropertyName(),
                                (String) blazeStatement.getPropertyValue());
            }
        } else {
            if (isCustomAttribute(blazeStatement.getPropertyName())) {
                statement = new CaMatches(blazeStatement.getPropertyName(), (String) blazeStatement.getPropertyValue());
            } else {
                statement =
                        new StringMatches(blazeStatement.getPropertyName(), (String) blazeStatement.getPropertyValue());
            }
        }
        return statement;
    }

    private static FilterExpression convertContainsNot(final BlazeStatement blazeStatement) {
        // Same wrapping pattern as matches_not: the positive contains filter is marked
        // VIRTUAL_NEGATED and placed inside a Not.
        FilterExpression expression = convertContains(blazeStatement);
        expression.mapAttribute("VIRTUAL_NEGATED", "true");
        return new Not(expression);
    }

    private static FilterExpression convertContains(final BlazeStatement blazeStatement) {
        FilterExpression statement;
        Assertions.ensureIsString(blazeStatement);
        // Four possible filter classes, selected by the IGNORE_CASE attribute and the
        // customAttributes prefix of the property name.
        if (ignoresCase(blazeStatement)) {
            if (isCustomAttribute(blazeStatement.getPropertyName())) {
                statement = new CaContainsIgnoreCase(blazeStatement.getPropertyName(),
                        (String) blazeStatement.getPropertyValue());
            } else {
                statement =
                        new StringContainsIgnoreCase(blazeStatement.getPropertyName(),
                                (String) blazeStatement.getPropertyValue());
            }
        } else {
            if (isCustomAttribute(blazeStatement.getPropertyName())) {
                statement = new CaContains(blazeStatement.getPropertyName(), (String) blazeStatement.getPropertyValue());
            } else {
                statement =
                        new StringContains(blazeStatement.getPropertyName(), (String) blazeStatement.getPropertyValue());
            }
        }
        return statement;
    }

    /**
     * Chooses the filter by declared property type first; the action status property names are
     * checked only after every known type has failed to match.
     */
    private static FilterExpression convertEquals(final BlazeStatement blazeStatement) {
        String type = blazeStatement.getPropertyType();
        String propertyName = blazeStatement.getPropertyName();
        FilterExpression statement;

        if ("string".equals(type)) {
            if (ignoresCase(blazeStatement)) {
                if (isCustomAttribute(propertyName)) {
                    statement =
                            new CaEqualsIgnoreCase(blazeStatement.getPropertyName(),
                                    (String) blazeStatement.getPropertyValue());
                } else {
                    statement =
                            new StringEqualsIgnoreCase(blazeStatement.getPropertyName(),
                                    (String) blazeStatement.getPropertyValue());
                }
            } else {
                if (isCustomAttribute(propertyName)) {
                    statement =
                            new CaEquals(blazeStatement.getPropertyName(), (String) blazeStatement.getPropertyValue());
                } else {
                    statement =
                            new StringEquals(blazeStatement.getPropertyName(),
                                    (String) blazeStatement.getPropertyValue());
                }
            }
        } else if ("number".equals(type)) {

            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                // Integer.decode accepts decimal, "0x" hex and leading-zero octal, so "0x1F" gives
                // 31 and "010" gives 8, not 10.
                value = Integer.decode((String) value);
            }

            statement = new NumberIsEqualTo(blazeStatement.getPropertyName(), (Integer) value);
        } else if ("long".equals(type)) {

            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                // Long.decode follows the same radix rules, and the result must fit in a long or a
                // NumberFormatException is thrown.
                value = Long.decode((String) value);
            }

            statement = new LongIsEqualTo(blazeStatement.getPropertyName(), (Long) value);
        } else if ("user".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                // After decoding, a string "-1" becomes Integer -1 and matches the check below; a
                // Long -1 would not equal the Integer -1.
                value = Integer.decode((String) value);
            }

            // -1 stands for "no user assigned"
            if (value.equals(-1)) {
                // The predefined unassigned filter replaces the numeric comparison, so the
                // property name of the statement plays no part in this case.
                statement = PredefinedFilters.notAssignedToAnyUser();
            } else {
                statement = new NumberIsEqualTo(blazeStatement.getPropertyName(), (Integer) value);
            }

            // Meta is mapped here and again in convertStatement; both copies come from the same
            // statement meta.
            statement.mapAll(blazeStatement.getMeta());
        } else if ("group".equals(type)) {
            // The workgroup display name is kept on the result as an attribute and defaults to an
            // empty string when the UI sent none.
            String workgroupName = blazeStatement.getAttribute("WORKGROUP_NAME");
            if (workgroupName == null) {
                workgroupName = "";
            }
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Long.decode((String) value);
            }
            // The group id must be a Long, or a string that Long.decode accepts, because it is
            // compared as a long value.
            statement = new LongIsEqualTo(blazeStatement.getPropertyName(), (Long) value);
            statement.mapAttribute("WORKGROUP_NAME", workgroupName);
        } else if ("boolean".equals(type)) {
            statement = convertBoolean(blazeStatement);
        } else if ("correlation".equals(type)) {
            // Correlation values are symbolic and are turned into cause and symptom conditions by
            // convertCorrelation.
            statement = convertCorrelation(blazeStatement);
        } else if ("userAction.status".equals(propertyName)
                || "autoAction.status".equals(propertyName)) {
            // Reached only for types not listed above; action status properties are routed here by
            // name, whatever type they declare.
            statement = convertActionStatus(blazeStatement);
        } else {
            throw new IllegalValueTypeException("Arguments of type " + type
                    + " cannot be used for operation equals", type, "equals");
        }

        return statement;
    }

    private static FilterExpression convertEqualsNot(final BlazeStatement blazeStatement) {
        FilterExpression expression = convertEquals(blazeStatement);
        // Same negation pattern as contains_not and matches_not: the equals result is marked and
        // wrapped in a Not.
        expression.mapAttribute("VIRTUAL_NEGATED", "true");

        return new Not(expression);
    }

    private static FilterExpression convertBoolean(final BlazeStatement blazeStatement) {
        FilterExpression expression;
        Object value = blazeStatement.getPropertyValue();
        if (value instanceof String) {
            // Only the exact string "true" counts as true; "TRUE", "yes" or any other string gives
            // false and therefore IsFalse.
            value = "true".equals(value) ? true : false;
        }
        // A non-string value must be a Boolean; a null value fails on unboxing.
        if ((Boolean) value) {
            expression = new IsTrue(blazeStatement.getPropertyName());
        } else {
            expression = new IsFalse(blazeStatement.getPropertyName());
        }
        return expression;
    }

    private static FilterExpression convertCorrelation(final BlazeStatement blazeStatement) {
        FilterExpression expression;
        Object value = blazeStatement.getPropertyValue();

        // TOP_LEVEL matches events without a cause; ONLY_CAUSE additionally requires a non-empty
        // symptom list. The chosen value is stored in CORRELATION_VALUE so that the choice can be
        // read back from the node.
        if ("TOP_LEVEL".equals(value)) {
            expression = Expression.filter(Expression.property(Properties.CAUSE).isNull());
            expression.mapAttribute("CORRELATION_VALUE", "TOP_LEVEL");
        } else if ("ONLY_CAUSE".equals(value)) {
            expression =
                    Expression.filter(Expression.property(Properties.CAUSE).isNull(),
                            Expression.and(Expression.property(Properties.SYMPTOMS).isNotEmpty()));
            expression.mapAttribute("CORRELATION_VALUE", "ONLY_CAUSE");
        } else {
            throw new FilterTranslationException("Illegal value for correlation: \"" + value + "\"");
        }
        // VIRTUAL_TYPE marks the built node as standing for a single UI correlation choice.
        expression.mapAttribute("VIRTUAL_TYPE", "correlation");
        // This mutates the caller's statement meta. It removes the key before convertStatement
        // copies the meta onto the result, so the UI copy cannot overwrite the value set above.
        blazeStatement.getMeta().remove("CORRELATION_VALUE");
        return expression;
    }

    private static FilterExpression convertAssignments(final Collection<String> assigments) {
        // The emptiness check comes first, because the iterator overload calls next()
        // unconditionally.
        Assertions.notEmpty(assigments);
        return convertAssignments(assigments.iterator());
    }

    private static FilterExpression convertAssignments(final Iterator<String> assigments) {
        // Builds a right-nested Or. For ME, OTHERS, UNASSIGNED the result is Or(assignedToMe,
        // Or(assignedToOthers, notAssigned)). Every level, including the last single filter, is
        // tagged VIRTUAL_TYPE "assignment".
        FilterExpression expression = convertAssignment(assigments.next());

        if (assigments.hasNext()) {
            // Duplicate assignment values are not merged; each one produces its own branch.
            expression = new Or(expression, convertAssignments(assigments));
        }

        expression.mapAttribute("VIRTUAL_TYPE", "assignment");

        return expression;
    }

    private static FilterExpression convertAssignment(final String assigment) {
        FilterExpression expression;
        // Only the four exact upper-case names are accepted; any other string, including lower
        // case, throws FilterTranslationException.
        if ("ME".equals(assigment)) {
            expression = PredefinedFilters.assignedToMe();
        } else if ("MY_GROUP".equals(assigment)) {
            expression = PredefinedFilters.assignedToMyGroups();
        } else if ("OTHERS".equals(assigment)) {
            expression = PredefinedFilters.assignedToOthers();
        } else if ("UNASSIGNED".equals(assigment)) {
            expression = PredefinedFilters.notAssigned();
        } else {
            throw new FilterTranslationException("Illegal value for assignment: \"" + assigment + "\"");
        }

        return expression;
    }

    private static FilterExpression convertGreaterThan(final BlazeStatement blazeStatement) {
        String type = blazeStatement.getPropertyType();
        FilterExpression statement;

        // Each numeric branch accepts either a boxed number of the matching type or a string that
        // decode can read.
        if ("number".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Integer.decode((String) value);
            }
            statement = new NumberIsGreaterThan(blazeStatement.getPropertyName(), (Integer) value);
        } else if ("long".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Long.decode((String) value);
            }
            statement = new LongIsGreaterThan(blazeStatement.getPropertyName(), (Long) value);
        } else if ("group".equals(type)) {
            String workgroupName = blazeStatement.getAttribute("WORKGROUP_NAME");
            if (workgroupName == null) {
                workgroupName = "";
            }
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Long.decode((String) value);
            }
            statement = new LongIsGreaterThan(blazeStatement.getPropertyName(), (Long) value);
            // As with equals, the workgroup name travels on the result as an attribute, defaulting
            // to an empty string.
            statement.mapAttribute("WORKGROUP_NAME", workgroupName);
        } else if ("user".equals(type)) {
            // For the user type the property value is ignored, and greater_than becomes the
            // predefined filter for events assigned to any user. The operator display name
            // defaults to an empty string.
            String operatorName = blazeStatement.getAttribute("OPERATOR_NAME");
            if (operatorName == null) {
                operatorName = "";
            }
            statement = PredefinedFilters.assignedToAnyUser();
            statement.mapAttribute("OPERATOR_NAME", operatorName);
        } else {
            String operation = blazeStatement.getName();
            throw new IllegalValueTypeException("Arguments of type " + type
                    + " cannot be used for operation " + operation, type, operation);
        }

        return statement;
    }

    private static FilterExpression convertGreaterThanOrEquals(final BlazeStatement blazeStatement) {
        String type = blazeStatement.getPropertyType();
        FilterExpression statement;

        // Only the number and long types are supported here; the group and user special cases
        // exist for greater_than alone.
        if ("number".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Integer.decode((String) value);
            }
            statement = new NumberIsGreaterThanOrEquals(blazeStatement.getPropertyName(), (Integer) value);
        } else if ("long".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Long.decode((String) value);
            }
            statement = new LongIsGreaterThanOrEquals(blazeStatement.getPropertyName(), (Long) value);
        } else {
            String operation = blazeStatement.getName();
            throw new IllegalValueTypeException("Arguments of type " + type
                    + " cannot be used for operation " + operation, type, operation);
        }

        return statement;
    }

    private static FilterExpression convertSmallerThan(final BlazeStatement blazeStatement) {
        String type = blazeStatement.getPropertyType();
        FilterExpression statement;

        // Same number and long handling as the other comparisons, with the same decode radix rules
        // for string values.
        if ("number".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Integer.decode((String) value);
            }
            statement = new NumberIsSmallerThan(blazeStatement.getPropertyName(), (Integer) value);
        } else if ("long".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Long.decode((String) value);
            }
            statement = new LongIsSmallerThan(blazeStatement.getPropertyName(), (Long) value);
        } else {
            String operation = blazeStatement.getName();
            throw new IllegalValueTypeException("Arguments of type " + type
                    + " cannot be used for operation " + operation, type, operation);
        }

        return statement;
    }

    private static FilterExpression convertSmallerThanOrEquals(final BlazeStatement blazeStatement) {
        String type = blazeStatement.getPropertyType();
        FilterExpression statement;

        // Mirrors convertSmallerThan with the inclusive filter classes.
        if ("number".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Integer.decode((String) value);
            }
            statement = new NumberIsSmallerThanOrEquals(blazeStatement.getPropertyName(), (Integer) value);
        } else if ("long".equals(type)) {
            Object value = blazeStatement.getPropertyValue();
            if (value instanceof String) {
                value = Long.decode((String) value);
            }
            statement = new LongIsSmallerThanOrEquals(blazeStatement.getPropertyName(), (Long) value);
        } else {
            String operation = blazeStatement.getName();
            throw new IllegalValueTypeException("Arguments of type " + type
                    + " cannot be used for operation " + operation, type, operation);
        }

        return statement;
    }

    /**
     * Reuses an existing scope tag on the first operand, so a chain that already carries a tag
     * keeps it. Otherwise it stores a new random UUID on that operand and returns the value for
     * the rest of the chain.
     */
    private static String setVisualScope(final FilterExpression expression) {
        String visualScope = expression.getAttribute(VISUAL_SCOPE);

        if (visualScope == null) {
            visualScope = UUID.randomUUID().toString();
            expression.mapAttribute(VISUAL_SCOPE, visualScope);
        }

        return visualScope;
    }

    private static boolean ignoresCase(final BlazeStatement blazeStatement) {
        // The attribute must be present and equal the exact string "true"; any other value, such
        // as "TRUE", means case-sensitive matching.
        return blazeStatement.containsAttribute("IGNORE_CASE")
                && Boolean.TRUE.toString().equals(blazeStatement.getAttribute("IGNORE_CASE"));
    }

    private static boolean isCustomAttribute(final String propertyName) {
        // Any property whose name begins with "customAttributes" is treated as a custom attribute,
        // which switches the string converters to their Ca variants.
        return propertyName.startsWith("customAttributes");
    }

}
