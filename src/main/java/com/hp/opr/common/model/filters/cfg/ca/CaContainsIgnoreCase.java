package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

/**
 * This class describes the use case when the custom attribute value contains the argument
 * (irrespective of case).
 *
 */
public class CaContainsIgnoreCase extends AbstractCaFilterStatement {

    private static final long serialVersionUID = 3770012817278813483L;
    private final String m_argument;

    /**
     * ctor.
     *
     * @param caName    custom Attributes Name.
     * @param argument value to be contained in custom attribute value.
     */
    public CaContainsIgnoreCase(String caName, String argument) {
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
     * Overridden here so that this selects the CaContainsIgnoreCase overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        // The argument is quoted but not escaped.
        return getTargetProperty() + " contains ignore case \"" + m_argument + "\"";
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

        CaContainsIgnoreCase that = (CaContainsIgnoreCase) o;

        // Exact text comparison even though matching ignores case, so "ABC" and "abc" give unequal
        // filters.
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
