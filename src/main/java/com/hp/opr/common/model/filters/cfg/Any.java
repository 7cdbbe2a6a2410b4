/*
 * Leaf expression with no operands or state beyond attributes; it visits as itself and prints
 * "any".
 */
package com.hp.opr.common.model.filters.cfg;

public class Any extends AbstractFilterExpression {
    private static final long serialVersionUID = -8180332475401143992L;

    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    @Override
    public String toString() {
        return "any";
    }
}
