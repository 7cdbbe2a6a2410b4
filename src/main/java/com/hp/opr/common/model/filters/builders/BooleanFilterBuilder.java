package com.hp.opr.common.model.filters.builders;

import com.hp.opr.common.model.filters.BooleanIs;
import com.hp.opr.common.model.filters.ExtendedBooleanFilterType;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;

/**
 * Each call builds a new BooleanIs filter, and all filters from one builder share the same getter
 * instance.
 */
public class BooleanFilterBuilder {

	private final PropertyGetter<Boolean> m_getter;

	/**
	 * Creates a new boolean filter builder using the given property getter.
	 * @param getter used to extract the relevant "is" property.
	 */
	public BooleanFilterBuilder(PropertyGetter<Boolean> getter) {
		m_getter = getter;
	}

	/**
	 * A condition which is true for any input object for which the "is" propery evaluates to true.
	 */
	public ExtensibleFilter isTrue() {
		return new BooleanIs(ExtendedBooleanFilterType.YES, m_getter);
	}

	/**
	 * A condition which is true for any input object for which the "is" propery evaluates to false.
	 */
	public ExtensibleFilter isFalse() {
		// NO matches false values; YES above matches true ones.
		return new BooleanIs(ExtendedBooleanFilterType.NO, m_getter);
	}

}
