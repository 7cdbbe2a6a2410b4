package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

/**
 * This class describes the use case when the custom attribute value has the same value as the
 * expected argument.
 *
 */
public class CaEquals extends AbstractCaFilterStatement {

    private static final long serialVersionUID = 8879670249246720307L;


    private final String m_argument;

    /**
     * ctor.
     *
     * @param caName the custom Attribute Name. Cannot be null.
     * @param argument the expected value. Cannot be null.
     */
    public CaEquals(String caName, String argument) {
        super(caName);

        // Only null is rejected; an empty argument is a valid expected value.
        m_argument = Assertions.notNull(argument, "argument cannot be null!");
    }

    /**
     * The argument operand.
     *
     * @return the expected value. Never null.
     */
    public String getArgument() {
        return m_argument;
    }

    /**
     * Overridden here so that this selects the CaEquals overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        return getTargetProperty() + " equals \"" + m_argument + "\"";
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

        CaEquals caEquals = (CaEquals) o;

        // Case-sensitive, so "A" and "a" give unequal filters, consistent with the hash below.
        return m_argument.equals(caEquals.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Built from the same fields equals compares, with the usual factor 31.
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
