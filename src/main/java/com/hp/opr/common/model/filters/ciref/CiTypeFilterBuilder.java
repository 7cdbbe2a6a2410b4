/*
 * Collects a comparison kind and a type name through isExactly or isDerivedFrom. using then turns
 * them into an active CITypeFilter on the property name ciRef.ciType.
 */
package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.ExtensibleFilter;

/**
 * Builder for filters on the CI type
 *
 */
public class CiTypeFilterBuilder {

    /**
     * Both fields stay null until isExactly or isDerivedFrom is called, and the later of those
     * calls overwrites the earlier one.
     */
    private CITypeFilterType m_filterType;
    private String m_expectedType;
    
    public CiTypeFilterBuilder isExactly(final String expectedType) {
        m_filterType = CITypeFilterType.EQUALS;
        m_expectedType = expectedType;
        return this;
    }
    
    public CiTypeFilterBuilder isDerivedFrom(final String expectedType) {
        m_filterType = CITypeFilterType.IS_DERIVED;
        m_expectedType = expectedType;
        return this;
    }
    
    public ExtensibleFilter using(final TypeManager typeManager) {
        // Each call builds a new setting, so filters made from one builder do not share it.
        final CITypeFilterSetting filterSetting = new CITypeFilterSetting(true, m_filterType, m_expectedType);
        return new CITypeFilter( "ciRef.ciType", filterSetting, typeManager);        
    }
}
