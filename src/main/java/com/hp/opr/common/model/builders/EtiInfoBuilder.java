package com.hp.opr.common.model.builders;

import com.hp.opr.common.model.EtiInfo;

public class EtiInfoBuilder implements Builder<EtiInfo> {

    /**
     * Both IDs stay null until withIds sets them together.
     */
    private String m_indicatorId = null;
    private String m_valueId     = null;

    public static EtiInfoBuilder indicatorValueRef() {
        return new EtiInfoBuilder();
    }

    /**
     * Sets the indicator and value IDs.
     *
     * @param indicatorId indicator ID
     * @param valueId value ID
     * @return this
     */
    public EtiInfoBuilder withIds(final String indicatorId, final String valueId) {
        m_indicatorId = indicatorId;
        m_valueId = valueId;
        return this;
    }

    @Override
    public EtiInfo build() {
        // Creates a new EtiInfo per call, so built objects are not changed by later withIds calls.
        EtiInfo ivr = new EtiInfo();
        ivr.setIndicatorId(m_indicatorId);
        ivr.setValueId(m_valueId);
        return ivr;
    }

}
