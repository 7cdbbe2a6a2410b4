/*
 * Records a change to one custom attribute of an event under the custom attribute property name,
 * keeping the attribute key and the operation name alongside the base previous and current values.
 * Equality and hash add the key and the operation to the base fields, so the same values under two
 * different keys count as two changes.
 */
package com.hp.opr.api.ws.model.event.property;

import java.util.Objects;

/**
 * A change of one custom attribute of an event. The operation is an
 * {@link OprPropertyChangeOperationEnum} name.
 */
public class OprCustomAttributePropertyChange extends OprEventPropertyChange {

    private static final long serialVersionUID = 170149113305745536L;

    private String m_key;
    private String m_changeOperation;

    protected OprCustomAttributePropertyChange() {
    }

    /**
     * Takes its arguments as key, previous value, current value, then operation, whereas the
     * annotation change takes the operation second.
     */
    public OprCustomAttributePropertyChange(final String key, final String previousValue, final String currentValue,
            final String changeOperation) {
        super(OprEventPropertyNameEnum.custom_attribute.name(), previousValue, currentValue);
        m_key = key;
        m_changeOperation = changeOperation;
    }

    public String getKey() {
        return m_key;
    }

    public void setKey(final String key) {
        m_key = key;
    }

    public String getChangeOperation() {
        return m_changeOperation;
    }

    public void setChangeOperation(final String changeOperation) {
        m_changeOperation = changeOperation;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        final OprCustomAttributePropertyChange other = (OprCustomAttributePropertyChange) obj;
        return Objects.equals(m_key, other.m_key)
                && Objects.equals(m_changeOperation, other.m_changeOperation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), m_key, m_changeOperation);
    }
}
