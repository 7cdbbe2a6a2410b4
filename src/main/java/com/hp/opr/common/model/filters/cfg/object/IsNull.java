/*
 * Filter statement with no argument that checks whether its target property is null; a TreeWalker
 * handles it through accept, and toString gives readable text.
 */
package com.hp.opr.common.model.filters.cfg.object;

import com.hp.opr.common.model.filters.cfg.AbstractFilterStatement;
import com.hp.opr.common.model.filters.cfg.TreeWalker;

public final class IsNull extends AbstractFilterStatement {

    private static final long serialVersionUID = -2407598345508496383L;

    public IsNull(final String targetProperty) {
        super(targetProperty);
    }

    @Override
    public void accept(final TreeWalker walker) {
        // Passing this lets Java overload resolution pick the walker's visit method for IsNull.
        walker.visit(this);
    }

    @Override
    public String toString() {
        // For property host this yields: host is null.
        return getTargetProperty() + " is null";
    }
}
