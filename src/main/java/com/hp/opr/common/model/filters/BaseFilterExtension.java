/*
 * Supplies a do-nothing visitor over the filter tree, so a subclass overrides only the filter
 * kinds it cares about. Each leaf visit is empty. Only three kinds lead the walk into children:
 * ReferableFilter, And and Or. ReferableFilter passes the visitor into its wrapped filter, but
 * only when that filter is an ExtensibleFilter. And and Or visit the left operand, then the right,
 * on the same visitor instance. Any state a subclass builds up is therefore gathered in
 * left-to-right, depth-first order.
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
 * base filter extension implementation  
 */
public abstract class BaseFilterExtension implements FilterExtension {
    /**
     * Empty default for a leaf filter; a subclass that needs to react to it must override this
     * method.
     */
    public void visit(BooleanIs filter) {
    }

    /**
     * Does not descend into any sub-filters, unlike And and Or, so a subclass that must reach a
     * composite's children has to walk them itself.
     */
    public void visit(CompositeFilter filter) {
    }

    public <T extends Enum<T>> void visit(EnumIsEqualTo<T> filter) {
    }

    public <T extends Enum<T>> void visit(EnumIsOneOf<T> filter) {
    }

    /**
     * Leaf visits from here down are empty defaults in the same way.
     */
    public void visit(OwnershipIsOneOf filter) {
    }

    public void visit(CaLike filter) {
    }

    public void visit(CaContains filter) {
    }

    public void visit(CaEquals filter) {
    }

    public void visit(CaIsEmpty filter) {
    }

    public void visit(CaIsOneOf filter) {
    }

    public void visit(CaMatches filter) {
    }

    public void visit(CaContainsIgnoreCase filter) {
    }

    public void visit(CaEqualsIgnoreCase filter) {
    }

    public void visit(CaIsOneOfIgnoreCase filter) {
    }

    public void visit(CaMatchesIgnoreCase filter) {
    }

    public void visit(StringLike filter) {
    }

    public void visit(StringContains filter) {
    }

    public void visit(StringEquals filter) {
    }

    public void visit(StringIsEmpty filter) {
    }

    public void visit(StringIsOneOf filter) {
    }

    public void visit(StringContainsIgnoreCase filter) {
    }

    public void visit(StringEqualsNotIgnoreCase filter) {
    }

    public void visit(StringIsOneOfIgnoreCase filter) {
    }

    public void visit(StringEqualsIgnoreCase filter) {
    }

    public void visit(StringMatches filter) {
    }

    public void visit(StringMatchesIgnoreCase filter) {
    }

    public void visit(CiRefIsSame filter) {
    }

    public void visit(TypeIsEqualTo filter) {
    }

    public void visit(TypeIsDerivedFrom filter) {
    }

    public void visit(CITypeFilter filter) {
    }

    public void visit(DateIsBetween filter) {
    }

    public void visit(DateIsAfter filter) {
    }

    public void visit(DateIsBefore filter) {
    }

    public void visit(IsNotOlderThan filter) {
    }

    public void visit(IsOlderThan filter) {
    }

    public void visit(NumberIsEqualTo filter) {
    }

    public void visit(NumberIsGreaterThanOrEquals filter) {
    }

    public void visit(NumberIsGreaterThan filter) {
    }

    public void visit(NumberIsSmallerThanOrEquals filter) {
    }

    public void visit(NumberIsSmallerThan filter) {
    }

    public void visit(NumberIsOneIn filter) {
    }

    public void visit(LongIsEqualTo filter) {
    }

    public void visit(LongIsGreaterThan filter) {
    }

    public void visit(LongIsGreaterThanOrEquals filter) {
    }

    public void visit(LongIsOneIn filter) {
    }

    public void visit(LongIsSmallerThan filter) {
    }

    public void visit(LongIsSmallerThanOrEquals filter) {
    }

    public void visit(CollectionIsEmpty filter) {
    }

    public void visit(IsNull filter) {
    }

    public void visit(UuidIsOneOf filter) {
    }

    /**
     * Empty, so the walk ends at an Any node.
     */
    public void visit(Any filter) {
    }

    /**
     * Does not visit the negated filter, so the walk stops at a Not unless a subclass overrides
     * this method and descends itself.
     */
    public void visit(Not filter) {
    }

    /**
     * Like Not, does not enter the bracketed filter, so anything inside a Bracket is skipped by
     * default.
     */
    public void visit(Bracket bracket) {
    }

    /**
     * The only default visit of a wrapper that continues the walk, by handing this visitor to the
     * referenced filter.
     */
    public void visit(ReferableFilter filter) {
        visitFilters(filter);
    }

    /**
     * Filters that are not extensible cannot accept a visitor, so they are silently passed over
     * instead of causing a failure.
     */
    private void visitFilters(final ReferableFilter filter) {
        Filter containedFilter = filter.getFilter();

        // instanceof is false for null, so a reference that holds no filter is also skipped
        // without an exception.
        if (containedFilter instanceof ExtensibleFilter) {
            ((ExtensibleFilter)containedFilter).accept(this);
        }
    }

    /**
     * ABSTRACT LOGIC FILTERS
     */
    public void visit(And filter) {
        // Unlike the ReferableFilter path there is no instanceof check: a non-extensible operand
        // throws ClassCastException, and a null operand throws NullPointerException on the next
        // line.
        ExtensibleFilter left = (ExtensibleFilter)filter.getLeft();
        // Left is finished before right is started, so for a tree (a AND b) AND c the visits
        // arrive as a, b, c.
        left.accept(this);
        ExtensibleFilter right = (ExtensibleFilter)filter.getRight();
        right.accept(this);
    }

    /**
     * Walks exactly like And, so a subclass that does not override either one cannot tell whether
     * it is inside a conjunction or a disjunction.
     */
    public void visit(Or filter) {
        ExtensibleFilter left = (ExtensibleFilter)filter.getLeft();
        left.accept(this);
        ExtensibleFilter right = (ExtensibleFilter)filter.getRight();
        right.accept(this);
    }
}
