package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

/**
 * Filter base class which filters the equality of CI references by comparing the provided one with the one from the
 * model objects' referred to. So in this case the filters accepts all model objects referring to the same CI as the
 * given one.
 *
 */
public class CiRefIsSame
    extends AbstractExtensibleFilter<ReadOnlyCIReference>
{
    private static final long serialVersionUID = 6545124520034955574L;

    private final ReadOnlyCIReference m_argument;

    public CiRefIsSame( final PropertyGetter<ReadOnlyCIReference> getter, final ReadOnlyCIReference argument )
    {
        super( getter );
        // The argument must be non-null. Its id must also be non-null, because matches and equals
        // call getId().equals on it.
        m_argument = Assertions.notNull( argument, "ci reference cannot be null" );
    }

    @Override
    public boolean matches( final ReadOnlyEvent event, final FilterContext context )
    {
        // only the identity (id) is relevant:
        final ReadOnlyCIReference value = getPropertyValue( event );
        // Only ids are compared. An event without a CI reference compares against null and so
        // never matches.
        return m_argument.getId().equals( value == null ? null : value.getId() );
    }

    public ReadOnlyCIReference getArgument()
    {
        return m_argument;
    }

    @Override
    public void accept( final FilterExtension extension )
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
        // Uses instanceof, so subclass instances can compare equal. Equality rests only on the
        // argument's id and the state checked by super.equals.
        if ( !( other instanceof CiRefIsSame ) )
        {
            return false;
        }
        if ( !super.equals( other ) )
        {
            return false;
        }

        final CiRefIsSame that = (CiRefIsSame) other;

        return m_argument.getId().equals( that.m_argument.getId() );
    }

    @Override
    public int hashCode()
    {
        int result = super.hashCode();
        result = 31 * result + m_argument.getId().hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return getPropertyName() + " is same as " + m_argument;
    }
}
