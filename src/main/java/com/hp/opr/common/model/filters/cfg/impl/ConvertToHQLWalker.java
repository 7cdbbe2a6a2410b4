/*
 * Turns a filter tree into a Hibernate HQL query over Event, working as a visitor: each node's
 * accept calls back into one of the visit methods, which appends a condition to a shared query
 * buffer and stores its values as named parameters. Leaf visits check the property name, bind the
 * argument under a numbered parameter and emit a comparison on alias e, while And, Or, Not and
 * Bracket recurse into their children so the text follows the tree's shape. Callers may also add
 * raw HQL with appendToQuery and ask for paging, a count projection and ordering. All of this has
 * to happen before createQuery, which joins prefix, where clause and order clause and binds the
 * collected parameters. The buffers are never cleared, so later visits keep adding to the same
 * text.
 */
package com.hp.opr.common.model.filters.cfg.impl;

import com.hp.opr.common.event.EventAttr;
import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Any;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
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
import com.hp.opr.common.store.hbn_impl.EventQueryBuilder;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

public class ConvertToHQLWalker implements TreeWalker, EventQueryBuilder {
	/**
	 * Session that createQuery uses to build the query; this class only holds it and never opens
	 * or closes it.
	 */
	private final Session m_session;
	/**
	 * Parameter values keyed by name without the leading colon, filled by addParameter and
	 * appendToQuery and bound all at once in createQuery.
	 */
	private final Map<String, Object> m_param = new HashMap<String, Object>();
	/**
	 * Where-clause text in visit order; createQuery checks whether it is empty to decide if a
	 * where keyword is written at all.
	 */
	private final StringBuilder m_query = new StringBuilder();
	/**
	 * Counter behind generated parameter names; it only grows, so each value bound by this
	 * instance gets its own name.
	 */
	private int m_seq = 0;

	private int m_pageSize;
	private int m_startIndex;
	/**
	 * The two flags record whether the paging setters were called, so createQuery applies a start
	 * index or page size only when one was given, and a zero is not applied by default.
	 */
	private boolean m_startIndexSet;
	private boolean m_maxResultsSet;
	private boolean m_countProjection;
	/**
	 * Order-by text, filled only by orderBy and placed after the where clause.
	 */
	private final StringBuilder m_order = new StringBuilder();

	public ConvertToHQLWalker(Session session) {
		m_session = session;
	}

	@Override
	public void appendToQuery(String queryPart, Map<String, Object> params) {
		// Raw HQL text is appended unchanged, but for a leading "and" when there is no condition
		// yet to join. Entries in params replace any generated parameter with the same key.
		m_query.append(m_query.length() == 0 ? queryPart.replaceFirst("^\\s*and ", "") : queryPart);
		if (params != null) {
			m_param.putAll(params);
		}
	}

	@Override
	public Query createQuery() {
		String queryPrefix = "";
		String querySuffix = m_order.toString();

		// The count projection only changes the select part; the order text and paging below are
		// still applied.
		if (m_countProjection) {
			queryPrefix = "select count(*) ";
		}
		Query q;
		// Nothing appended, for example a tree made only of Any, yields "from Event e" with no where
		// clause.
		if (m_query.toString().equals("")) {
			q = m_session.createQuery(queryPrefix + "from Event e" + " " + querySuffix);
		} else {
			q = m_session
					.createQuery(queryPrefix + "from Event e where " + m_query.toString() + " " + querySuffix);
		}
		// Every collected parameter is bound by name here; collection values from the in( )
		// conditions are bound as lists by setProperties.
		q.setProperties(m_param);
		if (m_startIndexSet) {
			q.setFirstResult(m_startIndex);
		}
		if (m_maxResultsSet) {
			q.setMaxResults(m_pageSize);
		}
		return q;
	}

	@Override
	public void visit(StringLike definition) {
		// The argument is bound as given, so any like wildcards must already be in it.
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" like ").append(paramName).append(" ");
	}

	private String mapToEventAttribute(String targetProperty) {
		// Property names are written into the HQL text instead of being bound, so only letters and
		// dots are accepted: "severity" or "state.name" pass unchanged, while an empty name or one
		// with digits, underscores or spaces raises IllegalArgumentException before this node
		// appends any text.
		if (!targetProperty.matches("^[a-zA-Z\\.]+$")) {
			throw new IllegalArgumentException("Invalid property in filter definition.");
		}
		return targetProperty;
	}

	@Override
	public void visit(StringContains definition) {
		// The argument is wrapped for a substring match, so "disk" is bound as "%disk%".
		String paramName = addParameter("%" + definition.getArgument() + "%");
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" like ").append(paramName).append(" ");
	}

	private String addParameter(Object argument) {
		// The first call stores its value under "param0" and returns ":param0", and the second
		// uses "param1"; the colon marks a named parameter in the HQL text.
		String key = "param" + m_seq++;
		m_param.put(key, argument);
		return ":" + key;
	}

	@Override
	public void visit(StringContainsIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(StringEquals definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		// to_char turns the property into its character form before the equality test, so columns
		// that are not strings are compared as text.
		m_query.append("to_char(").append("e.").append(targetProperty).append(")").append(" = ").append(paramName)
				.append(" ");
	}

	@Override
	public void visit(StringMatches definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(StringEqualsIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(StringMatchesIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(StringIsEmpty definition) {
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		// Null and the empty string both count as empty; the surrounding brackets keep the or from
		// binding to conditions next to it.
		m_query.append(" ( ").append("e.").append(targetProperty).append(" is null or ").append("e.")
				.append(targetProperty).append(" = '' ) ");
	}

	@Override
	public void visit(StringIsOneIn definition) {
		// The whole argument collection goes into one parameter, which is bound as a list so the
		// in( ) test receives every value.
		String paramName = addParameter(definition.getArguments());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" in( ").append(paramName).append(" ) ");
	}

	@Override
	public void visit(StringIsOneInIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CaLike definition) {
		// Custom attributes are read by key from the customAttributes map, so each condition uses
		// two parameters: the key, wrapped in CaseInsensitiveString, and the value, compared
		// against the to_char form of the entry.
		String paramCaName = addParameter(new CaseInsensitiveString(definition.getCaName()));
		String paramCaValue = addParameter(definition.getArgument());
		m_query.append("to_char(e.customAttributes[").append(paramCaName).append("]) like ").append(paramCaValue);

	}

	@Override
	public void visit(CaContains definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CaContainsIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CaEquals definition) {
		String paramCaName = addParameter(new CaseInsensitiveString(definition.getCaName()));
		// Same two-parameter form as the like test, but with equality, so the bound value is
		// matched exactly.
		String paramCaValue = addParameter(definition.getArgument());
		m_query.append("to_char(e.customAttributes[").append(paramCaName).append("]) = ").append(paramCaValue);

	}

	@Override
	public void visit(CaEqualsIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CaIsOneIn definition) {
		String paramCaName = addParameter(new CaseInsensitiveString(definition.getCaName()));
		// The key goes in one parameter and the collection of accepted values in the next, which
		// becomes the in( ) list.
		String paramCaValues = addParameter(definition.getArguments());
		m_query.append("to_char(e.customAttributes[").append(paramCaName).append("]) in( ").append(paramCaValues)
				.append(" ) ");
	}

	@Override
	public void visit(CaIsOneInIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CaIsEmpty definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CaMatches definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CaMatchesIgnoreCase definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(CollectionIsEmpty definition) {
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		// True when the collection property has no elements; no parameter is used.
		m_query.append(" not exists elements(").append("e.").append(targetProperty).append(") ");
	}

	@Override
	public <T extends Enum<T>> void visit(EnumIsEqualTo<T> definition) {
		// The enum constant itself is bound, so Hibernate's mapping for the property decides how
		// it is compared.
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" = ").append(paramName).append(" ");
	}

	@Override
	public <T extends Enum<T>> void visit(EnumIsOneIn<T> definition) {
		String paramName = addParameter(definition.getArguments());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" in( ").append(paramName).append(" ) ");
	}

	@Override
	public void visit(DateIsAfter definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" > ").append(paramName).append(" ");
	}

	@Override
	public void visit(DateIsBefore definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" < ").append(paramName).append(" ");
	}

	@Override
	public void visit(IsOlderThan definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(IsNotOlderThan definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(NumberIsEqualTo definition) {
		// Equality binds getValue() of the argument, while the ordered comparisons below bind the
		// argument as returned.
		String paramName = addParameter(definition.getArgument().getValue());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" = ").append(paramName).append(" ");
	}

	@Override
	public void visit(NumberIsGreaterThanOrEquals definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" >= ").append(paramName).append(" ");
	}

	@Override
	public void visit(NumberIsSmallerThanOrEquals definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" <= ").append(paramName).append(" ");
	}

	@Override
	public void visit(NumberIsGreaterThan definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" > ").append(paramName).append(" ");
	}

	@Override
	public void visit(NumberIsSmallerThan definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" < ").append(paramName).append(" ");
	}

	@Override
	public void visit(NumberIsOneIn definition) {
		// As with equality, the bound value for the in( ) list is getValue() of the argument.
		String paramName = addParameter(definition.getArguments().getValue());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" in( ").append(paramName).append(" ) ");
	}

	@Override
	public void visit(LongIsEqualTo definition) {
		String paramName = addParameter(definition.getArgument().getValue());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" = ").append(paramName).append(" ");
	}

	@Override
	public void visit(LongIsGreaterThan definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" > ").append(paramName).append(" ");
	}

	@Override
	public void visit(LongIsGreaterThanOrEquals definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" >= ").append(paramName).append(" ");
	}

	@Override
	public void visit(LongIsOneIn definition) {
		String paramName = addParameter(definition.getArguments().getValue());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" in( ").append(paramName).append(" ) ");
	}

	@Override
	public void visit(LongIsSmallerThan definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" < ").append(paramName).append(" ");
	}

	@Override
	public void visit(LongIsSmallerThanOrEquals definition) {
		String paramName = addParameter(definition.getArgument());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" <= ").append(paramName).append(" ");
	}

	@Override
	public void visit(IsNull definition) {
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		// Needs no parameter; the test works on the mapped property directly.
		m_query.append("e.").append(targetProperty).append(" is null ");
	}

	@Override
	public void visit(IsTrue definition) {
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		// The boolean literal is written into the text, so no parameter is used; the false test
		// below works the same way.
		m_query.append("e.").append(targetProperty).append(" = true ");
	}

	@Override
	public void visit(IsFalse definition) {
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" = false ");
	}

	@Override
	public void visit(UuidIsOneIn definition) {
		// The UUID collection is bound as one list parameter for the in( ) test.
		String paramName = addParameter(definition.getArguments());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		m_query.append("e.").append(targetProperty).append(" in( ").append(paramName).append(" ) ");
	}

	@Override
	public void visit(CiRefIsSame definition) {
		String paramName = addParameter(definition.getArgument().getId());
		String targetProperty = mapToEventAttribute(definition.getTargetProperty());
		// Compares the id of the target property with the id of the argument, not with the
		// argument object.
		m_query.append("e.").append(targetProperty).append(".id").append(" = ").append(paramName).append(" ");
	}

	@Override
	public void visit(TypeIsDerivedFrom definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(TypeIsEqualTo definition) {
		throw new UnsupportedOperationException("method not implemented");
	}

	@Override
	public void visit(And definition) {
		// Each binary node brings its own brackets, so And(a, Or(b, c)) renders as " ( a and  ( b
		// or c )  ) " and keeps the tree's grouping whatever HQL precedence says.
		m_query.append(" ( ");
		definition.getLeft().accept(this);
		m_query.append(" and ");
		definition.getRight().accept(this);
		m_query.append(" ) ");
	}

	@Override
	public void visit(Or definition) {
		m_query.append(" ( ");
		definition.getLeft().accept(this);
		m_query.append(" or ");
		definition.getRight().accept(this);
		m_query.append(" ) ");
	}

	@Override
	public void visit(Not definition) {
		// Not adds no brackets of its own: a leaf subject gives "not e.severity = :param0", while
		// And, Or or Bracket subjects arrive already bracketed.
		m_query.append(" not ");
		definition.getSubject().accept(this);
	}

	@Override
	public void visit(Bracket definition) {
		// Explicit grouping node; it brackets the subject without adding any operator.
		m_query.append(" ( ");
		definition.getSubject().accept(this);
		m_query.append(" ) ");
	}

	@Override
	public void visit(Any any) {
		// matches everything, no condition is added
	}

	public void setMaxResults(int pageSize) {
		// Only records the value; createQuery passes it to setMaxResults.
		m_maxResultsSet = true;
		m_pageSize = pageSize;
	}

	public void setFirstResult(int startIndex) {
		// Only records the value; createQuery passes it to setFirstResult.
		m_startIndexSet = true;
		m_startIndex = startIndex;

	}

	@Override
	public void setCountProjection() {
		// Makes createQuery select count(*) instead of the events themselves.
		m_countProjection = true;
	}

	public void orderByDescending(List<String> orderByDescending) {
		// Descending order applies to every listed attribute, with no sequenceNumber exception.
		orderBy(orderByDescending, false);

	}

	private void orderBy(List<String> orderByAttributes, boolean orderAsc) {

		String asc = " asc ";
		String desc = " desc ";
		// A null or empty list adds nothing, so no order by clause is written.
		if (orderByAttributes == null || orderByAttributes.isEmpty()) {
			return;
		}
		boolean first = true;
		for (String order : orderByAttributes) {

			// Each name must be known to EventAttr.gettableAttr, because it is written into the
			// HQL text unbound; an unknown name throws, and names checked before it have already
			// been appended.
			if (EventAttr.gettableAttr(order) == null) {
				throw new IllegalArgumentException("Invalid event attribute: " + order);
			}
			// Example: ascending ["severity", "sequenceNumber"] gives " order by e.severity  asc
			// , e.sequenceNumber desc "; only the first name starts the clause, and later ones
			// follow a comma.
			if (first) {
				m_order.append(" order by ");
				m_order.append("e.").append(order).append(" ").append(orderAsc ? asc : desc).append(" ");
				first = false;
			} else {
				// if asc and seq. Number then secondary attribute is desc.
				if (order.equals("sequenceNumber") && orderAsc) {
					m_order.append(", ").append("e.").append(order).append(desc);
				} else {
					m_order.append(", ").append("e.").append(order).append(orderAsc ? asc : desc);
				}
			}
		}
	}

	public void orderByAscending(List<String> orderByAscending) {
		// Delegates with ascending order; orderBy sorts a secondary sequenceNumber descending.
		orderBy(orderByAscending, true);
	}

}
