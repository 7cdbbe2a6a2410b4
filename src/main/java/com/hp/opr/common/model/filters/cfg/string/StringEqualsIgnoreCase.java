/*
 * Filter statement for an equality test on the target property, marked as ignoring case in its
 * text form. It is processed through accept on a TreeWalker. Its equality and hash code combine
 * the base class's result with the argument, and the argument comparison itself is case-sensitive.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class StringEqualsIgnoreCase extends AbstractFilterStatement {

    private static final long serialVersionUID = -3052279509358916023L;
    private final String m_argument;

    public StringEqualsIgnoreCase(final String targetProperty, final String argument) {
        super(targetProperty);
        // Checked with Assertions.notNull first; equals and hashCode call methods on the stored
        // argument directly.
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
        // Produces text distinct from StringEquals, e.g. name equals ignore case "x".
        return getTargetProperty() + " equals ignore case \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            // Because classes must match exactly, a StringEquals with the same property and
            // argument is never equal to this one.
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StringEqualsIgnoreCase that = (StringEqualsIgnoreCase) o;

        // String.equals is used here, so arguments "X" and "x" produce unequal statements.
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the argument's hash into the base hash with the usual factor 31.
        result = 31 * result + m_argument.hashCode();

        return result;
    }
}
