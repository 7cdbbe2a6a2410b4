/*
 * Checks that the condition passed to validate names a property that suits that condition's kind
 * of value, and throws UnknownPropertyException when it does not. Every overload reads the target
 * property from its condition and hands it to one private check per value family. The string,
 * time, number, long, reference, boolean, UUID, enum, collection and CI reference checks each ask
 * FilterBy whether such a property exists, while custom-attribute conditions are checked only by a
 * name prefix. The And, Or, Not and Bracket overloads check nothing, so any visit to their
 * operands is left to the code driving this validator. The class holds no fields, so one instance
 * can serve every caller.
 */
package com.hp.opr.common.model.filters.cfg.validation;

import com.hp.opr.common.model.filters.FilterBy;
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

public class PropertyNameValidator implements ExpressionValidator {

	/**
	 * Like the nine string overloads after it, this one only checks that the target property
	 * exists as a string property; the condition's operand values are never looked at here.
	 */
	@Override
	public void validate(StringLike definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringContains definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringContainsIgnoreCase definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringEquals definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringMatches definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringEqualsIgnoreCase definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringMatchesIgnoreCase definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringIsEmpty definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringIsOneIn definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(StringIsOneInIgnoreCase definition) {
		ensureExistsAsStringProperty(definition.getTargetProperty());
	}

	/**
	 * Custom-attribute conditions, here and in the nine overloads below, skip the FilterBy lookup
	 * and are only tested by name prefix, so for example customAttributes.owner passes while title
	 * throws.
	 */
	@Override
	public void validate(CaLike definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaContains definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaContainsIgnoreCase definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaEquals definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaEqualsIgnoreCase definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaIsOneIn definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaIsOneInIgnoreCase definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaIsEmpty definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaMatches definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	@Override
	public void validate(CaMatchesIgnoreCase definition) {
		ensureIsCustomeAttribute(definition.getTargetProperty());
	}

	/**
	 * The four logical overloads (And, Or, Not, Bracket) never throw, because this validator has
	 * no property of theirs to check.
	 */
	@Override
	public void validate(And definition) {
		// nothing to do here
	}

	@Override
	public void validate(Or definition) {
		// nothing to do here
	}

	@Override
	public void validate(Not definition) {
		// nothing to do here
	}

	@Override
	public void validate(Bracket definition) {
		// nothing to do here
	}

	/**
	 * Only the collection lookup is consulted, so the property must be known to FilterBy as a
	 * collection property.
	 */
	@Override
	public void validate(CollectionIsEmpty definition) {
		ensureExistsAsCollectionProperty(definition.getTargetProperty());
	}

	/**
	 * Both enum overloads are generic over the enum type, but the check uses only the property
	 * name, so the type argument plays no part in the result.
	 */
	@Override
	public <T extends Enum<T>> void validate(EnumIsEqualTo<T> definition) {
		ensureExistsAsEnumProperty(definition.getTargetProperty());
	}

	@Override
	public <T extends Enum<T>> void validate(EnumIsOneIn<T> definition) {
		ensureExistsAsEnumProperty(definition.getTargetProperty());
	}

	/**
	 * Absolute date conditions (after, before) and relative ones (older than, not older than) all
	 * go through the same time lookup.
	 */
	@Override
	public void validate(DateIsAfter definition) {
		ensureExistsAsTimeProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(DateIsBefore definition) {
		ensureExistsAsTimeProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(IsOlderThan definition) {
		ensureExistsAsTimeProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(IsNotOlderThan definition) {
		ensureExistsAsTimeProperty(definition.getTargetProperty());
	}

	/**
	 * Number conditions use numberPropertyExists, which is a different lookup from the one the
	 * long conditions further down use.
	 */
	@Override
	public void validate(NumberIsEqualTo definition) {
		ensureExistsAsNumberProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(NumberIsGreaterThanOrEquals definition) {
		ensureExistsAsNumberProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(NumberIsSmallerThanOrEquals definition) {
		ensureExistsAsNumberProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(NumberIsGreaterThan definition) {
		ensureExistsAsNumberProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(NumberIsSmallerThan definition) {
		ensureExistsAsNumberProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(NumberIsOneIn definition) {
		ensureExistsAsNumberProperty(definition.getTargetProperty());
	}

	/**
	 * The six long overloads from here on all rely on longPropertyExists.
	 */
	@Override
	public void validate(LongIsEqualTo definition) {
		ensureExistsAsLongProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(LongIsGreaterThan definition) {
		ensureExistsAsLongProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(LongIsGreaterThanOrEquals definition) {
		ensureExistsAsLongProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(LongIsOneIn definition) {
		ensureExistsAsLongProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(LongIsSmallerThan definition) {
		ensureExistsAsLongProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(LongIsSmallerThanOrEquals definition) {
		ensureExistsAsLongProperty(definition.getTargetProperty());
	}

	/**
	 * IsNull goes through the reference lookup rather than through one of the typed lookups.
	 */
	@Override
	public void validate(IsNull definition) {
		ensureExistsAsReferenceProperty(definition.getTargetProperty());
	}

	/**
	 * IsTrue and IsFalse share the boolean lookup.
	 */
	@Override
	public void validate(IsTrue definition) {
		ensureExistsAsBooleanProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(IsFalse definition) {
		ensureExistsAsBooleanProperty(definition.getTargetProperty());
	}

	/**
	 * UUID membership is checked against the UUID lookup only; the listed UUID values are not
	 * examined.
	 */
	@Override
	public void validate(UuidIsOneIn definition) {
		ensureExistsAsUuidProperty(definition.getTargetProperty());
	}

	/**
	 * The three CI conditions, including the two type tests, all check their target against the CI
	 * reference lookup.
	 */
	@Override
	public void validate(CiRefIsSame definition) {
		ensureExistsAsCiReferenceProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(TypeIsDerivedFrom definition) {
		ensureExistsAsCiReferenceProperty(definition.getTargetProperty());
	}

	@Override
	public void validate(TypeIsEqualTo definition) {
		ensureExistsAsCiReferenceProperty(definition.getTargetProperty());
	}

	/**
	 * This check and the nine after it share one shape: ask FilterBy, and throw
	 * UnknownPropertyException carrying the name when it answers false. The message text is the
	 * same in each, and the expected type is not recorded, so callers that need the rejected name
	 * should read getProperty rather than parse the message.
	 */
	private void ensureExistsAsStringProperty(String property) {
		if (!FilterBy.stringPropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsTimeProperty(String property) {
		if (!FilterBy.timePropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsNumberProperty(String property) {
		if (!FilterBy.numberPropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsLongProperty(String property) {
		if (!FilterBy.longPropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsReferenceProperty(String property) {
		if (!FilterBy.referencePropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsCiReferenceProperty(String property) {
		if (!FilterBy.ciReferencePropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsBooleanProperty(String property) {
		if (!FilterBy.booleanPropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	/**
	 * A property that exists under another type still fails here, since only the UUID lookup's
	 * answer is used.
	 */
	private void ensureExistsAsUuidProperty(String property) {
		if (!FilterBy.uuidPropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsEnumProperty(String property) {
		if (!FilterBy.enumPropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	private void ensureExistsAsCollectionProperty(String property) {
		if (!FilterBy.collectionPropertyExists(property)) {
			throw new UnknownPropertyException("Event property \"" + property + "\" does not exist!", property);
		}
	}

	/**
	 * The test is an exact, case-sensitive prefix match, so "CustomAttributes.x" is rejected while
	 * "customAttributesX" and a bare "customAttributes" both pass. A null property throws
	 * NullPointerException from startsWith before any UnknownPropertyException is built.
	 */
	private void ensureIsCustomeAttribute(String property) {
		if (!property.startsWith("customAttributes")) {
			throw new UnknownPropertyException("Event property \"" + property + "\" is not a legal CA name!", property);
		}
	}

}
