/*
 * Converts between runtime Filter objects and the configuration FilterExpression trees that
 * describe them. The definedBy overloads build a filter from an expression with CreateFilterWalker
 * and always wrap it in a ReferableFilter carrying an optional configuration reference, which the
 * reference accessors read back. asExpression goes the other way: it dispatches on the concrete
 * filter class through an instanceof chain to private per-type overloads, each building the
 * matching cfg class and recursing through Not, And, Or, Bracket, composite and referable
 * wrappers. Conversion failures are mostly logged and turned into null rather than thrown.
 * concatByAnd and remainderByAnd chain several expressions into nested cfg.And nodes; the only
 * shared state is the logger.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.ca.CaContains;
import com.hp.opr.common.model.filters.ca.CaContainsIgnoreCase;
import com.hp.opr.common.model.filters.ca.CaEquals;
import com.hp.opr.common.model.filters.ca.CaEqualsIgnoreCase;
import com.hp.opr.common.model.filters.ca.CaIsEmpty;
import com.hp.opr.common.model.filters.ca.CaIsOneOf;
import com.hp.opr.common.model.filters.ca.CaIsOneOfIgnoreCase;
import com.hp.opr.common.model.filters.ca.CaLike;
import com.hp.opr.common.model.filters.ca.CaMatches;
import com.hp.opr.common.model.filters.ca.CaMatchesIgnoreCase;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.filters.cfg.FilterConfiguration;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.FilterStatement;
import com.hp.opr.common.model.filters.cfg.VariableResolver;
import com.hp.opr.common.model.filters.cfg.bool.IsFalse;
import com.hp.opr.common.model.filters.cfg.bool.IsTrue;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneIn;
import com.hp.opr.common.model.filters.cfg.ca.CaIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.enumeration.EnumIsOneIn;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneIn;
import com.hp.opr.common.model.filters.cfg.string.StringIsOneInIgnoreCase;
import com.hp.opr.common.model.filters.cfg.uuid.UuidIsOneIn;
import com.hp.opr.common.model.filters.ciref.CITypeFilter;
import com.hp.opr.common.model.filters.ciref.CITypeFilterSetting;
import com.hp.opr.common.model.filters.ciref.CITypeFilterType;
import com.hp.opr.common.model.filters.ciref.CiRefIsSame;
import com.hp.opr.common.model.filters.ciref.TypeIsDerivedFrom;
import com.hp.opr.common.model.filters.ciref.TypeIsEqualTo;
import com.hp.opr.common.model.filters.collection.CollectionIsEmpty;
import com.hp.opr.common.model.filters.date.DateIsAfter;
import com.hp.opr.common.model.filters.date.DateIsBefore;
import com.hp.opr.common.model.filters.date.DateIsBetween;
import com.hp.opr.common.model.filters.date.IsNotOlderThan;
import com.hp.opr.common.model.filters.date.IsOlderThan;
import com.hp.opr.common.model.filters.enumeration.EnumIsEqualTo;
import com.hp.opr.common.model.filters.logic.And;
import com.hp.opr.common.model.filters.logic.Any;
import com.hp.opr.common.model.filters.logic.Bracket;
import com.hp.opr.common.model.filters.logic.CompositeFilter;
import com.hp.opr.common.model.filters.logic.Not;
import com.hp.opr.common.model.filters.logic.Or;
import com.hp.opr.common.model.filters.longint.LongIsEqualTo;
import com.hp.opr.common.model.filters.longint.LongIsGreaterThan;
import com.hp.opr.common.model.filters.longint.LongIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.longint.LongIsOneIn;
import com.hp.opr.common.model.filters.longint.LongIsSmallerThan;
import com.hp.opr.common.model.filters.longint.LongIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.number.NumberIsEqualTo;
import com.hp.opr.common.model.filters.number.NumberIsGreaterThan;
import com.hp.opr.common.model.filters.number.NumberIsGreaterThanOrEquals;
import com.hp.opr.common.model.filters.number.NumberIsOneIn;
import com.hp.opr.common.model.filters.number.NumberIsSmallerThan;
import com.hp.opr.common.model.filters.number.NumberIsSmallerThanOrEquals;
import com.hp.opr.common.model.filters.obj.IsNull;
import com.hp.opr.common.model.filters.string.StringContains;
import com.hp.opr.common.model.filters.string.StringContainsIgnoreCase;
import com.hp.opr.common.model.filters.string.StringEquals;
import com.hp.opr.common.model.filters.string.StringEqualsIgnoreCase;
import com.hp.opr.common.model.filters.string.StringEqualsNotIgnoreCase;
import com.hp.opr.common.model.filters.string.StringIsEmpty;
import com.hp.opr.common.model.filters.string.StringIsOneOf;
import com.hp.opr.common.model.filters.string.StringIsOneOfIgnoreCase;
import com.hp.opr.common.model.filters.string.StringLike;
import com.hp.opr.common.model.filters.string.StringMatches;
import com.hp.opr.common.model.filters.string.StringMatchesIgnoreCase;
import com.hp.opr.common.model.filters.uuid.UuidIsOneOf;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Utility class with static methods for Filter API. Do not instantiate.
 */
public final class FilterUtil {
    /**
     * Shared by every conversion path to report filters that cannot be turned into expressions;
     * those paths log and then continue with a null result instead of throwing.
     */
    private static final Logger s_log = Logger.get(FilterUtil.class);

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private FilterUtil() {
    }

    /**
     * Checks if given Filter has asociated Config reference.
     *
     * @param filter Filter to check for reference
     * @return true if filter has reference
     */
    public static boolean hasReference(Filter filter) {
        // The && short-circuits, so the cast runs only after instanceof succeeds; a null filter or
        // a ReferableFilter whose reference is null both count as having no reference.
        return (filter instanceof ReferableFilter)
                && (((ReferableFilter) filter).getConfigReference() != null);
    }

    /**
     * <p>Returns reference for referable filter. </p>
     * <p>For all other filters returns null</p>
     *
     * @param filter filter to inspect
     * @return reference or null
     */
    public static FilterConfigReference getReference(Filter filter) {
        // instanceof is false for null, so a null filter falls through and yields null just like
        // any non-referable filter.
        if (filter instanceof ReferableFilter) {
            return ((ReferableFilter) filter).getConfigReference();
        }
        return null;
    }

    /**
     * <p>Returns name for referable filter. </p>
     * <p>For all other filters returns null</p>
     *
     * @param filter filter to inspect
     * @return name or null
     */
    public static String getFilterName(Filter filter) {
        // Built on getReference, so a non-referable filter and a referable one with a null
        // reference both give null.
        FilterConfigReference ref = getReference(filter);
        if (ref != null) {
            return ref.getName();
        }
        return null;
    }

    /**
     * <p>Returns id for referable filter. </p>
     * <p>For all other filters returns null</p>
     *
     * @param filter filter to inspect
     * @return id or null
     */
    public static UUID getFilterId(Filter filter) {
        // Same lookup path as getFilterName: null unless the filter is a ReferableFilter with a
        // non-null reference.
        FilterConfigReference ref = getReference(filter);
        if (ref != null) {
            return ref.getId();
        }
        return null;
    }

    /**
     * Creates Filter using configuration.
     *
     * @param cfg Filter configurationExpression
     * @param typeManager TypeManager
     * @return New Filter instance
     */
    public static Filter definedBy(FilterConfiguration cfg, TypeManager typeManager) {
        // Passes a null resolver on to CreateFilterWalker; the expression and reference both come
        // from cfg, so cfg itself must not be null.
        return definedBy(cfg.getExpression(), cfg.getConfigReference(), null, typeManager);
    }

    /**
     * Creates Filter using configuration and customized variable resolver.
     *
     * @param cfg Filter configurationExpression
     * @param resolver VariableResolver
     * @param typeManager TypeManager
     * @return New Filter instance
     */
    public static Filter definedBy(FilterConfiguration cfg, VariableResolver resolver,
                                   TypeManager typeManager) {
        // Same as the resolver-less overload, except the given resolver is handed to the walker
        // that builds the filter.
        return definedBy(cfg.getExpression(), cfg.getConfigReference(), resolver, typeManager);
    }

    /**
     * Creates the filter with specified expression tree.
     *
     * @param expression FilterExpression
     * @param typeManager TypeManager
     * @return New Filter instance
     */
    public static Filter definedBy(FilterExpression expression, VariableResolver resolver, TypeManager typeManager) {
        // No configuration reference is attached, so the returned ReferableFilter reports false
        // from hasReference.
        return definedBy(expression, null, resolver, typeManager);
    }

    /**
     * Creates the filter with specified expression tree.
     *
     * @param expression FilterExpression
     * @param ref Configuration reference
     * @param resolver Variable resolver
     * @param typeManager Type manager
     * @return New Filter instance
     */
    public static Filter definedBy(FilterExpression expression, FilterConfigReference ref, VariableResolver resolver,
                                   TypeManager typeManager) {

        // Whatever is built here is wrapped below, so every caller of definedBy receives a
        // ReferableFilter, even when ref is null.
        Filter result;
        // A missing expression means no restriction, so it becomes Any; asExpression maps Any back
        // to null, which keeps the round trip consistent.
        if (expression == null) {
            result = new Any();
        } else {
            final CreateFilterWalker walker = new CreateFilterWalker(resolver, typeManager);
            // The walker walks the whole expression tree first; its result is read only after
            // visit has returned.
            walker.visit(expression);
            result = walker.getResult();
        }
        return new ReferableFilter(result, ref);
    }

    /**
     * As expression filter expression.
     *
     * @param filter the filter
     * @return the filter expression
     */
    public static FilterExpression asExpression(Filter filter) {
        // Only ExtensibleFilter instances can be converted; any other filter, including null, is
        // logged at warn level and the method returns null.
        FilterExpression result = null;
        if (filter instanceof ExtensibleFilter) {
            result = asExpression((ExtensibleFilter)filter);
        }  else {
            s_log.warn("Cannot convert " + filter);
        }
        return result;
    }

    /**
     * Branches are tested top to bottom and the first instanceof match wins, so a filter class
     * that extends another listed class is converted by whichever branch comes first; a new
     * subclass must be placed before its parent. Unlisted types are logged at error level and give
     * null.
     */
    private static FilterExpression asExpression(ExtensibleFilter filter) {
        FilterExpression result = null;
        if (filter instanceof BooleanIs) {
            result = asExpression((BooleanIs) filter);
        } else if (filter instanceof CompositeFilter) {
            result = asExpression((CompositeFilter) filter);
        } else if (filter instanceof EnumIsOneOf) {
            result = asExpression((EnumIsOneOf) filter);
        } else if (filter instanceof EnumIsEqualTo) {
            result = asExpression((EnumIsEqualTo) filter);
        } else if (filter instanceof OwnershipIsOneOf) {
            result = asExpression((OwnershipIsOneOf) filter);
        } else if (filter instanceof Not) {
            result = asExpression((Not) filter);
        } else if (filter instanceof CaLike) {
            result = asExpression((CaLike) filter);
        } else if (filter instanceof CaContains) {
            result = asExpression((CaContains) filter);
        } else if (filter instanceof CaEquals) {
            result = asExpression((CaEquals) filter);
        } else if (filter instanceof CaIsEmpty) {
            result = asExpression((CaIsEmpty) filter);
        } else if (filter instanceof CaIsOneOf) {
            result = asExpression((CaIsOneOf) filter);
        } else if (filter instanceof CaMatches) {
            result = asExpression((CaMatches) filter);
        } else if (filter instanceof CaContainsIgnoreCase) {
            result = asExpression((CaContainsIgnoreCase) filter);
        } else if (filter instanceof CaEqualsIgnoreCase) {
            result = asExpression((CaEqualsIgnoreCase) filter);
        } else if (filter instanceof CaIsOneOfIgnoreCase) {
            result = asExpression((CaIsOneOfIgnoreCase) filter);
        } else if (filter instanceof CaMatchesIgnoreCase) {
            result = asExpression((CaMatchesIgnoreCase) filter);
        } else if (filter instanceof StringLike) {
            result = asExpression((StringLike) filter);
        } else if (filter instanceof StringContains) {
            result = asExpression((StringContains) filter);
        } else if (filter instanceof StringEquals) {
            result = asExpression((StringEquals) filter);
        } else if (filter instanceof StringIsEmpty) {
            result = asExpression((StringIsEmpty) filter);
        } else if (filter instanceof StringIsOneOf) {
            result = asExpression((StringIsOneOf) filter);
        } else if (filter instanceof StringContainsIgnoreCase) {
            result = asExpression((StringContainsIgnoreCase) filter);
        } else if (filter instanceof StringEqualsNotIgnoreCase) {
            result = asExpression((StringEqualsNotIgnoreCase) filter);
        } else if (filter instanceof StringIsOneOfIgnoreCase) {
            result = asExpression((StringIsOneOfIgnoreCase) filter);
        } else if (filter instanceof StringEqualsIgnoreCase) {
            result = asExpression((StringEqualsIgnoreCase) filter);
        } else if (filter instanceof StringMatches) {
            result = asExpression((StringMatches) filter);
        } else if (filter instanceof StringMatchesIgnoreCase) {
            result = asExpression((StringMatchesIgnoreCase) filter);
        } else if (filter instanceof CITypeFilter) {
            result = asExpression((CITypeFilter) filter);
        } else if (filter instanceof CiRefIsSame) {
            result = asExpression((CiRefIsSame) filter);
        } else if (filter instanceof TypeIsEqualTo) {
            result = asExpression((TypeIsEqualTo) filter);
        } else if (filter instanceof TypeIsDerivedFrom) {
            result = asExpression((TypeIsDerivedFrom) filter);
        } else if (filter instanceof DateIsBetween) {
            result = asExpression((DateIsBetween) filter);
        } else if (filter instanceof DateIsAfter) {
            result = asExpression((DateIsAfter) filter);
        } else if (filter instanceof DateIsBefore) {
            result = asExpression((DateIsBefore) filter);
        } else if (filter instanceof IsOlderThan) {
            result = asExpression((IsOlderThan) filter);
        } else if (filter instanceof IsNotOlderThan) {
            result = asExpression((IsNotOlderThan) filter);
        } else if (filter instanceof And) {
            result = asExpression((And) filter);
        } else if (filter instanceof Or) {
            result = asExpression((Or) filter);
        } else if (filter instanceof NumberIsEqualTo) {
            result = asExpression((NumberIsEqualTo) filter);
        } else if (filter instanceof NumberIsGreaterThanOrEquals) {
            result = asExpression((NumberIsGreaterThanOrEquals) filter);
        } else if (filter instanceof NumberIsGreaterThan) {
            result = asExpression((NumberIsGreaterThan) filter);
        } else if (filter instanceof NumberIsSmallerThanOrEquals) {
            result = asExpression((NumberIsSmallerThanOrEquals) filter);
        } else if (filter instanceof NumberIsSmallerThan) {
            result = asExpression((NumberIsSmallerThan) filter);
        } else if (filter instanceof NumberIsOneIn) {
            result = asExpression((NumberIsOneIn) filter);
        } else if (filter instanceof LongIsEqualTo) {
            result = asExpression((LongIsEqualTo) filter);
        } else if (filter instanceof LongIsGreaterThanOrEquals) {
            result = asExpression((LongIsGreaterThanOrEquals) filter);
        } else if (filter instanceof LongIsGreaterThan) {
            result = asExpression((LongIsGreaterThan) filter);
        } else if (filter instanceof LongIsSmallerThanOrEquals) {
            result = asExpression((LongIsSmallerThanOrEquals) filter);
        } else if (filter instanceof LongIsSmallerThan) {
            result = asExpression((LongIsSmallerThan) filter);
        } else if (filter instanceof LongIsOneIn) {
            result = asExpression((LongIsOneIn) filter);
        } else if (filter instanceof CollectionIsEmpty) {
            result = asExpression((CollectionIsEmpty) filter);
        } else if (filter instanceof IsNull) {
            result = asExpression((IsNull) filter);
        } else if (filter instanceof UuidIsOneOf) {
            result = asExpression((UuidIsOneOf) filter);
        } else if (filter instanceof ReferableFilter) {
            result = asExpression((ReferableFilter) filter);
        } else if (filter instanceof Any) {
            result = null;
        } else if (filter instanceof Bracket) {
            result = asExpression((Bracket) filter);
        } else {
            s_log.error("Cannot convert filter of type " + filter.getClass().getName());
        }
        return result;
    }

    /**
     * Only an expected value of YES gives IsTrue; every other value, including null, gives
     * IsFalse, so any third state of the extended boolean type is encoded as false.
     */
    private static FilterExpression asExpression(BooleanIs filter) {
        if (ExtendedBooleanFilterType.YES.equals(filter.getExpectedValue())) {
            return new IsTrue(filter.getPropertyName());
        } else {
            return new IsFalse(filter.getPropertyName());
        }

    }

    /**
     * Folds the components from left to right into nested cfg.And nodes: components A, B and C
     * give And(And(A, B), C). A single component is returned unwrapped, an empty list gives null,
     * and non-extensible components are skipped with a warning. The operator is always cfg.And
     * whatever the composite's own class is.
     */
    private static FilterExpression asExpression(CompositeFilter filter) {
        FilterExpression result = null;
        final List<Filter> filters = filter.getComponents();
        for (Filter f: filters) {
            if (f instanceof ExtensibleFilter) {
                final FilterExpression expr = asExpression((ExtensibleFilter) f);
                if (result == null) {
                    result = expr;
                } else {
                    com.hp.opr.common.model.filters.cfg.And and = new com.hp.opr.common.model.filters.cfg.And(result, expr);

                    // Each side's target property is read only when that side is a
                    // FilterStatement; otherwise the empty string is used, which cannot match the
                    // names tested below.
                    String leftAttribute = result instanceof FilterStatement ? ((FilterStatement) result).getTargetProperty() : "";
                    String rightAttribute = expr instanceof FilterStatement ? ((FilterStatement) expr).getTargetProperty() : "";
                    // A statement on cause followed by one on symptoms moves the correlation
                    // attributes up to the new And. Example: IsNull("cause") first gets TOP_LEVEL
                    // and correlation; adding a symptoms statement removes those from the left
                    // side and puts ONLY_CAUSE and correlation on the And instead.
                    if ("cause".equals(leftAttribute) && "symptoms".equals(rightAttribute)) {
                        result.getAttributes().remove("CORRELATION_VALUE");
                        result.getAttributes().remove("VIRTUAL_TYPE");
                        and.mapAttribute("CORRELATION_VALUE", "ONLY_CAUSE");
                        and.mapAttribute("VIRTUAL_TYPE", "correlation");
                    }

                    // The new And becomes the left side for the next component, which is what
                    // produces the left-nested shape.
                    result = and;
                }
            } else {
                // The component is left out and the remaining components are still joined, so the
                // expression can be looser than the filter it came from.
                s_log.warn("Could not convert " + f + " to filter expression!");
            }
        }
        return result;
    }

    /**
     * The enum type parameter is carried through unchanged, so the expression keeps the same
     * constant type as the filter.
     */
    private static <T extends Enum<T>> FilterExpression asExpression(EnumIsEqualTo<T> f) {
        return new com.hp.opr.common.model.filters.cfg.enumeration.EnumIsEqualTo<T>(f.getPropertyName(),
                f.getExpectedValue());
    }

    /**
     * The filter's OneOf naming becomes the expression's OneIn class; the property and the set of
     * expected values are copied across unchanged.
     */
    private static <T extends Enum<T>> FilterExpression asExpression(EnumIsOneOf<T> filter) {
        return new EnumIsOneIn<T>(filter.getPropertyName(),
                filter.getExpectedValues());
    }

    /**
     * Ownership has no expression class of its own, so it is written as the generic EnumIsOneIn;
     * the diamond takes its type argument from the filter's expected values.
     */
    private static FilterExpression asExpression(OwnershipIsOneOf filter) {
        return new EnumIsOneIn<>(filter.getPropertyName(),
                filter.getExpectedValues());
    }

    /**
     * The negated filter is cast straight to ExtensibleFilter, so a non-extensible inner filter
     * raises ClassCastException here rather than being logged the way expressionFor does.
     */
    private static FilterExpression asExpression(Not filter) {
        FilterExpression inverse = asExpression((ExtensibleFilter)filter.getNegativedFilter());
        return new com.hp.opr.common.model.filters.cfg.Not(inverse);
    }

    /**
     * Each CA overload from here on copies the property name and expected value (or values) into
     * the cfg.ca class of the same meaning.
     */
    private static FilterExpression asExpression(CaLike filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaLike(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(CaContains filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaContains(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(CaEquals filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaEquals(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    /**
     * Emptiness checks take only the property name; there is no expected value to copy.
     */
    private static FilterExpression asExpression(CaIsEmpty filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaIsEmpty(filter.getPropertyName());
    }

    /**
     * The filter's OneOf becomes the expression's CaIsOneIn, copying the property name and
     * expected values.
     */
    private static FilterExpression asExpression(CaIsOneOf filter) {
        return new CaIsOneIn(filter.getPropertyName(), filter.getExpectedValues());
    }

    private static FilterExpression asExpression(CaMatches filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaMatches(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(CaContainsIgnoreCase filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaContainsIgnoreCase(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(CaEqualsIgnoreCase filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaEqualsIgnoreCase(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(CaIsOneOfIgnoreCase filter) {
        return new CaIsOneInIgnoreCase(filter.getPropertyName(), filter.getExpectedValues());
    }

    private static FilterExpression asExpression(CaMatchesIgnoreCase filter) {
        return new com.hp.opr.common.model.filters.cfg.ca.CaMatchesIgnoreCase(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    /**
     * StringLike and StringContains take their value from getSearchString, whereas the equality
     * and match overloads below use getExpectedValue.
     */
    private static FilterExpression asExpression(StringLike filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringLike(filter.getPropertyName(),
                filter.getSearchString());
    }

    private static FilterExpression asExpression(StringContains filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringContains(filter.getPropertyName(),
                filter.getSearchString());
    }

    private static FilterExpression asExpression(StringEquals filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringEquals(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(StringIsEmpty filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringIsEmpty(filter.getPropertyName());
    }

    private static FilterExpression asExpression(StringIsOneOf filter) {
        return new StringIsOneIn(filter.getPropertyName(), filter.getExpectedValues());
    }

    private static FilterExpression asExpression(StringContainsIgnoreCase filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringContainsIgnoreCase(filter.getPropertyName(),
                filter.getSearchString());
    }

    /**
     * There is no negated ignore-case equality expression, so it is written as cfg.Not around a
     * cfg StringEqualsIgnoreCase with the same property and value; reading the expression back
     * yields that Not form rather than this filter class.
     */
    private static FilterExpression asExpression(StringEqualsNotIgnoreCase filter) {
        return new com.hp.opr.common.model.filters.cfg.Not(new com.hp.opr.common.model.filters.cfg.string.StringEqualsIgnoreCase(filter.getPropertyName(),
                filter.getExpectedValue()));
    }

    private static FilterExpression asExpression(StringIsOneOfIgnoreCase filter) {
        return new StringIsOneInIgnoreCase(filter.getPropertyName(), filter.getExpectedValues());
    }

    private static FilterExpression asExpression(StringEqualsIgnoreCase filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringEqualsIgnoreCase(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(StringMatches filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringMatches(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    private static FilterExpression asExpression(StringMatchesIgnoreCase filter) {
        return new com.hp.opr.common.model.filters.cfg.string.StringMatchesIgnoreCase(filter.getPropertyName(),
                filter.getExpectedValue());
    }

    /**
     * Which expression class is built depends on the setting's filter type, not on the filter
     * class, so one CITypeFilter can become either TypeIsEqualTo or TypeIsDerivedFrom.
     */
    private static FilterExpression asExpression(CITypeFilter filter) {
        final CITypeFilterSetting fs = filter.getFilterSetting();
        final CITypeFilterType t = fs.getFilterType();
        FilterExpression result;
        // Switching on a null enum value throws NullPointerException, so a setting without a type
        // fails here.
        switch (t) {
            case EQUALS:
                result = new com.hp.opr.common.model.filters.cfg.ciref.TypeIsEqualTo(filter.getPropertyName(),
                        filter.getFilterSetting().getFilterValue());
                break;
            case IS_DERIVED:
                result = new com.hp.opr.common.model.filters.cfg.ciref.TypeIsDerivedFrom(filter.getPropertyName(),
                        filter.getFilterSetting().getFilterValue());
                break;
            default:
                // Unlike the other paths, an unsupported CI type filter type throws, and the
                // exception propagates out of the public asExpression.
                throw new IllegalArgumentException("Cannot convert CI type filter of type:" + t);
        }
        return result;
    }

    /**
     * No between-expression exists, so the range is written as cfg.And of DateIsAfter on the start
     * date and DateIsBefore on the end date, both on the same property; the result is an And, not
     * a date statement.
     */
    private static FilterExpression asExpression(DateIsBetween filter) {
        return new com.hp.opr.common.model.filters.cfg.And(
            new com.hp.opr.common.model.filters.cfg.date.DateIsAfter(filter.getPropertyName(),
                    filter.getStartDate()),
            new com.hp.opr.common.model.filters.cfg.date.DateIsBefore(filter.getPropertyName(),
                    filter.getEndDate()));
    }

    private static FilterExpression asExpression(DateIsAfter filter) {
        return new com.hp.opr.common.model.filters.cfg.date.DateIsAfter(filter.getPropertyName(),
                filter.getDate());
    }

    private static FilterExpression asExpression(CiRefIsSame filter) {
        return new com.hp.opr.common.model.filters.cfg.ciref.CiRefIsSame(filter.getPropertyName(),
               filter.getArgument());
    }

    private static FilterExpression asExpression(TypeIsEqualTo filter) {
        return new com.hp.opr.common.model.filters.cfg.ciref.TypeIsEqualTo(filter.getPropertyName(),
                filter.getArgument());
    }

    private static FilterExpression asExpression(TypeIsDerivedFrom filter) {
        return new com.hp.opr.common.model.filters.cfg.ciref.TypeIsDerivedFrom(filter.getPropertyName(),
                filter.getArgument());
    }

    private static FilterExpression asExpression(DateIsBefore filter) {
        return new com.hp.opr.common.model.filters.cfg.date.DateIsBefore(filter.getPropertyName(),
                filter.getDate());
    }

    /**
     * The millisecond age is passed through unchanged; IsNotOlderThan below does the same with its
     * own value.
     */
    private static FilterExpression asExpression(IsOlderThan filter) {
        return new com.hp.opr.common.model.filters.cfg.date.IsOlderThan(filter.getPropertyName(),
                filter.getTimemillies());
    }

    private static FilterExpression asExpression(IsNotOlderThan filter) {
        return new com.hp.opr.common.model.filters.cfg.date.IsNotOlderThan(filter.getPropertyName(),
                filter.getTimemillies());
    }

    /**
     * Operands go through expressionFor, so a non-extensible operand is logged and becomes a null
     * side of the And instead of failing a cast.
     */
    private static FilterExpression asExpression(And filter) {
        FilterExpression left = expressionFor(filter.getLeft());
        FilterExpression right = expressionFor(filter.getRight());
        return new com.hp.opr.common.model.filters.cfg.And(left, right);
    }

    /**
     * Mirrors the And conversion: each operand is converted separately through expressionFor, and
     * a failed side becomes null.
     */
    private static FilterExpression asExpression(Or filter) {
        FilterExpression left = expressionFor(filter.getLeft());
        FilterExpression right = expressionFor(filter.getRight());
        return new com.hp.opr.common.model.filters.cfg.Or(left, right);
    }

    /**
     * The number and long overloads read the same limit from getExpectedValue or getArgument
     * depending on each filter class's accessor; the value is passed through as is.
     */
    private static FilterExpression asExpression(NumberIsEqualTo filter) {
        return new com.hp.opr.common.model.filters.cfg.number.NumberIsEqualTo(filter.getPropertyName(), filter.getExpectedValue());
    }
    private static FilterExpression asExpression(NumberIsGreaterThanOrEquals filter) {
        return new com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThanOrEquals(filter.getPropertyName(), filter.getExpectedValue());
    }
    private static FilterExpression asExpression(NumberIsGreaterThan filter) {
        return new com.hp.opr.common.model.filters.cfg.number.NumberIsGreaterThan(filter.getPropertyName(), filter.getArgument());
    }
    private static FilterExpression asExpression(NumberIsSmallerThanOrEquals flt) {
        return new com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThanOrEquals(flt.getPropertyName(), flt.getExpectedValue());
    }
    private static FilterExpression asExpression(NumberIsSmallerThan filter) {
        return new com.hp.opr.common.model.filters.cfg.number.NumberIsSmallerThan(filter.getPropertyName(), filter.getArgument());
    }
    /**
     * Membership tests copy the whole argument collection; the long variant further down does the
     * same.
     */
    private static FilterExpression asExpression(NumberIsOneIn filter) {
        return new com.hp.opr.common.model.filters.cfg.number.NumberIsOneIn(filter.getPropertyName(), filter.getArguments());
    }

    private static FilterExpression asExpression(LongIsEqualTo filter) {
        return new com.hp.opr.common.model.filters.cfg.longint.LongIsEqualTo(filter.getPropertyName(), filter.getArgument());
    }
    private static FilterExpression asExpression(LongIsGreaterThanOrEquals filter) {
        return new com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThanOrEquals(filter.getPropertyName(), filter.getArgument());
    }
    private static FilterExpression asExpression(LongIsGreaterThan filter) {
        return new com.hp.opr.common.model.filters.cfg.longint.LongIsGreaterThan(filter.getPropertyName(), filter.getArgument());
    }
    private static FilterExpression asExpression(LongIsSmallerThanOrEquals flt) {
        return new com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThanOrEquals(flt.getPropertyName(), flt.getArgument());
    }
    private static FilterExpression asExpression(LongIsSmallerThan filter) {
        return new com.hp.opr.common.model.filters.cfg.longint.LongIsSmallerThan(filter.getPropertyName(), filter.getArgument());
    }
    private static FilterExpression asExpression(LongIsOneIn filter) {
        return new com.hp.opr.common.model.filters.cfg.longint.LongIsOneIn(filter.getPropertyName(), filter.getArguments());
    }

    private static FilterExpression asExpression(CollectionIsEmpty filter) {
        return new com.hp.opr.common.model.filters.cfg.collection.CollectionIsEmpty(filter.getPropertyName());
    }

    /**
     * An IsNull on cause is tagged as a top-level correlation test; IsNull on any other property
     * gets no attributes. The composite conversion replaces these tags with ONLY_CAUSE when a
     * symptoms statement follows.
     */
    private static FilterExpression asExpression(IsNull filter) {
        final String property = filter.getPropertyName();
        final com.hp.opr.common.model.filters.cfg.object.IsNull expr = new com.hp.opr.common.model.filters.cfg.object.IsNull(property);


        if ("cause".equals(property)) {
            expr.mapAttribute("CORRELATION_VALUE", "TOP_LEVEL");
            expr.mapAttribute("VIRTUAL_TYPE", "correlation");
        }

        return expr;
    }

    /**
     * The filter's UuidIsOneOf becomes the expression's UuidIsOneIn, copying the property name and
     * expected values.
     */
    private static FilterExpression asExpression(UuidIsOneOf filter) {
        return new UuidIsOneIn(filter.getPropertyName(), filter.getExpectedValues());
    }

    /**
     * The wrapped filter is converted instead of the wrapper, so a reference cannot be recovered
     * from the expression.
     */
    private static FilterExpression asExpression(ReferableFilter filter) {
        return asExpression(filter.getFilter());
    }

    /**
     * Keeps the grouping as a cfg.Bracket; the subject goes through expressionFor, so an
     * unconvertible subject gives a Bracket around null.
     */
    private static FilterExpression asExpression(Bracket bracket) {
        return new com.hp.opr.common.model.filters.cfg.Bracket(expressionFor(bracket.getSubject()));
    }

    /**
     * Shared operand converter for And, Or and Bracket: null or non-extensible input is logged at
     * error level and yields null instead of throwing.
     */
    private static FilterExpression expressionFor(Filter f) {
        FilterExpression result = null;
        if (!(f instanceof ExtensibleFilter)) {
            s_log.error("Cannot convert " + f);
        } else {
            final ExtensibleFilter ef = (ExtensibleFilter) f;
            result = asExpression(ef);
        }
        return result;
    }

    /**
     * Concatenate expressions using "and" statements.
     *
     * @param expressions all expressions must be concatenated using "and" statements.
     * @return concatenated filter expression
     */
    public static FilterExpression concatByAnd(FilterExpression... expressions) {
        // Arrays.asList gives a fixed-size view, so the list overload's copy is what allows
        // elements to be removed during chaining.
        return concatByAnd(Arrays.asList(expressions));
    }

    /**
     * Concatenate expressions using "and" statements.
     *
     * @param expressions all expressions must be concatenated using "and" statements.
     * @return concatenated filter expression
     */
    public static FilterExpression concatByAnd(List<FilterExpression> expressions) {
        // The size check runs only when assertions are enabled; with them off, an empty or
        // one-element list ends in IndexOutOfBoundsException from a remove(0) on an empty list.
        assert expressions.size() >= 2;
        // The copy absorbs the removals made here and in remainderByAnd, so the caller's list is
        // never modified.
        final List<FilterExpression> list = new ArrayList<>(expressions);
        final FilterExpression firstExpression = list.remove(0);
        // The first expression becomes the left side; the right side is filled in by
        // remainderByAnd. Example: [A, B] yields And(A) and then its right is set to B, giving
        // And(A, B).
        final com.hp.opr.common.model.filters.cfg.And newExpression = new com.hp.opr.common.model.filters.cfg.And(firstExpression);

        return remainderByAnd(newExpression, list);
    }

    /**
     * Removes elements from the list it is given, so callers must pass a mutable list they no
     * longer need. When one expression is left it becomes the right side of expression; otherwise
     * a new And is made for the next expression, hung as the right side and recursed into, using
     * one stack frame per element. An empty list throws IndexOutOfBoundsException.
     */
    public static FilterExpression remainderByAnd(com.hp.opr.common.model.filters.cfg.And expression,
                                                  List<FilterExpression> expressions) {
        if (expressions.size() == 1) {
            expression.setRight(expressions.get(0));
            return expression;
        }

        // remove(0) both takes the next expression and shortens the list, which is what brings the
        // recursion down to the one-element base case.
        final com.hp.opr.common.model.filters.cfg.And newExpression = new com.hp.opr.common.model.filters.cfg.And(expressions.remove(0));
        expression.setRight(newExpression);

        return remainderByAnd(newExpression, expressions);
    }

}
