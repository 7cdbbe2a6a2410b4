/*
 * Holds the mutable state of a CI type filter: whether it is active, whether it compares by
 * equality or by derivation, and the type name to compare with. CITypeFilter reads the filter type
 * and value each time it matches, so the setters here change the behaviour of any filter holding
 * this object. Equality and hashing cover all three fields, and describeTo and toString render
 * them for messages.
 */
package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.common.model.filters.FilterSetting;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * A filter setting class to filter on a CI type
 *
 */
public class CITypeFilterSetting
    implements
        FilterSetting,
        Cloneable,
        Serializable
{
    private static final long serialVersionUID = 7130118918773269778L;

    private boolean m_active;

    private CITypeFilterType m_filterType;

    private String m_filterValue;

    /**
     * Creates a CITypeFilterSetting.
     *
     * @param active
     * @param filterType
     * @param filterValue
     */
    public CITypeFilterSetting( boolean active, CITypeFilterType filterType, String filterValue )
    {
        m_active = active;
        m_filterType = filterType;
        m_filterValue = filterValue;
    }

    /**
     * The default is inactive, EQUALS and an empty type name.
     */
    public CITypeFilterSetting()
    {
        this( false, CITypeFilterType.EQUALS, "" );
    }

    /**
     * Constructor based on String.
     *
     * @param active
     * @param filterType
     * @param filterValue
     */
    public CITypeFilterSetting( boolean active, String filterType, String filterValue )
    {
        // Only "equals" and "isderived" are accepted, in any letter case, so "IsDerived" maps to
        // IS_DERIVED but "IS_DERIVED" with its underscore is rejected with
        // IllegalArgumentException. A null string fails with NullPointerException on the
        // equalsIgnoreCase call.
        this( active, CITypeFilterType.stringToCITypeFilterType( filterType ), filterValue );
    }

    public CITypeFilterSetting( CITypeFilterSetting filterSetting )
    {
        // Copies the field values. The enum and the String are immutable, so the copy shares
        // nothing that can change.
        this( filterSetting.isActive(), filterSetting.getFilterType(), filterSetting.getFilterValue() );
    }

    public CITypeFilterType[] getPossibleFilterTypes()
    {
        return CITypeFilterType.values();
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

    public CITypeFilterType getFilterType()
    {
        return m_filterType;
    }

    public void setFilterType( CITypeFilterType filterType )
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
        // Appends a space, the enum name and the quoted value, giving for example a space followed
        // by IS_DERIVED "node".
        messageBuffer.append( ' ' ).append( getFilterType() ).append( " \"" ).append( getFilterValue() )
            .append( '"' );
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. Null fields
        // contribute 0, which keeps the hash consistent with equals.
        result = prime * result + ( m_active ? 1231 : 1237 );
        result = prime * result + ( ( m_filterType == null ) ? 0 : m_filterType.hashCode() );
        result = prime * result + ( ( m_filterValue == null ) ? 0 : m_filterValue.hashCode() );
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
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain setting.
        if( getClass() != obj.getClass() ) {
            return false;
        }
        final CITypeFilterSetting other = (CITypeFilterSetting) obj;
        if( m_active != other.m_active ) {
            return false;
        }
        if( m_filterType == null )
        {
            if( other.m_filterType != null) {
                return false;
            }
        }
        else if( !m_filterType.equals( other.m_filterType ) )
            return false;
        if( m_filterValue == null )
        {
            if( other.m_filterValue != null ) {
                return false;
            }
        }
        else if( !m_filterValue.equals( other.m_filterValue ) ) {
            return false;
        }
        return true;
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
    public Object clone()
        throws CloneNotSupportedException
    {
        // A shallow field copy is enough because every field is a primitive, an enum constant or
        // an immutable String.
        return super.clone();
    }

}
