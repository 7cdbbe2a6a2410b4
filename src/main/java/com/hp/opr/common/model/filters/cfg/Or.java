/*
 * Joins two subexpressions with a logical or. The sides are set through the constructor or the
 * setters, and the no-arg constructor leaves both null. accept passes this node to the walker, and
 * toString joins the sides as "left or right" without brackets.
 */
package com.hp.opr.common.model.filters.cfg;

public class Or extends AbstractFilterExpression 
implements BinaryOperator {
    private static final long serialVersionUID = 149436935631553208L;
    
    private FilterExpression m_left;
    private FilterExpression m_right;

    public Or(FilterExpression left, FilterExpression right) {
        m_left = left;
        m_right = right;
    }

    public Or() {
        this(null, null);
    }

    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public void setLeft(FilterExpression left) {
        m_left = left;
    }

    public FilterExpression getLeft() {
        return m_left;
    }

    public void setRight(FilterExpression right) {
        m_right = right;
    }

    public FilterExpression getRight() {
        return m_right;
    }

    public String toString() {
        return m_left + " or " + m_right;
    }

    /**
     * Sides are compared by position, so Or(a, b) does not equal Or(b, a), and two null sides
     * count as equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Or or = (Or) o;

        if (m_left != null ? !m_left.equals(or.m_left) : or.m_left != null) return false;
        return m_right != null ? m_right.equals(or.m_right) : or.m_right == null;
    }

    /**
     * Multiplying by 31 between the left and right hashes makes the result depend on which side
     * holds which expression, matching the positional equals.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (m_left != null ? m_left.hashCode() : 0);
        result = 31 * result + (m_right != null ? m_right.hashCode() : 0);
        return result;
    }
}
