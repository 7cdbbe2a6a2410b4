/*
 * Implements every ExpressionValidator overload with an empty body, so any statement passes.
 * Subclasses override only the overloads they need to check. BackendValidator does this for
 * NumberIsEqualTo and LongIsOneIn, and FilterValueValidator does it for the four matches types.
 * Because this class is not abstract, adding an overload to the interface requires adding a body
 * here too.
 */
package com.hp.opr.common.model.filters.cfg.validation;

import com.hp.opr.common.model.filters.cfg.And;
import com.hp.opr.common.model.filters.cfg.Bracket;
import com.hp.opr.common.model.filters.cfg.Not;
import com.hp.opr.common.model.filters.cfg.Or;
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
 * The class is concrete and stateless, so it can be used directly as a validator that accepts
 * everything, or extended as a base.
 */
public class DefaultValidator implements ExpressionValidator
{
	/**
	 * The string-property checks below accept any argument. Regular-expression syntax for the
	 * matches variants is checked only in FilterValueValidator.
	 */
	public void validate(StringLike definition)
	{
	}

	public void validate(StringContains definition)
	{
	}

	public void validate(StringContainsIgnoreCase definition)
	{
	}

	public void validate(StringEquals definition)
	{
	}

	public void validate(StringMatches definition)
	{
	}

	public void validate(StringEqualsIgnoreCase definition)
	{
	}

	public void validate(StringMatchesIgnoreCase definition)
	{
	}

	public void validate(StringIsEmpty definition)
	{
	}
	
	public void validate(StringIsOneIn definition)
	{
	}

	public void validate(StringIsOneInIgnoreCase definition)
	{
	}

	/**
	 * The Ca checks mirror the string group one for one. Each body is empty and accepts any
	 * argument.
	 */
	public void validate(CaLike definition)
	{
	}

	public void validate(CaContains definition)
	{
	}

	public void validate(CaContainsIgnoreCase definition)
	{
	}

	public void validate(CaEquals definition)
	{
	}

	public void validate(CaEqualsIgnoreCase definition)
	{
	}

	public void validate(CaIsOneIn definition)
	{
	}

	public void validate(CaIsOneInIgnoreCase definition)
	{
	}

	public void validate(CaIsEmpty definition)
	{
	}

	public void validate(CaMatches definition)
	{
	}

	public void validate(CaMatchesIgnoreCase definition)
	{
	}

	/**
	 * Accepts the statement unconditionally, since no argument is inspected.
	 */
	public void validate(CollectionIsEmpty definition)
	{
	}

	/**
	 * The type parameter lets one method accept a statement over any enum type. An override in a
	 * subclass must declare the same bounded type parameter to override rather than overload.
	 */
	public <T extends Enum<T>> void validate(EnumIsEqualTo<T> definition)
	{
	}

	public <T extends Enum<T>> void validate(EnumIsOneIn<T> definition)
	{
	}

	/**
	 * The date and age checks accept every argument, including any relation between dates or
	 * durations.
	 */
	public void validate(DateIsAfter definition)
	{
	}

	public void validate(DateIsBefore definition)
	{
	}

	public void validate(IsOlderThan definition)
	{
	}

	public void validate(IsNotOlderThan definition)
	{
	}

	/**
	 * BackendValidator overrides this overload to reject the $current_user_id variable. Here it
	 * accepts everything.
	 */
	public void validate(NumberIsEqualTo definition)
	{
	}

	public void validate(NumberIsGreaterThanOrEquals definition)
	{
	}

	public void validate(NumberIsSmallerThanOrEquals definition)
	{
	}

	public void validate(NumberIsGreaterThan definition)
	{
	}

	public void validate(NumberIsSmallerThan definition)
	{
	}
	
	public void validate(NumberIsOneIn definition)
	{
	}

	/**
	 * The long comparisons accept every argument.
	 */
	public void validate(LongIsEqualTo definition)
	{
	}

	public void validate(LongIsGreaterThan definition)
	{
	}

	public void validate(LongIsGreaterThanOrEquals definition)
	{
	}

	/**
	 * BackendValidator overrides this overload to reject the $current_group_ids variable.
	 */
	public void validate(LongIsOneIn definition)
	{
	}
	
	public void validate(LongIsSmallerThan definition)
	{
	}

	public void validate(LongIsSmallerThanOrEquals definition)
	{
	}

	/**
	 * The null and boolean checks carry no argument that this class inspects.
	 */
	public void validate(IsNull definition)
	{
	}

	public void validate(IsTrue definition)
	{
	}

	public void validate(IsFalse definition)
	{
	}

	/**
	 * Accepts any UUID collection, including an empty one.
	 */
	public void validate(UuidIsOneIn definition)
	{
	}

	/**
	 * The configuration-item reference and type checks accept every argument.
	 */
	public void validate(CiRefIsSame definition)
	{
	}

	public void validate(TypeIsDerivedFrom definition)
	{
	}

	public void validate(TypeIsEqualTo definition)
	{
	}

	/**
	 * The composite nodes And, Or, Not and Bracket are accepted as they stand. Nothing here walks
	 * into their children, so child validation depends on how the caller reaches each node.
	 */
	public void validate(And definition)
	{
	}

	public void validate(Or definition)
	{
	}

	public void validate(Not definition)
	{
	}

	/**
	 * This is the last overload; its body is empty like the rest.
	 */
	public void validate(Bracket definition)
	{
	}
}
