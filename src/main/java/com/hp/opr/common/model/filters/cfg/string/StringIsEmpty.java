/*
 * Filter statement with no argument that checks whether its target property is empty; it is
 * visited through accept and printed by toString.
 */
package com.hp.opr.common.model.filters.cfg.string;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;

public class StringIsEmpty extends AbstractFilterStatement {

    private static final long serialVersionUID = -9112093618174955515L;

    public StringIsEmpty(final String targetProperty) {
        super(targetProperty);
    }

    @Override
    public void accept(final TreeWalker walker) {
        // Hands this to the walker so the visit overload for StringIsEmpty is chosen.
        walker.visit(this);
    }

    @Override
    public String toString() {
        return getTargetProperty() + " is empty";
    }
}
