/*
 * Puts one filter expression in parentheses as its own node in the expression tree. Equality and
 * hash add the subject, null-aware, to the state of the base class.
 */
package com.hp.opr.common.model.filters.cfg;

/**
 * Explicit grouping of one subject expression. It changes nothing in the meaning of the subject,
 * only keeps the grouping visible.
 */
public class Bracket extends AbstractFilterExpression implements UnaryOperator {
    private static final long serialVersionUID = 3150264471820691538L;

    private FilterExpression m_subject;

    public Bracket(FilterExpression subject) {
        m_subject = subject;
    }

    public void accept(final TreeWalker walker) {
        // Only the Bracket itself is visited here. Reaching the subject is left to the walker,
        // through getSubject.
        walker.visit(this);
    }

    public FilterExpression getSubject() {
        return m_subject;
    }

    public String toString() {
        // A null subject prints as "(null)".
        return "(" + m_subject + ")";
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Bracket bracket = (Bracket) o;

        return m_subject != null ? m_subject.equals(bracket.m_subject) : bracket.m_subject == null;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (m_subject != null ? m_subject.hashCode() : 0);
        return result;
    }
}
