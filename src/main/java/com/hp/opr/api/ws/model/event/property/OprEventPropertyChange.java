/*
 * Base for recorded property changes: it stores the property name and the untyped previous and
 * current values, and defines equality so that subclasses can extend it. The XmlSeeAlso list tells
 * JAXB about each subclass, so a property typed to this base can be bound to the concrete change
 * types. Subclasses set the name from their own enum constant and fold their extra fields into
 * equals and hashCode after calling the base versions.
 */
package com.hp.opr.api.ws.model.event.property;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * A change of one property of an event: the property's name and its previous and current values.
 * The name is the name of an {@link OprEventPropertyNameEnum} constant. Changes are kept in sets, so
 * changes of the same kind with the same values are equal.
 */
@XmlSeeAlso({OprStringPropertyChange.class, OprIntegerPropertyChange.class, OprTimePropertyChange.class,
        OprStatePropertyChange.class, OprSeverityPropertyChange.class, OprPriorityPropertyChange.class,
        OprCustomAttributePropertyChange.class, OprAnnotationPropertyChange.class,
        OprUserPropertyChange.class, OprGroupPropertyChange.class,
        OprControlTransferredToPropertyChange.class, OprCorrelationRulePropChange.class,
        OprForwardingInfoPropertyChange.class})
public abstract class OprEventPropertyChange implements Serializable {

    private static final long serialVersionUID = 1553343859428251963L;

    private String m_propertyName;
    // Typed as Object because subclasses store different kinds of values, such as strings, ids or
    // references; equality then depends on each value's own equals.
    private Object m_previousValue;
    private Object m_currentValue;

    protected OprEventPropertyChange() {
    }

    protected OprEventPropertyChange(final String propertyName, final Object previousValue,
            final Object currentValue) {
        m_propertyName = propertyName;
        m_previousValue = previousValue;
        m_currentValue = currentValue;
    }

    public String getPropertyName() {
        return m_propertyName;
    }

    public void setPropertyName(final String propertyName) {
        m_propertyName = propertyName;
    }

    public Object getPreviousValue() {
        return m_previousValue;
    }

    public void setPreviousValue(final Object previousValue) {
        m_previousValue = previousValue;
    }

    public Object getCurrentValue() {
        return m_currentValue;
    }

    public void setCurrentValue(final Object currentValue) {
        m_currentValue = currentValue;
    }

    @Override
    public boolean equals(final Object obj) {
        // Requires exactly the same runtime class rather than instanceof, so a group change never
        // equals a user change even when the values match; subclasses rely on this check before
        // they cast.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        final OprEventPropertyChange other = (OprEventPropertyChange) obj;
        return Objects.equals(m_propertyName, other.m_propertyName)
                && Objects.equals(m_previousValue, other.m_previousValue)
                && Objects.equals(m_currentValue, other.m_currentValue);
    }

    @Override
    public int hashCode() {
        // Includes the class name so that hashing agrees with the exact-class rule in equals.
        return Objects.hash(getClass().getName(), m_propertyName, m_previousValue, m_currentValue);
    }
}
