/*
 * Builds a readable text for a tree of filters by acting as a visitor over it. descriptionOf makes
 * a fresh instance and hands it to the root filter's accept, and each visit overload appends one
 * fragment to a shared buffer. The logical nodes (And, Or, Not, Bracket, composite and referable
 * filters) recurse by calling accept on their children with this same instance. The whole tree
 * therefore writes into one buffer in depth-first order. Most leaf overloads write the property
 * name, an operator phrase and the expected value.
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
import com.hp.opr.common.util.StringUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FilterDescription implements FilterExtension {
	/**
	 * Every visit call during one walk appends here, and nothing ever clears it. A reused instance
	 * therefore concatenates the descriptions of several trees, so use one instance per tree. The
	 * 1024 is only the initial capacity; StringBuffer grows past it as needed.
	 */
	private final StringBuffer m_description = new StringBuffer(1024);

	/**
	 * The new instance goes to the root's accept, which is expected to call back the visit
	 * overload for its own concrete type. The text gathered during that walk is returned.
	 */
	public static String descriptionOf(ExtensibleFilter filter) {
		FilterDescription description = new FilterDescription();
		filter.accept(description);
		return description.toString();
	}

	/**
	 * Returns the text built so far without resetting it, so repeated calls give the same string
	 * until more is appended.
	 */
	@Override
	public String toString() {
		return m_description.toString();
	}

	@Override
	public void visit(BooleanIs filter) {
		m_description.append(filter.getPropertyName()).append(" is ")
				.append(filter.getExpectedValue());
	}

	/**
	 * Joins only the components that are ExtensibleFilter, putting " AND " between them and each
	 * one in its own parentheses. Other components are skipped and leave no trace. Example: for
	 * [A, X, B], where only X is not extensible, the result is "(a) AND (b)". An empty list
	 * appends nothing.
	 */
	@Override
	public void visit(CompositeFilter filter) {
		List<Filter> components = filter.getComponents();
		Iterator<Filter> it = components.iterator();
		boolean first = true;

		while (it.hasNext()) {
			Filter component = it.next();
			if (component instanceof ExtensibleFilter) {
				// first is cleared only after a component is actually written. A skipped leading
				// component therefore does not produce a leading " AND ".
				if (!first) {
					m_description.append(" AND ");
				}
				first = false;
				m_description.append('(');
				((ExtensibleFilter) component).accept(this);
				m_description.append(')');
			}
		}
	}

	@Override
	public <T extends Enum<T>> void visit(EnumIsEqualTo<T> filter) {
		m_description.append(filter.getPropertyName()).append(" equals \"")
				.append(filter.getExpectedValue()).append('"');
	}

	/**
	 * Puts all expected values inside one pair of quotes, separated by ", ". Values RED and BLUE
	 * give color is one of "RED, BLUE", and an empty collection gives color is one of "".
	 */
	@Override
	public <T extends Enum<T>> void visit(EnumIsOneOf<T> filter) {
		m_description.append(filter.getPropertyName()).append(
				" is one of \"");
		Collection<T> values = filter.getExpectedValues();
		Iterator<T> it = values.iterator();
		while (it.hasNext()) {
			T value = it.next();
			m_description.append(value);
			// The separator is written only when another value follows, so the list has no
			// trailing comma.
			if (it.hasNext()) {
				m_description.append(", ");
			}
		}
		m_description.append('"');
	}

	/**
	 * Writes only the property name; the expected owners do not appear in the text.
	 */
	@Override
	public void visit(OwnershipIsOneOf filter) {
		m_description.append(filter.getPropertyName());
	}

	/**
	 * The negated filter is cast without a check, so it must be an ExtensibleFilter or a
	 * ClassCastException ends the walk. No parentheses are added, so negating an And of a and b
	 * yields "not (a) AND (b)".
	 */
	@Override
	public void visit(Not filter) {
		m_description.append("not ");
		((ExtensibleFilter) filter.getNegativedFilter()).accept(this);
	}

	/**
	 * These case-sensitive CA overloads put "CA " before the property name and append the value
	 * without quotes.
	 */
	@Override
	public void visit(CaLike filter) {
		m_description.append("CA ").append(filter.getPropertyName())
				.append(" like ").append(filter.getExpectedValue());
	}

	@Override
	public void visit(CaContains filter) {
		m_description.append("CA ").append(filter.getPropertyName())
				.append(" contains ").append(filter.getExpectedValue());
	}

	@Override
	public void visit(CaEquals filter) {
		m_description.append("CA ").append(filter.getPropertyName())
				.append(" equals ").append(filter.getExpectedValue());
	}

	@Override
	public void visit(CaIsEmpty filter) {
		m_description.append("CA ").append(filter.getPropertyName())
				.append(" is empty");
	}

	/**
	 * Uses the same format as the enum list: one pair of quotes around values joined by ", ".
	 */
	@Override
	public void visit(CaIsOneOf filter) {
		m_description.append("CA ").append(filter.getPropertyName())
				.append(" is one of \"");
		Collection<String> values = filter.getExpectedValues();
		Iterator<String> it = values.iterator();
		while (it.hasNext()) {
			String value = it.next();
			m_description.append(value);
			if (it.hasNext()) {
				m_description.append(", ");
			}
		}
		m_description.append('"');
	}

	@Override
	public void visit(CaMatches filter) {
		m_description.append("CA ").append(filter.getPropertyName())
				.append(" matches ").append(filter.getExpectedValue());
	}

	/**
	 * The IgnoreCase CA overloads write no "CA " prefix. They end with " ignoring case" instead.
	 */
	@Override
	public void visit(CaContainsIgnoreCase filter) {
		m_description.append(filter.getPropertyName()).append(" contains ")
				.append(filter.getExpectedValue()).append(" ignoring case");
	}

	@Override
	public void visit(CaEqualsIgnoreCase filter) {
		m_description.append(filter.getPropertyName()).append(" equals ")
				.append(filter.getExpectedValue()).append(" ignoring case");
	}

	/**
	 * Appends the collection object itself, so its format comes from the collection's toString and
	 * not from the joined, quoted form used for CaIsOneOf.
	 */
	@Override
	public void visit(CaIsOneOfIgnoreCase filter) {
		m_description.append(filter.getPropertyName()).append(" is one of ")
				.append(filter.getExpectedValues()).append(" ignoring case");
	}

	@Override
	public void visit(CaMatchesIgnoreCase filter) {
		m_description.append(filter.getPropertyName()).append(" matches ")
				.append(filter.getExpectedValue()).append(" ignoring case");
	}

	/**
	 * StringLike and StringContains write the search string without quotes, while StringEquals
	 * wraps its value in quotes.
	 */
	@Override
	public void visit(StringLike filter) {
		m_description.append(filter.getPropertyName()).append(" like ")
				.append(filter.getSearchString());
	}

	@Override
	public void visit(StringContains filter) {
		m_description.append(filter.getPropertyName()).append(" contains ")
				.append(filter.getSearchString());
	}

	@Override
	public void visit(StringEquals filter) {
		m_description.append(filter.getPropertyName()).append(" equals \"")
				.append(filter.getExpectedValue()).append('"');
	}

	@Override
	public void visit(StringIsEmpty filter) {
		m_description.append(filter.getPropertyName()).append(" is empty");
	}

	/**
	 * The opening quote is followed by a space, so values a and b give name is one of " a, b".
	 */
	@Override
	public void visit(StringIsOneOf filter) {
		m_description.append(filter.getPropertyName()).append(
				" is one of \" ");
		Collection<String> values = filter.getExpectedValues();
		Iterator<String> it = values.iterator();
		while (it.hasNext()) {
			String value = it.next();
			m_description.append(value);
			if (it.hasNext()) {
				m_description.append(", ");
			}
		}
		m_description.append('"');
	}

	@Override
	public void visit(StringContainsIgnoreCase filter) {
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
		m_description.append(filter.getPropertyName()).append(" matches \"")
				.append(filter.getExpectedValue()).append('"');
	}

	/**
	 * Adds case insensitive after the closing quote, for example name matches "x.*" case
	 * insensitive.
	 */
	@Override
	public void visit(StringMatchesIgnoreCase filter) {
		m_description.append(filter.getPropertyName()).append(" matches \"")
				.append(filter.getExpectedValue())
				.append("\" case insensitive");
	}

	@Override
	public void visit(CiRefIsSame filter) {
		m_description.append(filter.getPropertyName())
				.append(" is same as \"")
				.append(filter.getArgument()).append('"');
	}

	@Override
	public void visit(TypeIsEqualTo filter) {
		m_description.append("type of ").append(filter.getPropertyName())
				.append(" has type  \"").append(filter.getArgument()).append('"');
	}

	@Override
	public void visit(TypeIsDerivedFrom filter) {
		m_description.append("type of ").append(filter.getPropertyName())
				.append(" is derived from \"").append(filter.getArgument()).append('"');
	}

	@Override
	public void visit(CITypeFilter filter) {
		throw new UnsupportedOperationException("method not implemented");
	}

	/**
	 * Both dates go through StringBuffer.append(Object), which uses String.valueOf. Their text is
	 * therefore their toString form, and a null date prints as "null".
	 */
	@Override
	public void visit(DateIsBetween filter) {
		m_description.append(filter.getPropertyName())
				.append(" is between ")
				.append(filter.getStartDate())
				.append(" and ")
				.append(filter.getEndDate());
	}

	@Override
	public void visit(DateIsAfter filter) {
		m_description.append(filter.getPropertyName()).append(" is after ")
				.append(filter.getDate());
	}

	@Override
	public void visit(DateIsBefore filter) {
		m_description.append(filter.getPropertyName()).append(" is before ")
				.append(filter.getDate());
	}

	/**
	 * The stored value is appended as a bare number with no unit; 60000 gives age is not older
	 * than 60000.
	 */
	@Override
	public void visit(IsNotOlderThan filter) {
		m_description.append(filter.getPropertyName())
				.append(" is not older than ")
				.append(filter.getTimemillies());
	}

	@Override
	public void visit(IsOlderThan filter) {
		m_description.append(filter.getPropertyName()).append(" is older than ")
				.append(filter.getTimemillies());
	}

	/**
	 * Both bracket pairs are always written, even when a side is not an ExtensibleFilter and is
	 * skipped, so a non-extensible left side yields "() AND (b)". Nesting keeps the brackets: an
	 * And of (a AND b) and c gives "((a) AND (b)) AND (c)".
	 */
	@Override
	public void visit(And filter) {
		m_description.append('(');
		Filter left = filter.getLeft();
		if (left instanceof ExtensibleFilter) {
			((ExtensibleFilter) left).accept(this);
		}
		m_description.append(") AND (");
		Filter right = filter.getRight();
		if (right instanceof ExtensibleFilter) {
			((ExtensibleFilter) right).accept(this);
		}
		m_description.append(')');
	}

	/**
	 * Uses the same layout as And, with " OR " between the two bracketed sides.
	 */
	@Override
	public void visit(Or filter) {
		m_description.append('(');
		Filter left = filter.getLeft();
		if (left instanceof ExtensibleFilter) {
			((ExtensibleFilter) left).accept(this);
		}
		m_description.append(") OR (");
		Filter right = filter.getRight();
		if (right instanceof ExtensibleFilter) {
			((ExtensibleFilter) right).accept(this);
		}
		m_description.append(')');
	}

	@Override
	public void visit(NumberIsEqualTo filter) {
		m_description.append(filter.getPropertyName()).append(" is equal to ")
				.append(filter.getExpectedValue());
	}

	@Override
	public void visit(NumberIsGreaterThanOrEquals filter) {
		m_description.append(filter.getPropertyName())
				.append(" is greater than or equal to ")
				.append(filter.getExpectedValue());
	}

	@Override
	public void visit(NumberIsGreaterThan filter) {
		m_description.append(filter.getPropertyName())
				.append(" is greater than ").append(filter.getArgument());
	}

	@Override
	public void visit(NumberIsSmallerThanOrEquals filter) {
		m_description.append(filter.getPropertyName())
				.append(" is smaller than or equal to ")
				.append(filter.getExpectedValue());
	}

	@Override
	public void visit(NumberIsSmallerThan filter) {
		m_description.append(filter.getPropertyName())
				.append(" is smaller than ").append(filter.getArgument());
	}

	/**
	 * The argument list is formatted by StringUtil.asString, not by the quote-and-comma loop used
	 * for the string and enum lists.
	 */
	@Override
	public void visit(NumberIsOneIn filter) {
		m_description.append(filter.getPropertyName()).append(" is one in ")
				.append(StringUtil.asString(filter.getArguments()));
	}

	@Override
	public void visit(LongIsEqualTo filter) {
		m_description.append(filter.getPropertyName()).append(" is equal to ")
				.append(filter.getArgument());
	}

	@Override
	public void visit(LongIsGreaterThan filter) {
		m_description.append(filter.getPropertyName())
				.append(" is greater than ").append(filter.getArgument());
	}

	@Override
	public void visit(LongIsGreaterThanOrEquals filter) {
		m_description.append(filter.getPropertyName())
				.append(" is greater than or equal to ")
				.append(filter.getArgument());
	}

	@Override
	public void visit(LongIsOneIn filter) {
		m_description.append(filter.getPropertyName()).append(" is one in ")
				.append(StringUtil.asString(filter.getArguments()));
	}

	@Override
	public void visit(LongIsSmallerThan filter) {
		m_description.append(filter.getPropertyName())
				.append(" is smaller than ").append(filter.getArgument());
	}

	@Override
	public void visit(LongIsSmallerThanOrEquals filter) {
		m_description.append(filter.getPropertyName())
				.append(" is smaller than or equal to ")
				.append(filter.getArgument());
	}

	@Override
	public void visit(CollectionIsEmpty filter) {
		m_description.append(filter.getPropertyName()).append(" is empty");
	}

	@Override
	public void visit(IsNull filter) {
		m_description.append(filter.getPropertyName()).append(" is null");
	}

	@Override
	public void visit(UuidIsOneOf filter) {
		throw new UnsupportedOperationException("method not implemented");
	}

	/**
	 * Writes fixed text, because Any has no property or value to show.
	 */
	@Override
	public void visit(Any any) {
		m_description.append("matches every event");
	}

	/**
	 * The subject is cast without a check, so it must be an ExtensibleFilter. The parentheses wrap
	 * whatever text that subject appends.
	 */
	@Override
	public void visit(Bracket bracket) {
		m_description.append('(');
		((ExtensibleFilter) bracket.getSubject()).accept(this);
		m_description.append(')');
	}

	/**
	 * Unwraps the contained filter and describes it in place, adding no brackets or name of its
	 * own. A contained filter that is not an ExtensibleFilter adds nothing.
	 */
	@Override
	public void visit(ReferableFilter filter) {
		Filter containedFilter = filter.getFilter();
		if (containedFilter instanceof ExtensibleFilter) {
			((ExtensibleFilter) containedFilter).accept(this);
		}

	}
}
