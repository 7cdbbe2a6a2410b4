/*
 * Declares one validate overload per filter statement type, so a validator can react to each kind
 * of condition separately. The overload is chosen from the argument's compile-time type, so a
 * caller needs the concrete statement type, for example from a visitor callback, to reach the
 * right method. DefaultValidator gives all of them empty bodies.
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
 * Adding a new statement type means adding an overload here and a body in every concrete
 * implementor, or those classes stop compiling. Implementations signal an invalid statement by
 * throwing, as BackendValidator and FilterValueValidator do; the methods return nothing.
 */
public interface ExpressionValidator
{
	/**
	 * The string overloads each take one comparison kind: like, contains, equals, matches,
	 * emptiness and membership, with ignore-case variants where they exist.
	 */
	public abstract void validate(StringLike definition);

	public abstract void validate(StringContains definition);

	public abstract void validate(StringContainsIgnoreCase definition);

	public abstract void validate(StringEquals definition);

	/**
	 * FilterValueValidator overrides the matches overloads to compile the argument as a regular
	 * expression.
	 */
	public abstract void validate(StringMatches definition);

	public abstract void validate(StringEqualsIgnoreCase definition);

	public abstract void validate(StringMatchesIgnoreCase definition);

	public abstract void validate(StringIsEmpty definition);
	
	public abstract void validate(StringIsOneIn definition);

	public abstract void validate(StringIsOneInIgnoreCase definition);

	/**
	 * The Ca overloads repeat the string set for a different kind of target, one method per
	 * comparison.
	 */
	public abstract void validate(CaLike definition);

	public abstract void validate(CaContains definition);

	public abstract void validate(CaContainsIgnoreCase definition);

	public abstract void validate(CaEquals definition);

	public abstract void validate(CaEqualsIgnoreCase definition);

	public abstract void validate(CaIsOneIn definition);

	public abstract void validate(CaIsOneInIgnoreCase definition);

	public abstract void validate(CaIsEmpty definition);

	public abstract void validate(CaMatches definition);

	public abstract void validate(CaMatchesIgnoreCase definition);

	/**
	 * This overload takes a collection-emptiness condition.
	 */
	public abstract void validate(CollectionIsEmpty definition);
	
	/**
	 * The bounded type parameter lets one declaration cover enum statements over any enum type. An
	 * implementor must repeat the same generic signature to override it.
	 */
	public abstract <T extends Enum<T>> void validate(EnumIsEqualTo<T> definition);

	public abstract <T extends Enum<T>> void validate(EnumIsOneIn<T> definition);

	/**
	 * These overloads take the date conditions: two compare against a point in time and two
	 * compare against an age.
	 */
	public abstract void validate(DateIsAfter definition);

	public abstract void validate(DateIsBefore definition);

	public abstract void validate(IsOlderThan definition);

	public abstract void validate(IsNotOlderThan definition);

	/**
	 * The number overloads cover equality, the four orderings and membership. BackendValidator
	 * uses the equality overload to reject $current_user_id.
	 */
	public abstract void validate(NumberIsEqualTo definition);

	public abstract void validate(NumberIsGreaterThanOrEquals definition);

	public abstract void validate(NumberIsSmallerThanOrEquals definition);

	public abstract void validate(NumberIsGreaterThan definition);

	public abstract void validate(NumberIsSmallerThan definition);
	
	public abstract void validate(NumberIsOneIn definition);

	/**
	 * The long overloads repeat the number set for long values. BackendValidator uses the
	 * membership overload to reject $current_group_ids.
	 */
	public abstract void validate(LongIsEqualTo definition);

	public abstract void validate(LongIsGreaterThan definition);

	public abstract void validate(LongIsGreaterThanOrEquals definition);

	public abstract void validate(LongIsOneIn definition);
	
	public abstract void validate(LongIsSmallerThan definition);

	public abstract void validate(LongIsSmallerThanOrEquals definition);

	/**
	 * These overloads take the null and boolean conditions, which compare against no argument.
	 */
	public abstract void validate(IsNull definition);

	public abstract void validate(IsTrue definition);

	public abstract void validate(IsFalse definition);

	/**
	 * This overload takes the UUID-membership condition built by UuidIsOneIn.
	 */
	public abstract void validate(UuidIsOneIn definition);

	/**
	 * These overloads take the configuration-item reference and type conditions.
	 */
	public abstract void validate(CiRefIsSame definition);

	public abstract void validate(TypeIsDerivedFrom definition);

	public abstract void validate(TypeIsEqualTo definition);

	/**
	 * The composite overloads receive the combining node itself; whether its operands are also
	 * validated depends on the caller.
	 */
	public abstract void validate(And definition);

	public abstract void validate(Or definition);

	public abstract void validate(Not definition);

	public abstract void validate(Bracket definition);
}
