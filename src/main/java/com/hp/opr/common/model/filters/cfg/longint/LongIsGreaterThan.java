/*
 * A filter statement that holds a target property and a long bound, and that hands itself to a
 * TreeWalker. Two instances are equal only when the class, the base state (including the property
 * name) and the bound all match.
 */
package com.hp.opr.common.model.filters.cfg.longint;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;

public class LongIsGreaterThan extends AbstractFilterStatement {

    private static final long serialVersionUID = 2203164805523964931L;

    /**
     * A plain long bound, fixed at construction. Unlike LongIsEqualTo, it cannot take an Argument.
     */
    private final long m_argument;

    public LongIsGreaterThan(final String targetProperty, final long argument) {
        super(targetProperty);
        m_argument = argument;
    }

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public long getArgument() {
        return m_argument;
    }

    @Override
    public String toString() {
        // The bound is quoted. For example, property "count" with 5 prints count is greater than
        // "5".
        return getTargetProperty() + " is greater than \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final LongIsGreaterThan that = (LongIsGreaterThan) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit bound into 32 bits by XOR-ing its two halves, as Long.hashCode does.
        // For example, 5 gives 5, and -1 gives 0 because both halves are all ones.
        result = 31 * result + (int) (m_argument ^ (m_argument >>> 32));
        return result;
    }
}
