package com.hp.opr.common.model.filters.cfg.ca;

import com.hp.opr.common.model.filters.cfg.TreeWalker;

/**
 * The class describes the use case where the Custom attributes is empty.
 *
 */
public class CaIsEmpty extends AbstractCaFilterStatement {

    /**
     * Has no operand, so the inherited equals and hashCode need no override.
     */
    private static final long serialVersionUID = -6634786224302479292L;

    /**
     * ctor.
     *
     * @param caName custom Attribute Name. Cannot be null.
     */
    public CaIsEmpty(String caName) {
        super(caName);
    }

    /**
     * Overridden here so that this selects the CaIsEmpty overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        return getTargetProperty() + " is empty";
    }
}
