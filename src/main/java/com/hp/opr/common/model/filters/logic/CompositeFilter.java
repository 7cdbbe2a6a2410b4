package com.hp.opr.common.model.filters.logic;

import com.hp.opr.common.model.filters.DefaultFilterContext;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents filter - logical operation AND for list of filters.
 * This operation applies AND operation to filters results and combines them with each other
 */
public class CompositeFilter implements Cloneable, ExtensibleFilter {

    private static final long serialVersionUID = 6545124520034955574L;

    /**
     * Never holds null. Both the constructor and and() drop a null filter.
     */
    private List<Filter> m_filters;

    public CompositeFilter() {
        this(null);
    }

    public CompositeFilter(Filter filter) {
        m_filters = new ArrayList<Filter>();
        if (filter != null) {
            m_filters.add(filter);
        }
    }

    /**
     * Applies filter to an event at the current time
     *
     * @param event   event to apply filter to
     * @return true if event passed filter and false otherwise
     */
    @Override
    public boolean matches(ReadOnlyEvent event) {
        return matches(event, new DefaultFilterContext());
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
        // Starts as true, so an empty composite matches every event. Evaluation follows insertion
        // order and stops at the first filter that rejects.
        boolean match = true;
        for (Filter filter : m_filters) {
            match = filter.matches(event, context);
            if (!match) {
                break;
            }
        }
        return match;
    }

    /**
     * Adds new filter to the list of composite filters
     *
     * @param filter new filter must be added
     * @return composite filter itself. The reason for such result is that you can user builder pattern like
     *         <code>compositeFilter.and(condition1).and(condition2);</code>
     */
    public CompositeFilter and(Filter filter) {
        // A null argument is ignored and the chain continues unchanged.
        if (filter != null) {
            m_filters.add(filter);
        }
        return this;
    }

    /**
     * Gets list of composite filters
     *
     * @return list of composite filters
     */
    public List<Filter> getComponents() {
        // Returns a copy, so callers cannot add or remove components through it. The filter
        // objects themselves are shared.
        List<Filter> filters = new ArrayList<Filter>();
        filters.addAll(m_filters);
        return filters;
    }

    public boolean isEmpty() {
        return m_filters.isEmpty();
    }

    @Override
    public void accept(FilterExtension extension) {
        extension.visit(this);
    }

    @Override
    public String toString() {
        StringBuffer name = new StringBuffer();
        // An empty composite prints as EMPTY_FILTER, not as an empty string.
        if (isEmpty()) {
            name.append("EMPTY_FILTER");
        } else {
            Iterator<Filter> it = m_filters.iterator();
            while(it.hasNext()) {
                name.append(it.next());
                if (it.hasNext()) {
                    name.append(" AND ");
                }
            }
        }

        return name.toString();
    }

    @Override
    public CompositeFilter clone() throws CloneNotSupportedException {
        CompositeFilter clone = (CompositeFilter) super.clone();
        // super.clone() would share the list. A fresh list lets the clone and the original gain
        // components independently, while the filter objects stay shared.
        clone.m_filters = new ArrayList<Filter>(m_filters);
        return clone;
    }
}
