/*
 * Holds the mutable state of a CI reference filter: an active flag, one of the CiRefFilterType
 * comparison kinds and a string value. Unlike the CI type setting, its default value is null, and
 * strings become filter types only by exact enum name. equals and hashCode treat a null value and
 * an empty value as the same setting.
 */
package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.common.model.filters.FilterSetting;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A filter setting class to filter on a CIref
 *
 */
public class CiRefFilterSetting
    implements
        FilterSetting,
        Cloneable,
        Serializable
{
    private static final long serialVersionUID = 3850757191622196216L;

    private boolean m_active;

    private CiRefFilterType m_filterType;

    private String m_filterValue;

    /**
     * Creates a CiRefFilterSetting.
     *
     * @param active
     * @param filterType
     * @param filterValue
     */
    public CiRefFilterSetting( boolean active, CiRefFilterType filterType, String filterValue )
    {
        m_active = active;
        m_filterType = filterType;
        m_filterValue = filterValue;
    }

    /**
     * Constructor based on String.
     *
     * @param active
     * @param filterType
     * @param filterValue
     */
    public CiRefFilterSetting( boolean active, String filterType, String filterValue )
    {
        // Uses Enum.valueOf, so the string must be an exact constant name. "NOTCONTAINS" works,
        // "notContains" throws IllegalArgumentException and null throws NullPointerException.
        this( active, CiRefFilterType.valueOf( filterType ), filterValue );
    }

    public CiRefFilterSetting()
    {
        // Defaults to inactive, the type from CiRefFilterType.getDefault (EQUALS) and a null
        // value.
        this( false, CiRefFilterType.getDefault(), null );
    }

    public CiRefFilterSetting( boolean active )
    {
        this( active, CiRefFilterType.getDefault(), null );
    }

    public CiRefFilterSetting( CiRefFilterSetting filterSetting )
    {
        // Copies all three fields; since they are a primitive, an enum constant and an immutable
        // String, nothing mutable is shared.
        this( filterSetting.isActive(), filterSetting.getFilterType(), filterSetting.getFilterValue() );
    }

    public CiRefFilterType[] getPossibleFilterTypes()
    {
        return CiRefFilterType.values();
    }

    @Override
    public boolean isActive()
    {
        return m_active;
    }

    public void setActive( boolean active )
    {
        m_active = active;
    }

    public CiRefFilterType getFilterType()
    {
        return m_filterType;
    }

    public void setFilterType( CiRefFilterType filterType )
    {
        m_filterType = filterType;
    }

    public String getFilterValue()
    {
        return m_filterValue;
    }

    public void setFilterValue( String value )
    {
        m_filterValue = value;
    }

    @Override
    public void describeTo( StringBuffer messageBuffer )
    {
        // Appends a space, the enum name and the quoted value. A null value prints as the text
        // null between the quotes.
        messageBuffer.append( ' ' ).append( getFilterType() ).append( " \"" ).append( getFilterValue() )
            .append( '"' );
    }

    @Override
    public String toString()
    {
        final ToStringBuilder builder = new ToStringBuilder( this );
        builder.append( isActive() );
        builder.append( getFilterType() );
        builder.append( getFilterValue() );
        return builder.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null value adds 0, and the empty string's hashCode is also 0. Settings that equals
        // treats as the same, with a null value versus an empty one, therefore still hash alike.
        result = prime * result + (m_active ? 1231 : 1237);
        result = prime * result + ((m_filterType == null) ? 0 : m_filterType.hashCode());
        result = prime * result + ((m_filterValue == null) ? 0 : m_filterValue.hashCode());
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if( this == obj ) {
            return true;
        }
        if( obj == null ) {
            return false;
        }
        if( getClass() != obj.getClass() ) {
            return false;
        }
        final CiRefFilterSetting other = (CiRefFilterSetting) obj;
        if( m_active != other.m_active ) {
            return false;
        }
        if( m_filterType == null ) {
            if( other.m_filterType != null ) {
                return false;
            }
        }
        else if( !m_filterType.equals( other.m_filterType ) ) {
            return false;
        }

        // Null and empty values are interchangeable, so a setting with value null equals one with
        // value "" when the other two fields match. Any non-empty value needs an exact,
        // case-sensitive match.
        if( StringUtils.isEmpty( m_filterValue ) ) {
            if ( StringUtils.isNotEmpty( other.m_filterValue )) {
                return false;
            }
        }
        else if( !m_filterValue.equals( other.m_filterValue ) ) {
            return false;
        }

        return true;
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        // A shallow copy suffices because all fields are primitives, enum constants or immutable
        // Strings.
        return super.clone();
    }

}
