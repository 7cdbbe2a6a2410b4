package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;
import com.hp.opr.common.util.Assertions;

/**
 * This class describes the use case when the custom attribute value is matching using SQL like.
 *
 */
public class CaLike extends AbstractCaFilterStatement {

    private static final long serialVersionUID = 1122099649321798864L;
    private final String m_argument;

    /**
     * Ctor.
     *
     * @param caName  name of the custom attribute.
     * @param argument the SQL like pattern.
     */
    public CaLike(String caName, String argument) {
        super(caName);
        // Only null is rejected; the pattern text is not checked for validity here.
        m_argument = Assertions.notNull(argument, "argument cannot be null!");
    }

    /**
     * The argument operand.
     *
     * @return the SQL like expression. Never null.
     */
    public String getArgument() {
        return m_argument;
    }

    /**
     * Overridden here so that this selects the CaLike overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        return getTargetProperty() + " like \"" + m_argument + "\"";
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

        CaLike caLike = (CaLike) o;

        // Exact text comparison, so patterns that match the same values, such as "a%" and "a%%",
        // are still unequal.
        return m_argument.equals(caLike.m_argument);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }
}
