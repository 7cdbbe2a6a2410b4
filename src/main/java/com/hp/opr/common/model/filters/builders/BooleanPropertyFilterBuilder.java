package com.hp.opr.common.model.filters.builders;

import com.hp.opr.common.model.filters.AbstractGetter;
import com.hp.opr.common.model.filters.BooleanIs;
import com.hp.opr.common.model.filters.ExtendedBooleanFilterType;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.collection.CollectionIsEmpty;
import com.hp.opr.common.model.filters.logic.Not;
import com.hp.opr.common.model.filters.number.NumberIsEqualTo;
import com.hp.opr.common.model.filters.obj.IsNull;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;

public class BooleanPropertyFilterBuilder {

	/**
	 * When true, every filter built matches the absence of the property: no symptoms, no cause,
	 * zero duplicates, or a false flag.
	 */
	private final boolean m_negated;

	/**
	 * Creates a new instance of BooleanPropertyFilterBuilder that will
	 * build the positive version of each filter.
	 */
	public BooleanPropertyFilterBuilder() {
		this(false);
	}

	/**
	 * Creates a new instance of BooleanPropertyFilterBuilder that will
	 * build the positive or negative version of each filter.
	 * @param negated indicates whether the built filters should be positive or negative versions.
	 */
	public BooleanPropertyFilterBuilder(boolean negated) {
		m_negated = negated;
	}

	/**
	 * Looks at a symptom collection.
	 */
	public ExtensibleFilter symptoms() {
		PropertyGetter<Boolean> getter = new AbstractGetter<Boolean>("symptoms") {
			@Override
			public Boolean getPropertyValue(Object event) {
				return ((ReadOnlyEvent)event).hasSymptoms();
			}
		};

		ExtensibleFilter filter;
		// The negated form means no symptoms, so the plain emptiness test is used; the positive
		// form wraps it in Not.
		if (m_negated) {
			filter = new CollectionIsEmpty(getter);
		} else {
			filter = new Not(new CollectionIsEmpty(getter));
		}

		return filter;
	}

	/**
	 * Looks at the cause of an event.
	 */
	public ExtensibleFilter cause() {
		PropertyGetter<ReadOnlyObjectReference> getter = new AbstractGetter<ReadOnlyObjectReference>("cause") {
			@Override
			public ReadOnlyObjectReference getPropertyValue(Object event) {
				return ((ReadOnlyEvent)event).getCause();
			}
		};

		ExtensibleFilter filter;
		// A missing cause is a null reference, so the negated form tests for null and the positive
		// form tests for non-null.
		if (m_negated) {
			filter = new IsNull(getter);
		} else {
			filter = new Not(new IsNull(getter));
		}

		return filter;
	}

	/**
	 * Looks at an annotations property.
	 */
	public ExtensibleFilter annotations() {
		PropertyGetter<Boolean> getter = new PropertyGetter<Boolean>() {

			@Override
			public Boolean getPropertyValue(Object event) {
				return ((ReadOnlyEvent) event).hasAnnotations();
			}

			@Override
			public String getPropertyName() {
				return "annotations";
			}

			// Reports the property as present on every event.
			@Override
			public boolean propertyExistsIn(Object event) {
				return true;
			}
		};

		ExtendedBooleanFilterType filterType;
		// Only the filter type differs between the two forms; the getter is the same.
		if (!m_negated) {
			filterType = ExtendedBooleanFilterType.YES;
		} else {
			filterType = ExtendedBooleanFilterType.NO;
		}
		return new BooleanIs(filterType, getter);
	}

	/**
	 * Looks at a logOnly property.
	 */
	public ExtensibleFilter logOnly() {
		PropertyGetter<Boolean> getter = new PropertyGetter<Boolean>() {

			@Override
			public Boolean getPropertyValue(Object event) {
				return ((ReadOnlyEvent)event).isLogOnly();
			}

			@Override
			public String getPropertyName() {
				return "logOnly";
			}

			// As with annotations, the property counts as present on every event.
			@Override
			public boolean propertyExistsIn(Object event) {
				return true;
			}
		};

		ExtendedBooleanFilterType filterType;
		if (!m_negated) {
			filterType = ExtendedBooleanFilterType.YES;
		} else {
			filterType = ExtendedBooleanFilterType.NO;
		}
		return new BooleanIs(filterType, getter);
	}

	/**
	 * Looks at a duplicate count property.
	 */
	public ExtensibleFilter duplicates() {
		PropertyGetter<Number> getter = new AbstractGetter<Number>("duplicateCount") {
			@Override
			public Number getPropertyValue(Object event) {
				return ((ReadOnlyEvent)event).getDuplicateCount();
			}
		};

		ExtensibleFilter filter;
		if (m_negated) {
			// Zero duplicates is the negated case; any nonzero count satisfies the positive form.
			filter = new NumberIsEqualTo(0, getter);
		} else {
			filter = new Not(new NumberIsEqualTo(0, getter));
		}

		return filter;
	}

	/**
	 * Looks at the isOwnedInOM property. If the positive version of this builder has been used then the
	 * resulting filter will be equivalent to "isOwnedInOM is true", otherwise it will be equivalent to
	 * "isOwnedInOM is false".
	 */
	public ExtensibleFilter ownedInOm() {

		PropertyGetter<Boolean> ownedGetter = new PropertyGetter<Boolean>() {

			@Override
			public Boolean getPropertyValue(Object event) {
				return ((ReadOnlyEvent)event).isOwnedInOm();
			}

			@Override
			public String getPropertyName() {
				return "isOwnedInOM";
			}

			// Unlike the other getters here, this one throws UnsupportedOperationException instead
			// of answering whether the property exists.
			@Override
			public boolean propertyExistsIn(Object event) {
				throw new UnsupportedOperationException("method not implemented");
			}
		};

		ExtensibleFilter filter;
		if (!m_negated) {
			filter = new BooleanIs(ExtendedBooleanFilterType.YES, ownedGetter);
		} else {
			filter = new BooleanIs(ExtendedBooleanFilterType.NO, ownedGetter);
		}

		return filter;
	}

}
