package com.hp.opr.common.model.filters.builders;

import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.string.StringFilterBuilder;
import com.hp.opr.common.model.readonly.ReadOnlyResolutionHints;

/**
 * Builder that allows for definition of filters using a fluent API provided
 * the filter does criteria testing on a subfield of a ResolutionHints object.
 *
 */
public class ResolutionHintsFilterBuilder
{
    /**
     * Getter for the hints object itself. The dnsName and ipAddress getters call it on every
     * evaluation and prefix its property name, so "nodeHints" becomes "nodeHints.dnsName".
     */
    private final PropertyGetter<ReadOnlyResolutionHints> m_getter;

    public ResolutionHintsFilterBuilder(PropertyGetter<ReadOnlyResolutionHints> getter)
    {
        m_getter = getter;
    }

    /**
     * Returns a StringFilterBuilder
     * that expects "does" or "is" after which a particular property on the DNS name property can be defined.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder dnsName()
    {
        PropertyGetter<String> getter = new PropertyGetter<String>()
        {
            @Override
            public String getPropertyValue(Object event)
            {
                // Null hints give a null dnsName rather than an exception. Events without hints
                // are filtered as having no DNS name.
                ReadOnlyResolutionHints hints = m_getter.getPropertyValue(event);
                String dnsName;
                if (hints != null) {
                    dnsName = hints.getDnsName();
                }
                else {
                    dnsName = null;
                }
                return dnsName;
            }

            @Override
            public String getPropertyName()
            {
                return m_getter.getPropertyName() + ".dnsName";
            }

            @Override
            public boolean propertyExistsIn(Object event)
            {
                // Always true, even when the hints object or its dnsName is null. Absence shows
                // only as a null value, never as a missing property.
                return true;
            }
        };
        return new StringFilterBuilder(getter);
    }

    /**
     * Returns a StringFilterBuilder
     * that expects "does" or "is" after which a particular property on the IP address property can be defined.
     * @return  the StringFilterBuilder.
     */
    public StringFilterBuilder ipAddress()
    {
        PropertyGetter<String> getter = new PropertyGetter<String>()
        {
            @Override
            public String getPropertyValue(Object event)
            {
                // Null hints give a null ipAddress, as for dnsName.
                ReadOnlyResolutionHints hints = m_getter.getPropertyValue(event);
                String ipAddress;
                if (hints != null) {
                    ipAddress = hints.getIpAddress();
                }
                else {
                    ipAddress = null;
                }
                return ipAddress;
            }

            @Override
            public String getPropertyName()
            {
                return m_getter.getPropertyName() + ".ipAddress";
            }

            @Override
            public boolean propertyExistsIn(Object event)
            {
                // Always true, by the same rule as for dnsName.
                return true;
            }
        };
        return new StringFilterBuilder(getter);
    }
}
