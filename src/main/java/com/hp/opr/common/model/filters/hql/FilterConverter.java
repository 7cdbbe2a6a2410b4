/*
 * Builds Hibernate query restrictions from a filter tree by walking it with double dispatch: the
 * static entry point creates a converter with a default context, and convert visits the root and
 * moves the one remaining criterion into a composite configurator. Criteria are applied only
 * later, when the caller passes a Criteria object to configure. Composite visits record the stack
 * depth before visiting children and compare it afterwards, so a child that produced nothing
 * leaves no entry and is simply left out. Kinds with no translation throw
 * UnsupportedOperationException and abort the whole conversion, while components that are not
 * ExtensibleFilter are logged and skipped.
 */
package com.hp.opr.common.model.filters.hql;

import com.hp.opr.common.model.filters.BooleanIs;
import com.hp.opr.common.model.filters.DefaultFilterContext;
import com.hp.opr.common.model.filters.EnumIsOneOf;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.OwnershipIsOneOf;
import com.hp.opr.common.model.filters.ReferableFilter;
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
import com.hp.opr.common.store.CriteriaConfigurator;
import com.hp.opr.util.api.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Visitor that turns a filter tree into Hibernate criteria. Each visit pushes at most one Criterion
 * for its subtree, and composite visits pop their children's results before pushing the combined one.
 * The stack and the configurator hold the state of a single conversion, so one instance serves one
 * call to convert.
 */
public class FilterConverter implements FilterExtension {

    /**
     * Used only to warn about components that cannot be visited because they are not
     * ExtensibleFilter; those components are then left out of the result.
     */
    private static final Logger s_log = Logger.get(FilterConverter.class);

    /**
     * Holds the converted sub-results. After a complete top-level visit, at most one criterion
     * should remain.
     */
    private final Stack<Criterion> m_stack = new Stack<>();
    /**
     * Receives the final criterion of convert and is returned to the caller; nothing touches a
     * Criteria until its configure is called.
     */
    private final CompositeCriteriaConfigurator m_configurator = new CompositeCriteriaConfigurator();
    /**
     * Supplies the current time for IsNotOlderThan and IsOlderThan; it is null when the
     * no-argument constructor is used.
     */
    private final FilterContext m_context;

    public FilterConverter() {
        this(null);
    }

    public FilterConverter(FilterContext context) {
        m_context = context;
    }

    @Override
    public void visit(BooleanIs filter) {
        // One equality restriction per leaf filter, pushed so that the enclosing visit, or convert
        // for the root, can pop and combine it.
        final Criterion criterion = Restrictions.eq(filter.getPropertyName(), filter.getExpectedValue());
        m_stack.push(criterion);
    }

    @Override
    public void visit(CompositeFilter filter) {
        // Running conjunction of the children's criteria; it stays null until the first child
        // contributes one.
        Criterion leftCriterion = null;
        final List<Filter> filters = filter.getComponents();
        for (Filter component : filters) {
            if (component instanceof ExtensibleFilter) {
                ExtensibleFilter extensibleFilter = (ExtensibleFilter) component;
                // Depth taken before the child visit shows whether the child pushed anything, so a
                // child that adds no restriction (Any, OwnershipIsOneOf, an empty composite) is
                // skipped instead of popping an entry that belongs to an outer visit.
                final int depth = m_stack.size();
                extensibleFilter.accept(this);
                if (m_stack.size() == depth) {
                    continue;
                }
                if (leftCriterion == null) {
                    leftCriterion = m_stack.pop();
                } else {
                    Criterion rightCriterion = m_stack.pop();
                    // Folds to the left: children A, B and C give and(and(A, B), C).
                    leftCriterion = Restrictions.and(leftCriterion, rightCriterion);
                }
            } else {
                s_log.warn("Could not convert " + component + " to HQL criterion!");
            }
        }

        // If no child contributed, nothing is pushed, so the parent sees this composite as adding
        // no restriction at all.
        if (leftCriterion != null) {
            m_stack.push(leftCriterion);
        }
    }

    @Override
    public <T extends Enum<T>> void visit(final EnumIsEqualTo<T> filter) {
        // The enum constant itself is bound as the value, so the property's Hibernate mapping
        // decides how it is compared in SQL.
        final Criterion criterion = Restrictions.eq(filter.getPropertyName(), filter.getExpectedValue());
        m_stack.push(criterion);
    }

    @Override
    public <T extends Enum<T>> void visit(final EnumIsOneOf<T> filter) {
        // One IN restriction covering every expected constant.
        final Criterion criterion = Restrictions.in(filter.getPropertyName(), filter.getExpectedValues());
        m_stack.push(criterion);
    }

    /**
     * Pushing nothing means no ownership restriction: an enclosing And or composite drops this
     * term, and an enclosing Or drops its whole restriction.
     */
    @Override
    public void visit(OwnershipIsOneOf filter) {
        // Not converted to a criterion.
    }

    @Override
    public void visit(Not filter) {
        final Filter negativedFilter = filter.getNegativedFilter();
        if (negativedFilter instanceof ExtensibleFilter) {
            ExtensibleFilter extensibleFilter = (ExtensibleFilter) negativedFilter;
            // Depth check so that Not negates only a criterion its own child pushed; if the child
            // pushed nothing, the Not adds no restriction either, rather than negating an outer
            // entry.
            final int depth = m_stack.size();
            extensibleFilter.accept(this);
            if (m_stack.size() > depth) {
                final Criterion criterion = Restrictions.not(m_stack.pop());
                m_stack.push(criterion);
            }
        } else {
            s_log.warn("Could not convert " + negativedFilter + " to HQL criterion!");
        }
    }

    @Override
    public void visit(StringLike filter) {
        // No match mode, so the search string is the whole LIKE pattern and only the SQL wildcards
        // it already contains (% and _) act as wildcards.
        final Criterion criterion = Restrictions.like(filter.getPropertyName(), filter.getSearchString());
        m_stack.push(criterion);
    }

    @Override
    public void visit(StringContains filter) {
        // MatchMode.ANYWHERE wraps the string in % on both sides; for example, disk becomes
        // %disk%.
        final Criterion criterion = Restrictions.like(filter.getPropertyName(), filter.getSearchString(), MatchMode.ANYWHERE);
        m_stack.push(criterion);
    }

    @Override
    public void visit(StringEquals filter) {
        final Criterion criterion = Restrictions.eq(filter.getPropertyName(), filter.getExpectedValue());
        m_stack.push(criterion);
    }

    @Override
    public void visit(StringIsEmpty filter) {
        // Null and the empty string both count as empty; for a property title this gives title is
        // null or title = ''.
        final Criterion criterion = Restrictions.or(Restrictions.isNull(filter.getPropertyName()), Restrictions.eq(filter.getPropertyName(), ""));
        m_stack.push(criterion);
    }

    @Override
    public void visit(StringIsOneOf filter) {
        final Criterion criterion = Restrictions.in(filter.getPropertyName(), filter.getExpectedValues());
        m_stack.push(criterion);
    }

    @Override
    public void visit(StringContainsIgnoreCase filter) {
        // Throwing here, unlike the warn-and-skip path for non-extensible filters, ends the whole
        // conversion if this kind appears anywhere in the tree; the same holds for every visit
        // below that throws.
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(StringEqualsNotIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(StringIsOneOfIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(StringEqualsIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(StringMatches filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(StringMatchesIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CiRefIsSame filter) {
        // Compares the nested id property with the argument's id. For a property "node", the
        // path is "node.id".
        final Criterion criterion = Restrictions.eq(filter.getPropertyName() + ".id", filter.getArgument().getId());
        m_stack.push(criterion);
    }

    @Override
    public void visit(TypeIsEqualTo filter) {
        // Compares the nested type property. For a property "node", the path is "node.type".
        final Criterion criterion = Restrictions.eq(filter.getPropertyName() + ".type", filter.getArgument());
        // The argument is bound as is against the nested type path, so its Java type must fit what
        // the type property is mapped to.
        m_stack.push(criterion);
    }

    @Override
    public void visit(TypeIsDerivedFrom filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaLike filter) {
        // The expected value is used as the LIKE pattern unchanged, with no match mode added.
        final Criterion criterion = Restrictions.like(filter.getPropertyName(), filter.getExpectedValue());
        m_stack.push(criterion);
    }

    @Override
    public void visit(CaContains filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaEquals filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaIsEmpty filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaIsOneOf filter) {
        // One IN restriction over the expected values, built the same way as for plain strings.
        final Criterion criterion = Restrictions.in(filter.getPropertyName(), filter.getExpectedValues());
        m_stack.push(criterion);
    }

    @Override
    public void visit(CaMatches filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaContainsIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaEqualsIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaIsOneOfIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CaMatchesIgnoreCase filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(CITypeFilter filter) {
        throw new UnsupportedOperationException("method not implemented");
    }

    @Override
    public void visit(DateIsBetween filter) {
        final Date start = filter.getStartDate();
        final Date end = filter.getEndDate();
        // SQL BETWEEN includes both ends, so rows exactly at the start or end date match; if start
        // is after end, no row can match.
        final Criterion criterion = Restrictions.between(filter.getPropertyName(), start, end);
        m_stack.push(criterion);
    }

    @Override
    public void visit(DateIsAfter filter) {
        // Strict comparison: a row at exactly the filter date matches neither DateIsAfter nor
        // DateIsBefore.
        final Criterion criterion = Restrictions.gt(filter.getPropertyName(), filter.getDate());
        m_stack.push(criterion);
    }

    @Override
    public void visit(DateIsBefore filter) {
        final Criterion criterion = Restrictions.lt(filter.getPropertyName(), filter.getDate());
        m_stack.push(criterion);
    }

    @Override
    public void visit(IsNotOlderThan filter) {
        // The cutoff is now minus the age: with now at 1,000,000 ms and an age of 60,000 ms the
        // cutoff is 940,000, and rows at or after it match.
        long currentTime = m_context.getCurrentTimeMillies();
        Date date = new Date(currentTime - filter.getTimemillies());
        final Criterion criterion = Restrictions.ge(filter.getPropertyName(), date);
        m_stack.push(criterion);
    }

    @Override
    public void visit(IsOlderThan filter) {
        long currentTime = m_context.getCurrentTimeMillies();
        Date date = new Date(currentTime - filter.getTimemillies());
        // Same cutoff as IsNotOlderThan but strictly before it, so with the same current time the
        // two filters split the rows between them and a row at the cutoff counts as not older.
        final Criterion criterion = Restrictions.lt(filter.getPropertyName(), date);
        m_stack.push(criterion);
    }

    @Override
    public void visit(And filter) {
        // Depth is taken before either side is visited, so the difference afterwards counts only
        // the criteria pushed by this And's two children.
        final int depth = m_stack.size();
        Filter leftFilter = filter.getLeft();
        if (leftFilter instanceof ExtensibleFilter) {
            ExtensibleFilter extensibleFilter = (ExtensibleFilter) leftFilter;
            extensibleFilter.accept(this);
        } else {
            s_log.warn("Could not convert " + leftFilter + " to HQL criterion!");
        }

        Filter rightFilter = filter.getRight();
        if (rightFilter instanceof ExtensibleFilter) {
            ExtensibleFilter extensibleFilter = (ExtensibleFilter) rightFilter;
            extensibleFilter.accept(this);
        } else {
            s_log.warn("Could not convert " + rightFilter + " to HQL criterion!");
        }

        // The two sub-results are combined only when both sides pushed one.
        if (m_stack.size() - depth == 2) {
            // Popped in reverse push order so the left criterion stays on the left; when only one
            // side pushed, that criterion simply stays on the stack, since and(A, nothing) is A.
            Criterion rightCriterion = m_stack.pop();
            Criterion leftCriterion = m_stack.pop();
            m_stack.push(Restrictions.and(leftCriterion, rightCriterion));
        }
    }

    @Override
    public void visit(Or filter) {
        // Depth works as in And, but the Or handles the one-sided case differently below.
        final int depth = m_stack.size();
        Filter leftFilter = filter.getLeft();
        if (leftFilter instanceof ExtensibleFilter) {
            ExtensibleFilter extensibleFilter = (ExtensibleFilter) leftFilter;
            extensibleFilter.accept(this);
        } else {
            s_log.warn("Could not convert " + leftFilter + " to HQL criterion!");
        }

        Filter rightFilter = filter.getRight();
        if (rightFilter instanceof ExtensibleFilter) {
            ExtensibleFilter extensibleFilter = (ExtensibleFilter) rightFilter;
            extensibleFilter.accept(this);
        } else {
            s_log.warn("Could not convert " + rightFilter + " to HQL criterion!");
        }

        // The two sub-results are combined only when both sides pushed one.
        if (m_stack.size() - depth == 2) {
            // Reverse pop order keeps the left criterion on the left, so Or(A, B) becomes or(A,
            // B).
            Criterion rightCriterion = m_stack.pop();
            Criterion leftCriterion = m_stack.pop();
            m_stack.push(Restrictions.or(leftCriterion, rightCriterion));
        } else if (m_stack.size() - depth == 1) {
            // One side sets no restriction, so neither does the or.
            m_stack.pop();
        }
    }

    @Override
    public void visit(NumberIsEqualTo filter) {
        // Number and long filters read their operand through getExpectedValue, getArgument or
        // getArguments, and each becomes exactly one restriction.
        final Criterion criterion = Restrictions.eq(filter.getPropertyName(), filter.getExpectedValue());
        m_stack.push(criterion);
    }

    @Override
    public void visit(NumberIsGreaterThanOrEquals filter) {
        final Criterion criterion = Restrictions.ge(filter.getPropertyName(), filter.getExpectedValue());
        m_stack.push(criterion);
    }

    @Override
    public void visit(NumberIsGreaterThan filter) {
        // Greater-than and smaller-than use strict gt and lt, while the OrEquals variants use ge
        // and le, so a value equal to the operand matches only the latter.
        final Criterion criterion = Restrictions.gt(filter.getPropertyName(), filter.getArgument());
        m_stack.push(criterion);
    }

    @Override
    public void visit(NumberIsSmallerThanOrEquals filter) {
        final Criterion criterion = Restrictions.le(filter.getPropertyName(), filter.getExpectedValue());
        m_stack.push(criterion);
    }

    @Override
    public void visit(NumberIsSmallerThan filter) {
        final Criterion criterion = Restrictions.lt(filter.getPropertyName(), filter.getArgument());
        m_stack.push(criterion);
    }

    @Override
    public void visit(NumberIsOneIn filter) {
        // IN over the argument collection; for example, arguments 1, 2 and 3 give property in (1,
        // 2, 3).
        final Criterion criterion = Restrictions.in(filter.getPropertyName(), filter.getArguments());
        m_stack.push(criterion);
    }

    @Override
    public void visit(LongIsEqualTo filter) {
        // The long filters repeat the number mapping, always taking the operand from getArgument.
        final Criterion criterion = Restrictions.eq(filter.getPropertyName(), filter.getArgument());
        m_stack.push(criterion);
    }

    @Override
    public void visit(LongIsGreaterThan filter) {
        final Criterion criterion = Restrictions.gt(filter.getPropertyName(), filter.getArgument());
        m_stack.push(criterion);
    }

    @Override
    public void visit(LongIsGreaterThanOrEquals filter) {
        final Criterion criterion = Restrictions.ge(filter.getPropertyName(), filter.getArgument());
        m_stack.push(criterion);
    }

    @Override
    public void visit(LongIsOneIn filter) {
        final Criterion criterion = Restrictions.in(filter.getPropertyName(), filter.getArguments());
        m_stack.push(criterion);
    }

    @Override
    public void visit(LongIsSmallerThan filter) {
        final Criterion criterion = Restrictions.lt(filter.getPropertyName(), filter.getArgument());
        m_stack.push(criterion);
    }

    @Override
    public void visit(LongIsSmallerThanOrEquals filter) {
        final Criterion criterion = Restrictions.le(filter.getPropertyName(), filter.getArgument());
        m_stack.push(criterion);
    }

    @Override
    public void visit(final CollectionIsEmpty filter) {
        // A null collection and a collection with no elements both count as empty;
        // Restrictions.isEmpty checks the mapped collection for elements.
        final Criterion criterion = Restrictions.or(Restrictions.isNull(filter.getPropertyName()), Restrictions.isEmpty(filter.getPropertyName()));
        m_stack.push(criterion);
    }

    @Override
    public void visit(final IsNull filter) {
        // Direct null check on the property path, with no bound value.
        final Criterion criterion = Restrictions.isNull(filter.getPropertyName());
        m_stack.push(criterion);
    }

    @Override
    public void visit(final UuidIsOneOf filter) {
        // IN over the expected UUIDs, bound as the values are held.
        final Criterion criterion = Restrictions.in(filter.getPropertyName(), filter.getExpectedValues());
        m_stack.push(criterion);
    }

    @Override
    public void visit(final ReferableFilter filter) {
        // Transparent wrapper: the wrapped filter's pushed criterion, if any, becomes this
        // filter's result without any extra combination.
        Filter ref = filter.getFilter();
        if (ref instanceof ExtensibleFilter) {
            ((ExtensibleFilter) ref).accept(this);
        } else {
            s_log.warn("Could not convert " + ref + " to HQL criterion!");
        }
    }

    @Override
    public void visit(Any empty) {
        // Nothing to do.
    }

    @Override
    public void visit(Bracket bracket) {
        throw new UnsupportedOperationException("method not implemented");
    }

    /**
     * Visits the root, moves its single resulting criterion, if any, into the configurator, and
     * expects the stack to be empty afterwards.
     */
    private CriteriaConfigurator convert(final ExtensibleFilter filter) {
        // After the root visit, the stack holds that tree's single result or nothing.
        filter.accept(this);
        // An empty stack means the root added no restriction (for example Any), so the
        // configurator stays empty and configure adds no criteria.
        if (!m_stack.isEmpty()) {
            m_configurator.add(m_stack.pop());
        }
        // Checked only when assertions are enabled; more than one entry would mean some visit
        // pushed criteria without combining them.
        assert m_stack.isEmpty();
        return m_configurator;
    }

    /**
     * Maps the given {@code filter} to a {@link CriteriaConfigurator}.
     *
     * @param filter the structured java filter object
     * @return corresponding {@link CriteriaConfigurator} for the given filter
     */
    public static CriteriaConfigurator basedOn(final ExtensibleFilter filter) {
        // A fresh converter per call keeps the stack and configurator of different conversions
        // apart, and the DefaultFilterContext gives the relative date visits a context to read the
        // time from.
        return new FilterConverter(new DefaultFilterContext()).convert(filter);
    }

    /**
     * Each added criterion becomes a separate Criteria.add call, and Hibernate joins separate
     * additions with AND.
     */
    private static final class CompositeCriteriaConfigurator implements CriteriaConfigurator {

        private final List<CriteriaConfigurator> m_configurators = new ArrayList<>();

        public CompositeCriteriaConfigurator() {
        }

        /**
         * Adds the given {@code criterion} to configurators. The given {@code criterion} will be added as an
         * AND clause.
         *
         * @param criterion the {@link Criterion} instance
         */
        public void add(final Criterion criterion) {
            // The criterion is captured now but applied only when configure runs, so building a
            // configurator never touches a Criteria object.
            m_configurators.add(new CriteriaConfigurator() {
                @Override
                public void configure(Criteria criteria) {
                    criteria.add(criterion);
                }
            });
        }

        @Override
        public void configure(final Criteria criteria) {
            // Applied in insertion order to the given Criteria; calling configure twice on the
            // same Criteria adds each criterion twice.
            for (CriteriaConfigurator configurator : m_configurators) {
                configurator.configure(criteria);
            }
        }
    }
}
