/*
 * Base for number filters that keep their relation and expected value in a NumberFilterSetting,
 * while the PropertyGetter goes to the superclass.
 */
package com.hp.opr.common.model.filters.number;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.PropertyGetter;

public abstract class NumberFilter extends AbstractExtensibleFilter<Number> {
    private static final long serialVersionUID = 6545124520034955574L;

    private final NumberFilterSetting m_filterSetting;

    public NumberFilter(NumberFilterSetting setting, PropertyGetter<Number> getter) {
        super(getter);

        // A null setting is rejected here, so getExpectedValue never needs a null check.
        if (setting == null) {
            throw new IllegalArgumentException("setting is null");
        }

        m_filterSetting = setting;
    }

    public NumberFilterSetting getFilterSetting() {
        return m_filterSetting;
    }

    /**
     * Reads the setting on each call, so calling setNumber on the object from getFilterSetting
     * changes what subclasses compare against.
     */
    public int getExpectedValue() {
        return m_filterSetting.getNumber();
    }
}
