/*
 * Filter statement that pairs a target property with a matches argument, with the ignore-case
 * variant named in its text form. The argument is stored unparsed. It is processed through accept
 * on a TreeWalker. equals and hashCode combine the base class's result with the argument and
 * compare the text case-sensitively.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class StringMatchesIgnoreCase extends AbstractFilterStatement {

    private static final long serialVersionUID = 8296088478678220223L;

    private final String m_argument;

    public StringMatchesIgnoreCase(final String targetProperty, final String argument) {
        super(targetProperty);
        // The argument passes Assertions.notNull before being stored.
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
        // Example: property name with argument A.* gives name matches ignore case "A.*".
        return getTargetProperty() + " matches ignore case \"" + m_argument + "\"";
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

        StringMatchesIgnoreCase that = (StringMatchesIgnoreCase) o;

        // Two null arguments count as equal; otherwise String.equals decides, so "A" and "a"
        // differ.
        return m_argument != null ? m_argument.equals(that.m_argument) : that.m_argument == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null argument contributes 0, so the result is then 31 times the base hash.
        result = 31 * result + (m_argument != null ? m_argument.hashCode() : 0);

        return result;
    }
}
