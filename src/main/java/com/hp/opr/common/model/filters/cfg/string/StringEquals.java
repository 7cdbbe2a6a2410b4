/*
 * Filter statement that tests whether the target property equals a fixed text. A TreeWalker
 * handles it through accept. Two instances are equal only when the class, whatever the base class
 * compares, and the argument all match.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class StringEquals extends AbstractFilterStatement {

    private static final long serialVersionUID = -5845895985223911189L;

    private final String m_argument;

    public StringEquals(final String targetProperty, final String argument) {
        super(targetProperty);
        // Assertions.notNull guards the argument before storing it; equals and hashCode
        // dereference it without a further check.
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
        // The argument is quoted but not escaped, so an argument containing a quote is printed as
        // is.
        return getTargetProperty() + " equals \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass means a subclass instance never equals a StringEquals.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StringEquals that = (StringEquals) o;

        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: argument "a" hashes to 97, giving 31 times the base hash plus 97.
        result = 31 * result + m_argument.hashCode();

        return result;
    }
}
