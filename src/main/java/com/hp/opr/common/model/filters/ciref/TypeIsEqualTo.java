/*
 * Matches events whose CI reference, taken through the supplied getter, has a type equal to a
 * fixed name, ignoring letter case. Unlike TypeIsDerivedFrom it needs no type hierarchy, and its
 * equals and hashCode combine the superclass state with the name.
 */
package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

public class TypeIsEqualTo
    extends AbstractExtensibleFilter<ReadOnlyCIReference> {

    private static final long serialVersionUID = 6545124520034955574L;
    private final String m_argument;

    public TypeIsEqualTo( final PropertyGetter<ReadOnlyCIReference> getter, final String argument )
    {
        super( getter );
        m_argument = Assertions.notNull( argument, "argument reference cannot be null" );
    }

    @Override
    public boolean matches( final ReadOnlyEvent source, FilterContext filterContext )
    {
        boolean retVal = false;
        final ReadOnlyCIReference value = getPropertyValue( source );
        // A missing reference never matches, and a null type also fails because equalsIgnoreCase
        // returns false for null. Example: argument "Node" matches type "node".
        if ( value != null )
        {
            retVal = m_argument.equalsIgnoreCase( value.getType() );
        }
        return retVal;
    }

    public String getArgument()
    {
        return m_argument;
    }

    @Override
    public void accept( FilterExtension extension )
    {
        extension.visit( this );
    }

    @Override
    public boolean equals( final Object other )
    {
        if ( this == other )
        {
            return true;
        }
        if ( other == null || getClass() != other.getClass() )
        {
            return false;
        }
        if ( !super.equals( other ) )
        {
            return false;
        }

        final TypeIsEqualTo that = (TypeIsEqualTo) other;

        // This comparison is case-sensitive. Filters built with "Node" and "node" select the same
        // events, yet they are not equal and may hash differently.
        return m_argument.equals( that.m_argument );
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + m_argument.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        // Renders as the property name, then " is same as ", then the type name.
        return getPropertyName() + " is same as " + m_argument;
    }
}
