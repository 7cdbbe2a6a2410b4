package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

/**
 * This class describes the use case when the custom attribute value has the same value as the
 * expected argument (irrespective of case).
 *
 */
public class CaEqualsIgnoreCase extends AbstractCaFilterStatement {

    private static final long serialVersionUID = 4387526274331949513L;

    private final String m_argument;

    /**
     * ctor.
     *
     * @param caName the custom Attribute Name. Cannot be null.
     * @param argument the expected value. Cannot be null.
     */
    public CaEqualsIgnoreCase(String caName, String argument) {
        super(caName);

        // Only null is rejected; an empty argument passes.
        m_argument = Assertions.notNull(argument, "argument cannot be null!");
    }

    /**
     * The argument operand.
     *
     * @return the argument. Never null.
     */
    public String getArgument() {
        return m_argument;
    }

    /**
     * Overridden here so that this selects the CaEqualsIgnoreCase overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        return getTargetProperty() + " equals ignore case \"" + m_argument + "\"";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        CaEqualsIgnoreCase that = (CaEqualsIgnoreCase) o;

        // Exact text comparison even though matching ignores case, so "ABC" and "abc" give unequal
        // filters.
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the argument as stored, in step with equals.
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
