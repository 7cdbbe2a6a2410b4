package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

/**
 * This class describes the use case when the custom attribute value is matching the argument.
 *
 */
public class CaMatches extends AbstractCaFilterStatement {

    private static final long serialVersionUID = -3940288059111010010L;
    private final String m_argument;

    /**
     * Ctor.
     *
     * @param caName  name of the custom attribute.
     * @param argument the pattern to be matched.
     */
    public CaMatches(String caName, String argument) {
        super(caName);
        // Only null is rejected; the pattern is not compiled or validated here.
        m_argument = Assertions.notNull(argument, "argument cannot be null!");
    }

    /**
     * The argument operand.
     *
     * @return the pattern to be matched. Never null.
     */
    public String getArgument() {
        return m_argument;
    }

    /**
     * Overridden here so that this selects the CaMatches overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        // The pattern is quoted but not escaped.
        return getTargetProperty() + " matches \"" + m_argument + "\"";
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

        CaMatches caMatches = (CaMatches) o;

        // Exact text comparison, so equivalent patterns written differently give unequal filters.
        return m_argument.equals(caMatches.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
