/*
 * Conjunction node with two nullable operand slots, filled by a constructor or the setters. accept
 * hands the node to the walker's visit method. Equality and hashing combine the base class check
 * with both operands.
 */
package com.hp.opr.common.model.filters.cfg;

public class And extends AbstractFilterExpression implements BinaryOperator {
    private static final long serialVersionUID = -8180332475401143992L;

    private FilterExpression m_left;

    private FilterExpression m_right;

    public And(FilterExpression left, FilterExpression right) {
        m_left = left;
        m_right = right;
    }    

    public And(FilterExpression left) {
        // A missing operand stays null until supplied through setLeft or setRight.
        this(left, null);
    }

    public And() {
        this(null, null);
    }


    @Override
    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public void setLeft(FilterExpression left) {
        m_left = left;
    }

    @Override
    public FilterExpression getLeft() {
        return m_left;
    }

    public void setRight(FilterExpression right) {
        m_right = right;
    }

    @Override
    public FilterExpression getRight() {
        return m_right;
    }

    @Override
    public String toString() {
        // Missing operands print as "null", so an And holding an Any with no right side renders
        // "any and null".
        return (m_left != null ? m_left : "null") + " and " + (m_right != null ? m_right : "null");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof And)) {
            return false;
        }
        // The base check also demands the exact same class, so an And subclass never equals a
        // plain And even though instanceof passed.
        if (!super.equals(o)) {
            return false;
        }

        final And and = (And) o;

        // A null operand matches only a null operand; otherwise the comparison defers to the
        // operand's own equals.
        return ((m_left != null) ? m_left.equals(and.m_left) : and.m_left == null) &&
               ((m_right != null) ? m_right.equals(and.m_right) : and.m_right == null);
    }

    @Override
    public int hashCode() {
        // With both operands null the result is 31 * 31 * the class-name hash, since each missing
        // side adds 0.
        int result = super.hashCode();
        result = 31 * result + ((m_left != null) ? m_left.hashCode() : 0);
        result = 31 * result + ((m_right != null) ? m_right.hashCode() : 0);
        return result;
    }
}
