/*
 * Decides whether an event's related CI has a given type, either by case-insensitive name equality
 * or by type inheritance looked up through a TypeManager. The private CITypeGetter is handed to
 * the superclass and turns an event into its related CI's type string. matches reads that value
 * and branches on the filter type held in a CITypeFilterSetting. The setting is kept by reference
 * and exposed through getFilterSetting, so later changes made through its setters alter how this
 * filter matches.
 */
package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.cmdb.api.UcmdbType;
import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * Filter which filters CITypes
 * 
 */
public class CITypeFilter extends AbstractExtensibleFilter<String> {

    private static final long serialVersionUID = 6545124520034955574L;

    private final TypeManager m_ucmdbTypeManager;

    private final CITypeFilterSetting m_filterSetting;

    /**
     * Neither the setting nor the type manager is checked here. matches dereferences the setting
     * for every non-empty type, and consults the manager only in the IS_DERIVED branch.
     */
    public CITypeFilter(String propertyName, CITypeFilterSetting filterSetting, TypeManager ucmdbTypeManager)
    {
        super(new CITypeGetter(propertyName));

        m_filterSetting = filterSetting;

        m_ucmdbTypeManager = ucmdbTypeManager;
    }

    @Override
    public boolean matches(final ReadOnlyEvent source, FilterContext filterContext)
    {
        boolean doesFilterPass = false;

        final String ciType = getPropertyValue(source);

        // A missing related CI and an empty type are both rejected before the switch, so neither
        // the setting nor the type manager is touched for them.
        if (null == ciType || ciType.equals("")) {
            // event does have no derived ciType or no special ciType at all
            doesFilterPass = false;
        } else {
            // The setting's filter type must be non-null here, because switching on a null enum
            // throws NullPointerException.
            switch (m_filterSetting.getFilterType()) {
            case EQUALS:
                // compare ciTypes directly
                final String filterString = m_filterSetting.getFilterValue();
                doesFilterPass = ciType.equalsIgnoreCase(filterString);
                break;
            case IS_DERIVED:
                // in this case the filter is only allowed where the filtertype
                // is derived from the ciType of the event
                // find filtertype and check whether ciType is of filtertype or
                // one of the derived structureTypes of filterType
                if (ciType.equalsIgnoreCase(m_filterSetting.getFilterValue())) {
                    // instant return true for identical types.
                    doesFilterPass = true;
                } else {
                    // This is reached only when the names differ. If either name is unknown to the
                    // manager and getType returns null, the filter fails instead of throwing.
                    // Example: event type "unix" against filter "node" passes only when the
                    // manager reports unix as derived from node.
                    final UcmdbType ucmdbFilterType = m_ucmdbTypeManager.getType(m_filterSetting.getFilterValue());
                    final UcmdbType ucmdbCiType = m_ucmdbTypeManager.getType(ciType);

                    doesFilterPass = (null != ucmdbFilterType && null != ucmdbCiType
                            && ucmdbCiType.isDerived(ucmdbFilterType));
                }
                break;
            default:
                doesFilterPass = false;
            }
        }

        return doesFilterPass;
    }

    public CITypeFilterSetting getFilterSetting()
    {
        return m_filterSetting;
    }

    @Override
    public void accept(FilterExtension extension)
    {
        extension.visit(this);
    }

    @Override
    public String toString()
    {
        // Returns an empty string when there is no setting or no value. Otherwise the property
        // name, the enum name and the quoted value run together, so ciRef.ciType with IS_DERIVED
        // and node gives ciRef.ciTypeIS_DERIVED("node").
        String stringRepresentation = "";
        if (null != m_filterSetting && null != m_filterSetting.getFilterValue()) {
            stringRepresentation = getPropertyName() + m_filterSetting.getFilterType().toString() + "(\""
                    + m_filterSetting.getFilterValue() + "\")";
        }
        return stringRepresentation;
    }

    /**
     * Extracts the related CI's type from an event. The property name it carries is only reported
     * and never used to find the value.
     */
    private static final class CITypeGetter implements PropertyGetter<String> {
        private final String m_propertyName;

        public CITypeGetter(String propertyName)
        {
            m_propertyName = propertyName;
        }

        @Override
        public String getPropertyValue(Object source)
        {
            final String ciType;
            if (source != null) {
                // Any non-null source must be a ReadOnlyEvent, otherwise the cast throws
                // ClassCastException.
                final ReadOnlyCIReference ciRef = ((ReadOnlyEvent) source).getRelatedCi();
                if (ciRef != null) {
                    ciType = ciRef.getType();
                } else {
                    ciType = null;
                }
            } else {
                ciType = null;
            }
            return ciType;
        }

        @Override
        public String getPropertyName()
        {
            return m_propertyName;
        }

        @Override
        public boolean propertyExistsIn(Object source)
        {
            // Reports the property as present for every source. An absent CI shows up as a null
            // value instead.
            return true;
        }
    }
}
