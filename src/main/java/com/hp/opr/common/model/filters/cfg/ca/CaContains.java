package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

/**
 * This class describes the use case when the custom attributes value contains the argument.
 *
 */
public class CaContains extends AbstractCaFilterStatement {

    private static final long serialVersionUID = 6205124097657585279L;

    private final String m_argument;

    /**
     * Ctor.
     *
     * @param caName custom Attribute Name. Cannot be null.
     * @param argument value which is contained in the custom attribute value. Cannot be null.
     */
    public CaContains(String caName, String argument) {
        super(caName);

        // Only null is rejected; an empty argument passes.
        m_argument = Assertions.notNull(argument, "argument cannot be null!");
    }

    /**
     * The argument - operand.
     *
     * @return The argument. Never null.
     */
    public String getArgument() {
        return m_argument;
    }

    /**
     * Overridden here so that this selects the CaContains overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        // The argument is quoted but not escaped, so an embedded quote shows as is.
        return getTargetProperty() + " contains \"" + m_argument + "\"";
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

        CaContains that = (CaContains) o;

        // Case-sensitive comparison; class and name were already checked above.
        return m_argument.equals(that.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
