/*
 * Matches events whose CI reference, taken through the supplied getter, has a type that the
 * TypeManager reports as the given type or one derived from it. Equality and hashing cover only
 * the superclass state and the type name, and leave the type manager out.
 */
package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.AbstractExtensibleFilter;
import com.hp.opr.common.model.filters.FilterContext;
import com.hp.opr.common.model.filters.FilterExtension;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

public class TypeIsDerivedFrom
    extends AbstractExtensibleFilter<ReadOnlyCIReference> {

    private static final long serialVersionUID = 6545124520034955574L;
    private final String m_argument;
    private final TypeManager m_typeManager;

    /**
     * Both the argument and the manager go through Assertions.notNull. matches, equals and
     * hashCode then dereference them without further checks.
     */
    public TypeIsDerivedFrom(final PropertyGetter<ReadOnlyCIReference> getter, final String argument, TypeManager typeManager)
    {
        super(getter);
        m_argument = Assertions.notNull( argument, "argument cannot be null" );
        m_typeManager = Assertions.notNull( typeManager, "typeManager cannot be null");
    }

    @Override
    public boolean matches(final ReadOnlyEvent source, FilterContext filterContext)
    {
        boolean retVal = false;
        final ReadOnlyCIReference value = getPropertyValue( source );
        // An event without a CI reference never matches, and the type manager is not consulted for
        // it. The reference's type is passed on unchecked, so a null type is left to
        // isOfTypeOrDerived.
        if (value != null) {
            final String type = value.getType(); 
            retVal = m_typeManager.isOfTypeOrDerived(type, m_argument);
        }
        return retVal;
    }

    public String getArgument()
    {
        return m_argument;
    }

    @Override
    public void accept(FilterExtension extension)
    {
        extension.visit(this);
    }

    @Override
    public boolean equals( final Object other )
    {
        if ( this == other )
        {
            return true;
        }
        // Classes are compared exactly, so a subclass never equals this filter.
        if ( other == null || getClass() != other.getClass() )
        {
            return false;
        }
        if ( !super.equals( other ) )
        {
            return false;
        }

        final TypeIsDerivedFrom that = (TypeIsDerivedFrom) other;

        // Two filters with the same superclass state and type name are equal even when they hold
        // different TypeManager instances.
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
        return getPropertyName() + " is derived from " + m_argument;
    }
}
