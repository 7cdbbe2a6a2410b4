package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;

/**
 * Represents a "boolean is" constraint for specific entity (for example, "isTemplatedCI == true").
 */
public class BooleanIs extends AbstractExtensibleFilter<Boolean> {
    private static final long serialVersionUID = 6545124520034955574L;
    private final ExtendedBooleanFilterType m_filterType;

    /**
     * Constructs an instance.
     *
     * @param filterType the type of filter, such as YES, NO, NOTFILTERED
     * @param getter the "getter" for the property in the entity (for example, host.isTemplatedCI())
     * @throws IllegalArgumentException when filterType is null
     * @see AbstractExtensibleFilter#AbstractExtensibleFilter(PropertyGetter)
     */
    public BooleanIs(ExtendedBooleanFilterType filterType, PropertyGetter<Boolean> getter) {
        super(getter);

        if (filterType == null) {
            throw new IllegalArgumentException("filterType is null");
        }

        m_filterType = filterType;
    }


    /**
     * Returns the expected boolean value for an entity property.
     *
     * @return the expected value, such as YES
     */
    public ExtendedBooleanFilterType getExpectedValue() {
        return m_filterType;
    }

    /**
     * @see com.hp.opr.common.model.filters.Filter#matches(com.hp.opr.common.model.readonly.ReadOnlyEvent,
     *      com.hp.opr.common.model.filters.FilterContext)
     */
    public boolean matches(ReadOnlyEvent event, FilterContext context) {
        // A null property never matches, even for NOTFILTERED.
        Boolean value = this.getPropertyValue(event);
        boolean result;
        if (value != null) {
            // YES matches only true and NO matches only false. Any other type matches every
            // non-null value.
            if (m_filterType == ExtendedBooleanFilterType.YES) {
                result = value.booleanValue();
            } else if (m_filterType == ExtendedBooleanFilterType.NO) {
                result = !value.booleanValue();
            } else {
                // filter type: NOTFILTERED
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String s;
        ExtendedBooleanFilterType filterType = this.getExpectedValue();

        // Any type other than YES or NO is shown as "not filtered", matching how matches() treats
        // it.
        if (filterType == ExtendedBooleanFilterType.YES) {
            s = this.getPropertyName() + " is true";
        } else if (filterType == ExtendedBooleanFilterType.NO) {
            s = this.getPropertyName() + " is false";
        } else {
            s = this.getPropertyName() + " is not filtered";
        }

        return s;
    }

    @Override
    public void accept(FilterExtension extension) {
        // Double dispatch selects the visit(BooleanIs) overload of the extension.
        extension.visit(this);
    }
}
