/*
 * Wraps one inner filter as a parenthesized group: matching and equality go through to the
 * enclosed condition, and visitors receive the Bracket itself so they can see the grouping. Its
 * toString puts parentheses around the subject's text, which keeps the grouping visible when the
 * bracket sits inside And or Or output.
 */
package com.hp.opr.common.model.filters.logic;

import com.hp.opr.common.model.filters.AbstractFilter;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public class Bracket extends AbstractFilter  implements ExtensibleFilter {

    private static final long serialVersionUID = 6545124520034955574L;
    private final Filter m_subject;

    /**
     * A bracket around a condition; it matches exactly what the enclosed condition matches
     * @param subject condition in bracket
     */
    public Bracket(Filter subject) {
        m_subject = subject;
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        return m_subject.matches(event, context);
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    public Filter getSubject() {
        return m_subject;
    }

    @Override
    public String toString() {
        // For a subject that prints "a or b", this yields "(a or b)".
        return "(" + m_subject.toString() + ")";
    }

    @Override
    public int hashCode() {
        int prime = 43;
        int result = super.hashCode();
        // A null subject adds 0, and the prime 43 mixes the subject's hash with the parent's
        // value.
        result = prime * result + ((m_subject == null) ? 0 : m_subject.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Any Bracket instance, subclasses included, compares equal when its subject equals this
        // one; a bracket with a null subject equals only itself.
        return this == o || (o instanceof Bracket && (m_subject != null) && m_subject.equals(((Bracket) o).m_subject));
    }

}
