/*
 * Filter statement that holds a target property and a primitive long bound for a
 * greater-than-or-equal test. The bound is fixed at construction, printed by toString, and
 * combined with the base class state in equals and hashCode. A TreeWalker handles it through
 * accept.
 */
package com.hp.opr.common.model.filters.cfg.longint;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class LongIsGreaterThanOrEquals extends AbstractFilterStatement {

    private static final long serialVersionUID = -4299898750087710558L;

    private final long m_argument;

    public LongIsGreaterThanOrEquals(final String targetProperty, final long argument) {
        super(targetProperty);
        m_argument = Assertions.notNull(argument, "argument cannot be null!");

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
        return getTargetProperty() + " is greater than or equals \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final LongIsGreaterThanOrEquals that = (LongIsGreaterThanOrEquals) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // XOR folds the high 32 bits onto the low 32 before truncating, the same fold as
        // Long.hashCode; for 1L<<32 the term is 1, and for -1L it is 0.
        result = 31 * result + (int) (m_argument ^ (m_argument >>> 32));
        return result;
    }
}
