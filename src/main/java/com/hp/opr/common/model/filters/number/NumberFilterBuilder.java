package com.hp.opr.common.model.filters.number;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;

/**
 * Every filter built here shares the one getter given to the constructor.
 */
public class NumberFilterBuilder {

    private final PropertyGetter<Number> m_getter;

    public NumberFilterBuilder(PropertyGetter<Number> getter) {
        m_getter = getter;
    }

    /**
     * create a filter with relation <i>is smaller than or equals</i>
     *
     * @param expectedValue
     *            the number which is compared
     * @return an extensible filter
     */
    public ExtensibleFilter isSmallerThanOrEquals(int expectedValue) {
        return new NumberIsSmallerThanOrEquals(expectedValue, m_getter);
    }

    /**
     * create a filter with relation <i>is equal to</i>
     *
     * @param expectedValue
     *            the number which is compared
     * @return an extensible filter
     */
    public ExtensibleFilter isEqualTo(int expectedValue) {
        return new NumberIsEqualTo(expectedValue, m_getter);
    }

    /**
     * create a filter with relation <i>is greater than or equals</i>
     *
     * @param expectedValue
     *            the number which is compared
     * @return an extensible filter
     */
    public ExtensibleFilter isGreaterThanOrEquals(int expectedValue) {
        return new NumberIsGreaterThanOrEquals(expectedValue, m_getter);
    }

    /**
     * create a filter with relation <i>is <b>not</b> equal to</i>
     *
     * @param expectedValue
     *            the number which is compared
     * @return an extensible filter
     */
    public ExtensibleFilter isNotEqualTo(int expectedValue) {
        // There is no dedicated not-equal class. This wraps the equality filter in Not, so the
        // result depends on how Not treats an event without a value.
        return new Not(new NumberIsEqualTo(expectedValue, m_getter));
    }

    /**
     * Strict relations take the getter first and the bound second, the reverse of the inclusive
     * constructors above.
     */
    public ExtensibleFilter isSmallerThan(int argument) {
        return new NumberIsSmallerThan(m_getter, argument);
    }

    public ExtensibleFilter isGreaterThan(int argument) {
        return new NumberIsGreaterThan(m_getter, argument);
    }

    /**
     * The varargs array is stored as given. A null element throws when a match unboxes it.
     */
    public ExtensibleFilter isOneIn(Integer... arguments) {
        return new NumberIsOneIn(m_getter, arguments);
    }
}
