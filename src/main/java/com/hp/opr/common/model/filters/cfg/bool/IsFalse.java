package com.hp.opr.common.model.filters.cfg.bool;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;

/**
 * This class describes the use case when the property is false.
 *
 */
public class IsFalse extends AbstractFilterStatement {

    /**
     * Checked only against this class, so sharing the value with IsTrue is harmless.
     */
    private static final long serialVersionUID = -2759362359030322341L;

    /**
     * ctor.
     * The property passed in must support boolean operations.
     * @param targetProperty the boolean property name.
     */
    public IsFalse(String targetProperty) {
        super(targetProperty);
    }

    /**
     * Must stay in this class so that this selects the IsFalse overload of visit.
     */
    @Override
    public void accept(TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        return getTargetProperty() + " is false";
    }
}
