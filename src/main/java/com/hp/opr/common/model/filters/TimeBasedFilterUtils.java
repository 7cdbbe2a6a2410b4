/*
 * Reports whether a built filter or a filter expression contains an IsOlderThan or IsNotOlderThan
 * condition, using two visitors. One visitor handles the runtime filter classes and the other the
 * configuration definition classes, which share the same simple names in different packages. Each
 * call creates a fresh checker whose flag starts false. The flag is set to true when either
 * time-based node is visited and is never reset. Which nodes are reached depends on the traversal
 * in BaseFilterExtension and DefaultTreeWalker, since only the two time-based callbacks are
 * overridden here.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.filters.cfg.FilterExpression;
import com.hp.opr.common.model.filters.cfg.date.IsNotOlderThan;
import com.hp.opr.common.model.filters.cfg.date.IsOlderThan;

/**
 * Utility class for checking if a filter expression contains a Filter that is
 * time based.
 *
 */
public final class TimeBasedFilterUtils {

	private TimeBasedFilterUtils() {
	}

	public static boolean resultsAreTimeBased(ExtensibleFilter filter) {
		FilterChecker checker = new FilterChecker();
		checker.visit(filter);
		return checker.m_resultsAreTimeBased;
	}

	public static boolean resultsAreTimeBased(FilterExpression expression) {
		FilterExpressionChecker checker = new FilterExpressionChecker();
		checker.visit(expression);
		return checker.m_resultsAreTimeBased;
	}

	private static final class FilterChecker extends BaseFilterExtension {

		private boolean m_resultsAreTimeBased = false;

		public FilterChecker() {
		}

		// ExtensibleFilter
		public void visit(ExtensibleFilter filter) {
			// Double dispatch: the filter calls back the visit overload for its own type.
			filter.accept(this);
		}

		// IsOlderThanFilter
		@Override
		public void visit(com.hp.opr.common.model.filters.date.IsOlderThan filter) {
			m_resultsAreTimeBased = true;
		}

		// IsNotOlderThan
		@Override
		public void visit(com.hp.opr.common.model.filters.date.IsNotOlderThan filter) {
			m_resultsAreTimeBased = true;
		}
	}

	private static final class FilterExpressionChecker extends DefaultTreeWalker {

		private boolean m_resultsAreTimeBased = false;

		public FilterExpressionChecker() {
		}

		// FilterExpression<ExtensibleFilter>
		public void visit(FilterExpression expression) {
			// The expression calls back the overload for each definition it passes to this walker.
			expression.accept(this);
		}

		// IsOlderThanFilterDefinition
		@Override
		public void visit(IsOlderThan definition) {
			m_resultsAreTimeBased = true;
		}

		// IsNotOlderThanFilterDefinition
		@Override
		public void visit(IsNotOlderThan definition) {
			m_resultsAreTimeBased = true;
		}
	}

}
