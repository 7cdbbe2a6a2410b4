/*
 * A single comparison in a Blaze filter: a property, given by name or by type, an operation name
 * passed to the parent as its name, and a value of any type. Instances come from the constructors
 * or from BlazeStatementBuilder, which fills an empty instance through the setters. description()
 * renders the statement as readable text, and equals and hashCode combine the parent's state with
 * the three property fields.
 */
package com.hp.opr.common.model.filters.blaze;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BlazeStatement extends BlazeExpression {

    private String m_propertyName;

    private String m_propertyType;

    private Object m_propertyValue;

    public BlazeStatement() {
        this(null, null, null, null, null);
    }

    public BlazeStatement(String propertyName, String expressionName, Object propertyValue, String propertyType,
            Map<String, String> meta) {
        super(expressionName, meta);
        m_propertyName = propertyName;
        m_propertyType = propertyType;
        m_propertyValue = propertyValue;
    }

    /**
     * Unlike the five-argument constructor, this one gives the parent a new empty HashMap as meta
     * instead of a caller's map.
     */
    public BlazeStatement(String propertyName, String expressionName, Object propertyValue, String propertyType) {
        super(expressionName, new HashMap<String, String>());
        m_propertyName = propertyName;
        m_propertyType = propertyType;
        m_propertyValue = propertyValue;
    }

    public String getPropertyName() {
        return m_propertyName;
    }

    public String getPropertyType() {
        return m_propertyType;
    }

    public Object getPropertyValue() {
        return m_propertyValue;
    }

    public void setPropertyName(String propertyName) {
        m_propertyName = propertyName;
    }

    public void setPropertyType(String propertyType) {
        m_propertyType = propertyType;
    }

    public void setPropertyValue(Object propertyValue) {
        m_propertyValue = propertyValue;
    }

    @Override
    public String description() {
        // Falls back to the property type when the name is null or empty, e.g. name "" with type
        // "user" makes the text start with "user".
        String propertyName = StringUtils.isEmpty(getPropertyName()) ? getPropertyType() : getPropertyName();
        // Example: name "severity", operation "equals", IGNORE_CASE "true" and value "high" give
        // "severity equals_ignore_case(high)"; a null value prints as "null".
        return propertyName + " " + getName() + ignoreCase() + "(" + getPropertyValue() + ")";
    }

    /**
     * Only the exact string "true" under IGNORE_CASE adds the suffix; "TRUE", "yes" or a missing
     * key add nothing.
     */
    private String ignoreCase() {
        return containsAttribute(MetaInformations.IGNORE_CASE)
                && "true".equals(getAttribute(MetaInformations.IGNORE_CASE)) ? "_ignore_case"
                : "";
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // BlazeStatement.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        BlazeStatement that = (BlazeStatement) o;

        if (m_propertyName != null ? !m_propertyName.equals(that.m_propertyName) : that.m_propertyName != null)
            return false;
        if (m_propertyType != null ? !m_propertyType.equals(that.m_propertyType) : that.m_propertyType != null)
            return false;
        if (m_propertyValue != null ? !m_propertyValue.equals(that.m_propertyValue) : that.m_propertyValue != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal statements hash alike; a null
        // field adds 0.
        int result = super.hashCode();
        result = 31 * result + (m_propertyName != null ? m_propertyName.hashCode() : 0);
        result = 31 * result + (m_propertyType != null ? m_propertyType.hashCode() : 0);
        result = 31 * result + (m_propertyValue != null ? m_propertyValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text ends with a newline, so several statements appended together print one per
        // line.
        return new StringBuilder().append("BlazeStatement[").append(getPropertyType()).append(":")
                .append(getPropertyName()).append(" ").append(getName()).append(" ").append(getPropertyValue())
                .append("] ").append("meta: ").append(getMeta()).append("\n").toString();
    }
}
