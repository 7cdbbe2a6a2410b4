/*
 * Filter statement that pairs a target property with a like argument. The argument is kept as
 * plain text; this class neither parses nor checks it. A TreeWalker handles the statement through
 * accept, and equals and hashCode combine the base class's comparison with the argument.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class StringLike extends AbstractFilterStatement {

    private static final long serialVersionUID = -5923744658627704966L;
    private final String m_argument;

    public StringLike(final String targetProperty, final String argument) {
        super(targetProperty);
        // Assertions.notNull runs before the store, because equals and hashCode dereference the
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
        // Example: property name with argument a% gives name like "a%".
        return getTargetProperty() + " like \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // An exact class match keeps subclass instances from being equal to a plain StringLike.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        StringLike that = (StringLike) o;

        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: argument "a" hashes to 97, so the result is 31 times the base hash plus 97.
        result = 31 * result + m_argument.hashCode();

        return result;
    }
}
