package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.filters.cfg.FilterConfigReference;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

/**
 * Wraps a filter and delegates matching to it. It also keeps an optional reference to the stored
 * configuration the filter was built from.
 */
public class ReferableFilter extends AbstractFilter implements ExtensibleFilter {

    private final Filter m_filter;
    private final FilterConfigReference m_configReference;
    
    
    /**
     * Constructor accepting the filter to delegate and an optional <code>FilterConfigReference</code>
     * to link to a filter configuration object in the filter configuration repository. 
     *
     * @param filter
     *            the filter to delegate to - must not be <code>null</code>.
     * @param configReference
     *            the reference to the filter configuration object used to create the filter or
     *            <code>null</code>.
     */
    public ReferableFilter(Filter filter, FilterConfigReference configReference) {
        super();
        // The filter must not be null, because matches calls it without checking. The reference
        // may be null.
        m_filter = Assertions.notNull(filter);
        m_configReference = configReference;
    }
    
    /**
     * @return the filter to use
     */
    public Filter getFilter() {
        return m_filter;
    }

    /**
     * @return a reference that can used to identify this filter.
     */
    public FilterConfigReference getConfigReference() {
        return m_configReference;
    }

    @Override
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        return m_filter.matches(event, context);
    }

    @Override
    public void accept(FilterExtension extension) {
        // Passes this wrapper itself to the extension, not the wrapped filter. Visiting the inner
        // filter is left to the extension.
        extension.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses instanceof, so a subclass instance can equal a plain ReferableFilter. Subclasses
        // that add state must keep equals symmetric.
        if (!(o instanceof ReferableFilter)) {
            return false;
        }

        ReferableFilter that = (ReferableFilter)o;
        
        // Wrappers of equal filters with different references are unequal. A null reference equals
        // only another null reference.
        if (m_configReference != null
                ? !m_configReference.equals(that.m_configReference)
                : that.m_configReference != null) {
            return false;
        }
        if (m_filter != null
                ? !m_filter.equals(that.m_filter)
                : that.m_filter != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = (m_filter != null
                ? m_filter.hashCode()
                : 0);
        // Uses the same two fields as equals, so the two must change together. Example: a filter
        // hash of 7 and a null reference give 217.
        result = 31 * result + (m_configReference != null
                ? m_configReference.hashCode()
                : 0);
        return result;
    }
}
