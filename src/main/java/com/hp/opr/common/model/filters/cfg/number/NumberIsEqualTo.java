/*
 * Filter statement that matches a target property against a single int held as an Argument, so the
 * value can be a constant or another Argument implementation. The int constructor boxes the number
 * into a ConstantValue and delegates, so every instance stores an Argument. accept lets a
 * TreeWalker pick its overload for this type, and equals and hashCode combine the base class state
 * with the Argument.
 */
package com.hp.opr.common.model.filters.cfg.number;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.Argument;
import com.hp.opr.common.model.filters.cfg.ConstantValue;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class NumberIsEqualTo extends AbstractFilterStatement {

    private static final long serialVersionUID = -1031599839079082552L;

    private final Argument<Integer> m_argument;

    public NumberIsEqualTo(final String targetProperty, final int argument) {
        this(targetProperty, new ConstantValue(argument));
    }

    public NumberIsEqualTo(final String targetProperty, final Argument<Integer> argument) {
        super(targetProperty);
        m_argument = Assertions.notNull(argument, "argument cannot be null!");

    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public Argument<Integer> getArgument() {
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
        // The base class comparison must agree before the Arguments are compared.
        if (!super.equals(o)) { return false; }
        final NumberIsEqualTo that = (NumberIsEqualTo) o;
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
