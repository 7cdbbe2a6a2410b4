package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.cmdb.api.TypeManager;
import com.hp.opr.common.model.filters.AbstractGetter;
import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;
import com.hp.opr.common.model.filters.obj.IsNull;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.util.Assertions;

/**
 * CIReference builder class base to filter on different values
 *
 */
public class CiRefFilterBuilder {

    private final PropertyGetter<ReadOnlyCIReference> m_getter;

    public CiRefFilterBuilder( final PropertyGetter<ReadOnlyCIReference> getter )
    {
        // The getter must not be null. It is shared by every filter and sub-builder created from
        // this instance.
        m_getter = Assertions.notNull( getter );
    }

    /**
     * Returns the filter to filter a ci ref object.
     *
     * @param ciRef CI ref object to filter with
     * @return {@link ExtensibleFilter} to filter a ci ref object.
     */
    public ExtensibleFilter isSameAs( final ReadOnlyCIReference ciRef )
    {
        return new CiRefIsSame( m_getter, ciRef );
    }

    /**
     * Returns the filter for the name of the type to filter with.
     *
     * @param argument Name of the type to filter with
     * @return {@link ExtensibleFilter} to filter the name of the type of a ci ref object.
     */
    public ExtensibleFilter hasType( final String argument )
    {
        // Compares only the type name, ignoring case; the type hierarchy is not consulted.
        return new TypeIsEqualTo( m_getter, argument );
    }

    /**
     * Returns the filter checking whether the type of a ci ref object is the given type or derived from it.
     *
     * @param argument Name of the type to filter with
     * @param manager Type manager used to resolve the type hierarchy
     * @return {@link Filter} to filter the type of a ci ref object.
     */
    public Filter isDerivedFrom( final String argument, final TypeManager manager)
    {
        // Both the argument and the manager must be non-null, since TypeIsDerivedFrom asserts
        // them.
        return new TypeIsDerivedFrom( m_getter, argument, manager );
    }

    /**
     * Returns the filter to check for null/existence of the property.
     *
     * @return the filter to check for null/existence of the property
     */
    public ExtensibleFilter isNull()
    {
        return new IsNull( m_getter );
    }

    /**
     * Returns the filter to check for no null/existence of the property.
     *
     * @return the filter to check for no null/existence of the property
     */
    public ExtensibleFilter isNotNull()
    {
        return new Not( new IsNull( m_getter ) );
    }

    /**
     * Returns the builder to filter on id value of this property.
     *
     * @return the builder to filter on id value of this property.
     */
    public CiRefIdFilterBuilder ciRefId()
    {
        // Wraps the CI reference getter so that id filters read the related CI's id. A missing CI
        // reference yields a null id.
        final PropertyGetter<String> getter = new AbstractGetter<String>("relatedCi")
        {
            @Override
            public String getPropertyValue(final Object source)
            {
                final ReadOnlyCIReference ciRef = m_getter.getPropertyValue(source);

                final String ciRefName;
                if (ciRef != null)
                {
                    ciRefName = ciRef.getId();
                }
                else
                {
                    ciRefName = null;
                }
                return ciRefName;
            }

            @Override
            public String getPropertyName()
            {
                // The name passed to AbstractGetter is not used here; the name comes from the
                // wrapped getter. For example, a getter named "relatedCi" yields "relatedCi.id".
                return m_getter.getPropertyName() + ".id";
            }

            @Override
            public boolean propertyExistsIn(Object source)
            {
                // Always true; a missing id is represented as a null value instead.
                return true;
            }
        };

        return new CiRefIdFilterBuilder( getter );
    }

    /**
     * Returns the builder to filter on CI type of this property.
     *
     * @return the builder to filter on CI type of this property
     */
    public CiTypeFilterBuilder type()
    {
        // The returned builder does not use this builder's getter. Its filters always read the
        // type from the event's related CI through CITypeFilter.
        return new CiTypeFilterBuilder();
    }
}
