/*
 * Filter statement that matches a target property against a single long held as an Argument, so
 * the value can be a constant or any other Argument implementation. The primitive constructor
 * wraps the number in a ConstantValue and delegates to the Argument constructor, so every instance
 * stores an Argument. A TreeWalker reaches the statement through accept.
 */
package com.hp.opr.common.model.filters.cfg.longint;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.ConstantValue;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class LongIsEqualTo extends AbstractFilterStatement {

    private static final long serialVersionUID = -26135843185745005L;

    private final Argument<Long> m_argument;

    public LongIsEqualTo(final String targetProperty, final long argument) {
        // Boxes the long into a ConstantValue so both constructors end in one stored form.
        this(targetProperty, new ConstantValue(argument));
    }

    public LongIsEqualTo(final String targetProperty, final Argument<Long> argument) {
        super(targetProperty);
        m_argument = Assertions.notNull(argument, "argument cannot be null!");

    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public Argument<Long> getArgument() {
        return m_argument;
    }

    @Override
    public String toString() {
        return getTargetProperty() + " equals \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final LongIsEqualTo that = (LongIsEqualTo) o;
        // The base class comparison must already agree before the Arguments are compared.
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
