/*
 * Filter statement that pairs a target property with a primitive long bound for a
 * smaller-than-or-equal test. The bound is fixed at construction, appears quoted in toString, and
 * joins the base class state in equals and hashCode. accept calls the TreeWalker's visit overload
 * for this type.
 */
package com.hp.opr.common.model.filters.cfg.longint;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

public class LongIsSmallerThanOrEquals extends AbstractFilterStatement {

    private static final long serialVersionUID = -3922268433668602299L;

    private final long m_argument;

    public LongIsSmallerThanOrEquals(final String targetProperty, final long argument) {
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
        return getTargetProperty() + " is smaller than or equals \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if ((o == null) || (getClass() != o.getClass())) { return false; }
        if (!super.equals(o)) { return false; }
        final LongIsSmallerThanOrEquals that = (LongIsSmallerThanOrEquals) o;
        return m_argument == that.m_argument;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For m_argument 5 the high half is zero, so the XOR term is 5 and the result is 31 times
        // the base hash plus 5.
        result = 31 * result + (int) (m_argument ^ (m_argument >>> 32));
        return result;
    }
}
