/*
 * Filter statement that pairs a target property with a primitive int bound for a strict
 * greater-than test. The bound is set once, shown in toString, and combined with the base class
 * state in equals and hashCode. accept dispatches the statement to a TreeWalker.
 */
package com.hp.opr.common.model.filters.cfg.number;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class NumberIsGreaterThan extends AbstractFilterStatement {

    private static final long serialVersionUID = 4431020702901161596L;

    private final int m_argument;

    public NumberIsGreaterThan(final String targetProperty, final int argument) {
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
        return getTargetProperty() + " is greater than \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final NumberIsGreaterThan that = (NumberIsGreaterThan) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The int is added directly: with a base hash of 7 and a bound of 5 this gives 31 * 7 + 5
        // = 222, and large values wrap on overflow.
        result = 31 * result + m_argument;
        return result;
    }
}
