/*
 * Filter statement that tests whether the target property contains a fixed text. A TreeWalker
 * reaches it through accept, which dispatches on the concrete type. equals and hashCode extend the
 * base class's comparison with the argument, so both the property and the text must match.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class StringContains extends AbstractFilterStatement {

    private static final long serialVersionUID = 8037623709002967349L;
    private final String m_argument;

    public StringContains(final String targetProperty, final String argument) {
        super(targetProperty);
        // The argument passes through Assertions.notNull with this message before being stored;
        // equals and hashCode below dereference it directly and rely on this check.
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
        return getTargetProperty() + " contains \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // An exact class match means an instance of a subclass is never equal to a plain
        // StringContains.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StringContains that = (StringContains) o;

        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: the argument "a" hashes to 97, so the result is 31 times the base hash plus 97.
        result = 31 * result + m_argument.hashCode();

        return result;
    }
}
