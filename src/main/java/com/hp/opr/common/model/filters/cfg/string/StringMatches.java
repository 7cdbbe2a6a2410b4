/*
 * Filter statement that pairs a target property with a matches argument. The argument is stored as
 * given, and this class does not compile or check it. It is visited through accept, and two
 * instances are equal when the class, the base fields and the argument match.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class StringMatches extends AbstractFilterStatement {

    private static final long serialVersionUID = -3040532089004826772L;

    private final String m_argument;

    public StringMatches(final String targetProperty, final String argument) {
        super(targetProperty);
        // Assertions.notNull guards the argument; equals and hashCode rely on this and call it
        // without a null test.
        m_argument = Assertions.notNull(argument, "argument cannot be null!");
    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public String getArgument() {
        return m_argument;
    }

    @Override
    public String toString() {
        // The argument is wrapped in quotes without escaping, e.g. name matches "a.*".
        return getTargetProperty() + " matches \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // getClass equality means subclasses never compare equal to StringMatches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StringMatches that = (StringMatches) o;

        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the base hash with the argument's hash using the factor 31, in step with
        // equals.
        result = 31 * result + m_argument.hashCode();

        return result;
    }
}
