/*
 * Filter statement that pairs a target property with a primitive long upper bound for a strict
 * smaller-than test. The bound is set once in the constructor and takes part in toString, equals
 * and hashCode together with the base class state. accept hands the statement to a TreeWalker.
 */
package com.hp.opr.common.model.filters.cfg.longint;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class LongIsSmallerThan extends AbstractFilterStatement {

    private static final long serialVersionUID = 7590367246139071941L;

    private final long m_argument;

    public LongIsSmallerThan(final String targetProperty, final long argument) {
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
        return getTargetProperty() + " is smaller than \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        // Comparing getClass rather than using instanceof means a subclass instance never equals
        // this one, even with the same bound.
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final LongIsSmallerThan that = (LongIsSmallerThan) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (m_argument ^ (m_argument >>> 32));
        return result;
    }
}
