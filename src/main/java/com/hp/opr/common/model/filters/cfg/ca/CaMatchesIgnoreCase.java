package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

/**
 * The class describes the use case when the custom attribute value is matching the argument
 * (irrespective of case).
 *
 */
public class CaMatchesIgnoreCase extends AbstractCaFilterStatement {

    private static final long serialVersionUID = 49516553607478905L;
    private final String m_argument;

    /**
     * Ctor.
     *
     * @param caName  name of the custom attribute.
     * @param argument the pattern to be matched.
     */
    public CaMatchesIgnoreCase(String caName, String argument) {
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
     * Overridden here so that this selects the CaMatchesIgnoreCase overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        // The pattern is quoted but not escaped.
        return getTargetProperty() + " matches ignore case \"" + m_argument + "\"";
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

        CaMatchesIgnoreCase that = (CaMatchesIgnoreCase) o;

        // Exact, case-sensitive text comparison even though matching ignores case.
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
