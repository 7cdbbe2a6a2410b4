/*
 * Filter statement that tests whether the target property contains a text, with the ignore-case
 * variant named in its text form. It is visited through accept. equals and hashCode combine the
 * base class's comparison with the stored argument.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class StringContainsIgnoreCase extends AbstractFilterStatement {

    private static final long serialVersionUID = 7393693947593619993L;
    private final String m_argument;

    public StringContainsIgnoreCase(final String targetProperty, final String argument) {
        super(targetProperty);
        // The argument is checked by Assertions.notNull before it is stored, because equals and
        // hashCode call methods on it without their own null test.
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
        // Example: for property name and argument Ab, this gives name contains ignore case "Ab".
        return getTargetProperty() + " contains ignore case \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StringContainsIgnoreCase that = (StringContainsIgnoreCase) o;

        // Arguments are compared with String.equals, so "Abc" and "abc" make two unequal
        // statements.
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The result is the base hash times 31 plus the argument's hash, matching the fields
        // compared in equals.
        result = 31 * result + m_argument.hashCode();

        return result;
    }
}
