/*
 * Filter statement that pairs a target property with a primitive int bound for a
 * smaller-than-or-equal test. The bound is fixed at construction, quoted by toString, and combined
 * with the base class state in equals and hashCode. accept lets a TreeWalker visit it.
 */
package com.hp.opr.common.model.filters.cfg.number;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class NumberIsSmallerThanOrEquals extends AbstractFilterStatement {

    private static final long serialVersionUID = 1384690428340155504L;

    private final int m_argument;

    public NumberIsSmallerThanOrEquals(final String targetProperty, final int argument) {
        super(targetProperty);
        m_argument = Assertions.notNull(argument, "argument cannot be null!");

    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public int getArgument() {
        return m_argument;
    }

    @Override
    public String toString() {
        return getTargetProperty() + " is smaller than or equals \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final NumberIsSmallerThanOrEquals that = (NumberIsSmallerThanOrEquals) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With a base hash of 1 and a bound of -2 the result is 31 * 1 - 2 = 29.
        result = 31 * result + m_argument;
        return result;
    }
}
