package com.hp.opr.common.model.filters.logic;

import com.hp.opr.common.model.filters.AbstractFilter;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * This class represents filter - logical operation for 2 filters.
 * This operation applies OR operation to filters results and combines them with each other
 */
public class Or extends AbstractFilter implements ExtensibleFilter {

    private static final long serialVersionUID = 6545124520034955574L;
    private final Filter m_left;
    private final Filter m_right;

    public Or(Filter left, Filter right) {
        m_left = left;
        m_right = right;
    }

    /**
     * Applies filter to an event
     *
     * @param event   event to apply filter to
     * @param context context objects. This parameter can be null.
     * @return true if event passed filter and false otherwise
     */
    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        // Short-circuits: the right filter is not evaluated once the left one accepts the event,
        // so the likelier match belongs on the left.
        return m_left.matches(event, context) || m_right.matches(event, context);
    }

    public Filter getLeft() {
        return m_left;
    }

    public Filter getRight() {
        return m_right;
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public String toString() {
        // No parentheses are added. When mixed with And, the printed text shows grouping only
        // where a Bracket is used.
        return m_left + " or " + m_right;
    }

    /**
     * Equality depends on order, as in And: Or(a, b) does not equal Or(b, a), although both match
     * the same events.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Or or = (Or) o;

        if (!m_left.equals(or.m_left)) return false;
        if (!m_right.equals(or.m_right)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = m_left.hashCode();
        result = 31 * result + m_right.hashCode();
        return result;
    }
}
