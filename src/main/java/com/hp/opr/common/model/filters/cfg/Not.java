/*
 * Negates one subexpression; the no-arg constructor leaves the subject null until setSubject is
 * called. accept hands this node to the walker, which decides how to reach the subject.
 */
package com.hp.opr.common.model.filters.cfg;

public class Not extends AbstractFilterExpression implements UnaryOperator {
    private static final long serialVersionUID = -4066177516495472320L;
    
    private FilterExpression m_subject;

    public Not(FilterExpression subject) {
        m_subject = subject;
    }

    public Not() {
        this(null);
    }

    public void accept(final TreeWalker walker) {
        walker.visit(this);
    }

    public FilterExpression getSubject() {
        return m_subject;
    }

    public void setSubject(FilterExpression subject) {
        m_subject = subject;
    }

    public String toString() {
        return "not (" + m_subject + ")";
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Inherited state must match first; the subject check below treats two null subjects as
        // equal.
        if (!super.equals(o)) return false;

        Not not = (Not) o;

        return m_subject != null ? m_subject.equals(not.m_subject) : not.m_subject == null;
    }

    /**
     * The subject hash is mixed in with the usual 31 multiplier; a null subject adds 0.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (m_subject != null ? m_subject.hashCode() : 0);
        return result;
    }
}
