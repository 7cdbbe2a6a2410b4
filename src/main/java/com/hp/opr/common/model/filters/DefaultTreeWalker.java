/*
 * Provides a base walker over filter configuration expressions. Every leaf visit is empty, and the
 * And and Or visits call accept on both operands with this same walker, left first. A subclass can
 * override only the leaf visits it cares about and still receive every leaf reachable through
 * chains of And and Or. Not, Bracket and Any get empty visits here, so nothing beneath them is
 * reached unless a subclass overrides those methods. The walker keeps no state of its own.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Any;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.FilterExpression;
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

/**
 * The class is concrete. It can walk a tree to no effect as it stands, or be subclassed to
 * override only the visit overloads for the node types of interest.
 */
public class DefaultTreeWalker implements TreeWalker {

	/**
	 * The string leaf visits are no-ops. Each node type has its own overload, so overriding one
	 * leaves the others silent.
	 */
	@Override
	public void visit(StringLike definition) {
		// do nothing
	}

	@Override
	public void visit(StringContains definition) {
		// do nothing
	}

	@Override
	public void visit(StringContainsIgnoreCase definition) {
		// do nothing
	}

	@Override
	public void visit(StringEquals definition) {
		// do nothing
	}

	@Override
	public void visit(StringMatches definition) {
		// do nothing
	}

	@Override
	public void visit(StringEqualsIgnoreCase definition) {
		// do nothing
	}

	@Override
	public void visit(StringMatchesIgnoreCase definition) {
		// do nothing
	}

	@Override
	public void visit(StringIsEmpty definition) {
		// do nothing
	}

	@Override
	public void visit(StringIsOneIn definition) {
		// do nothing
	}

	@Override
	public void visit(StringIsOneInIgnoreCase definition) {
		// do nothing
	}

	/**
	 * The Ca leaf visits are empty as well, and nothing beneath them is visited.
	 */
	@Override
	public void visit(CaLike definition) {
		// do nothing
	}

	@Override
	public void visit(CaContains definition) {
		// do nothing
	}

	@Override
	public void visit(CaContainsIgnoreCase definition) {
		// do nothing
	}

	@Override
	public void visit(CaEquals definition) {
		// do nothing
	}

	@Override
	public void visit(CaEqualsIgnoreCase definition) {
		// do nothing
	}

	@Override
	public void visit(CaIsOneIn definition) {
		// do nothing
	}

	@Override
	public void visit(CaIsOneInIgnoreCase definition) {
		// do nothing
	}

	@Override
	public void visit(CaIsEmpty definition) {
		// do nothing
	}

	@Override
	public void visit(CaMatches definition) {
		// do nothing
	}

	@Override
	public void visit(CaMatchesIgnoreCase definition) {
		// do nothing
	}

	@Override
	public void visit(CollectionIsEmpty definition) {
		// do nothing
	}

	/**
	 * The enum visits are generic in the enum type, so one override covers every enum property.
	 * Both are empty here.
	 */
	@Override
	public <T extends Enum<T>> void visit(EnumIsEqualTo<T> definition) {
		// do nothing
	}

	@Override
	public <T extends Enum<T>> void visit(EnumIsOneIn<T> definition) {
		// do nothing
	}

	@Override
	public void visit(DateIsAfter definition) {
		// do nothing
	}

	@Override
	public void visit(DateIsBefore definition) {
		// do nothing
	}

	@Override
	public void visit(IsOlderThan definition) {
		// do nothing
	}

	@Override
	public void visit(IsNotOlderThan definition) {
		// do nothing
	}

	/**
	 * The number and long comparison visits are empty too. A subclass that handles one of them
	 * still needs a separate override for each of the others.
	 */
	@Override
	public void visit(NumberIsEqualTo definition) {
		// do nothing
	}

	@Override
	public void visit(NumberIsGreaterThanOrEquals definition) {
		// do nothing
	}

	@Override
	public void visit(NumberIsSmallerThanOrEquals definition) {
		// do nothing
	}

	@Override
	public void visit(NumberIsGreaterThan definition) {
		// do nothing
	}

	@Override
	public void visit(NumberIsSmallerThan definition) {
		// do nothing
	}

	@Override
	public void visit(NumberIsOneIn definition) {
		// do nothing
	}

	@Override
	public void visit(LongIsEqualTo definition) {
		// do nothing
	}

	@Override
	public void visit(LongIsGreaterThan definition) {
		// do nothing
	}

	@Override
	public void visit(LongIsGreaterThanOrEquals definition) {
		// do nothing
	}

	@Override
	public void visit(LongIsOneIn definition) {
		// do nothing
	}

	@Override
	public void visit(LongIsSmallerThan definition) {
		// do nothing
	}

	@Override
	public void visit(LongIsSmallerThanOrEquals definition) {
		// do nothing
	}

	/**
	 * IsNull, the boolean checks and UuidIsOneIn are further empty leaf visits. None of the leaf
	 * visits reads its definition.
	 */
	@Override
	public void visit(IsNull definition) {
		// do nothing
	}

	@Override
	public void visit(IsTrue definition) {
		// do nothing
	}

	@Override
	public void visit(IsFalse definition) {
		// do nothing
	}

	@Override
	public void visit(UuidIsOneIn definition) {
		// do nothing
	}

	/**
	 * The CiRef and type checks close the leaf overloads and, like the others, do nothing.
	 */
	@Override
	public void visit(CiRefIsSame definition) {
		// do nothing
	}

	@Override
	public void visit(TypeIsDerivedFrom definition) {
		// do nothing
	}

	@Override
	public void visit(TypeIsEqualTo definition) {
		// do nothing
	}

	/**
	 * Walks depth-first, left before right. For (a And b) And c, a subclass sees the leaves in the
	 * order a, b, c.
	 */
	@Override
	public void visit(And definition) {
		// Operands are used as returned. A null operand makes the accept call throw
		// NullPointerException.
		FilterExpression left = definition.getLeft();
		left.accept(this);

		FilterExpression right = definition.getRight();
		right.accept(this);
	}

	/**
	 * This is the same traversal as And, so the walker does not tell the two apart. A subclass
	 * that must distinguish them overrides one or both.
	 */
	@Override
	public void visit(Or definition) {
		FilterExpression left = definition.getLeft();
		left.accept(this);

		FilterExpression right = definition.getRight();
		right.accept(this);
	}

	/**
	 * The operand is not walked, so leaves inside a Not are not reached unless a subclass
	 * overrides this visit.
	 */
	@Override
	public void visit(Not definition) {
		// do nothing
	}

	/**
	 * A Bracket is likewise not entered, so leaves written inside brackets are skipped by the
	 * default walk.
	 */
	@Override
	public void visit(Bracket definition) {
		// do nothing
	}

	@Override
	public void visit(Any any) {
		// do nothing
	}
}
