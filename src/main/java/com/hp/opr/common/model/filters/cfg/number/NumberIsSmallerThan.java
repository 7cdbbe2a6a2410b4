/*
 * Filter statement that pairs a target property with a primitive int bound for a strict
 * smaller-than test. The bound is set in the constructor, quoted by toString, and combined with
 * the base class state in equals and hashCode. accept dispatches the statement to a TreeWalker.
 */
package com.hp.opr.common.model.filters.cfg.number;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class NumberIsSmallerThan extends AbstractFilterStatement {

    private static final long serialVersionUID = 5780500475731882281L;

    private final int m_argument;

    public NumberIsSmallerThan(final String targetProperty, final int argument) {
        super(targetProperty);
        m_argument = Assertions.notNull(argument, "argument cannot be null!");

    }

    @Override
    public void accept(final TreeWalker walker) {
        // Overload resolution happens at compile time, so this call reaches the walker's visit
        // chosen for this exact static type.
        walker.visit(this);
    }

    public int getArgument() {
        return m_argument;
    }

    @Override
    public String toString() {
        return getTargetProperty() + " is smaller than \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final NumberIsSmallerThan that = (NumberIsSmallerThan) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument;
        return result;
    }
}
