/*
 * Immutable holder that pairs a query parameter name with a value and a STRING or DATE type tag;
 * the value is kept as a plain Object and is not checked against the tag.
 */
package com.hp.opr.common.store;

public class QueryParameter
{

    public enum ParameterType {STRING, DATE }

    private final ParameterType m_type;

    private final String m_parameterName;

    private final Object m_value;

    public QueryParameter(ParameterType type, String parameterName, Object value)
    {
        this.m_type = type;
        this.m_parameterName = parameterName;
        this.m_value = value;
    }

    public ParameterType getType()
    {
        return m_type;
    }

    public String getParameterName()
    {
        return m_parameterName;
    }

    public Object getValue()
    {
        return m_value;
    }


}
