/*
 * Declares one visit overload for each concrete filter type so that an implementer can walk a
 * filter tree. Java picks an overload by the static type of the argument. Each filter's accept
 * must therefore pass itself, typed as its own class, for the matching overload to run. Adding a
 * filter type means adding an overload here, and every non-abstract implementer such as
 * FilterDescription must then provide it. The interface walks nothing itself; each implementer
 * decides whether and how to descend into child filters.
 */
package com.hp.opr.common.model.filters;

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
import com.hp.opr.common.model.filters.ciref.CITypeFilter;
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

/**
 * An interface that can be implemented by classes that implement
 * {@link ExtensibleFilter}s visitor pattern.
 */
public interface FilterExtension {
    void visit(BooleanIs is);

    /**
     * Composite filters carry a list of components, and the implementer has to iterate it itself;
     * nothing in this interface visits the children.
     */
    void visit(CompositeFilter filter);

    <T extends Enum<T>> void visit(EnumIsEqualTo<T> filter);

    <T extends Enum<T>> void visit(EnumIsOneOf<T> filter);

    /**
     * The parameter is the whole ownership filter. What an implementer reads from it is up to that
     * implementer; FilterDescription, for one, uses only the property name.
     */
    void visit(OwnershipIsOneOf filter);

    /**
     * Not, And, Or, Bracket, composite and referable filters are containers. An implementer that
     * does not call accept on their children sees only the outer node and none of its contents.
     */
    void visit(Not not);

    /**
     * The CA filters and their IgnoreCase variants are separate types, each with its own overload.
     * Handling CaEquals therefore does not by itself handle CaEqualsIgnoreCase, and the same holds
     * for the other pairs.
     */
    void visit(CaLike filter);

    void visit(CaContains filter);

    void visit(CaEquals filter);

    void visit(CaIsEmpty filter);

    void visit(CaIsOneOf filter);

    void visit(CaMatches filter);

    void visit(CaContainsIgnoreCase filter);

    void visit(CaEqualsIgnoreCase filter);

    void visit(CaIsOneOfIgnoreCase filter);

    void visit(CaMatchesIgnoreCase filter);

    /**
     * The string overloads follow the same split: the case-insensitive and ignore-case variants
     * are distinct types that need their own handling.
     */
    void visit(StringLike filter);

    void visit(StringContains filter);

    void visit(StringEquals filter);

    void visit(StringIsEmpty filter);

    void visit(StringIsOneOf filter);

    void visit(StringContainsIgnoreCase filter);

    void visit(StringEqualsNotIgnoreCase filter);

    void visit(StringIsOneOfIgnoreCase filter);

    void visit(StringEqualsIgnoreCase filter);

    void visit(StringMatches filter);

    void visit(StringMatchesIgnoreCase filter);

    /**
     * These four overloads take filters on CI references and their types. TypeIsEqualTo and
     * TypeIsDerivedFrom are separate types, and so is CITypeFilter.
     */
    void visit(CiRefIsSame filter);

    void visit(TypeIsEqualTo filter);

    void visit(TypeIsDerivedFrom filter);

    void visit(CITypeFilter filter);

    /**
     * Date filters either compare against fixed dates (between, after, before) or against an age
     * value (older or not older than).
     */
    void visit(DateIsBetween filter);

    void visit(DateIsAfter filter);

    void visit(DateIsBefore filter);

    void visit(IsNotOlderThan filter);

    void visit(IsOlderThan filter);

    void visit(And and);

    void visit(Or or);

    /**
     * The Number and Long comparison families are distinct types with parallel overloads, so an
     * implementer must cover both sets.
     */
    void visit(NumberIsEqualTo filter);

    void visit(NumberIsGreaterThanOrEquals filter);

    void visit(NumberIsGreaterThan filter);

    void visit(NumberIsSmallerThanOrEquals filter);

    void visit(NumberIsSmallerThan filter);

    void visit(NumberIsOneIn filter);

    void visit(LongIsEqualTo filter);

    void visit(LongIsGreaterThan filter);

    void visit(LongIsGreaterThanOrEquals filter);

    void visit(LongIsOneIn filter);

    void visit(LongIsSmallerThan filter);

    void visit(LongIsSmallerThanOrEquals filter);

    void visit(CollectionIsEmpty filter);

    void visit(IsNull filter);

    void visit(UuidIsOneOf filter);

    /**
     * Any carries no property or operand, so the filter argument is the only input this overload
     * gets.
     */
    void visit(Any any);

    void visit(Bracket bracket);

    /**
     * A referable filter wraps another filter, and implementers unwrap it themselves;
     * FilterDescription does this through getFilter.
     */
    void visit(ReferableFilter filter);

}
