/*
 * Filter statement that pairs a target property with a primitive int bound for a
 * greater-than-or-equal test. The bound is fixed at construction, printed in quotes by toString
 * and compared with == in equals. accept lets a TreeWalker visit the statement through its
 * overload for this type.
 */
package com.hp.opr.common.model.filters.cfg.number;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class NumberIsGreaterThanOrEquals extends AbstractFilterStatement {

    private static final long serialVersionUID = -4177079594839817403L;

    private final int m_argument;

    public NumberIsGreaterThanOrEquals(final String targetProperty, final int argument) {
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
        return getTargetProperty() + " is greater than or equals \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        // An exact class match is required, so subclass instances never compare equal to this
        // type.
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final NumberIsGreaterThanOrEquals that = (NumberIsGreaterThanOrEquals) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument;
        return result;
    }

}
