package com.hp.opr.common.model.filters.ciref;

import com.hp.opr.common.model.filters.ExtensibleFilter;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.PropertyGetter;
import com.hp.opr.common.model.filters.logic.Not;
import com.hp.opr.common.model.filters.obj.IsNull;
import com.hp.opr.common.model.filters.string.StringEquals;
import com.hp.opr.common.model.filters.string.StringIsEmpty;
import com.hp.opr.common.model.filters.string.StringIsOneOf;

import java.util.Arrays;
import java.util.Collection;

/**
 * This builder class is the base to filter on different values of an ID of a CI ref
 *
 */
public class CiRefIdFilterBuilder
{
    /**
     * Applies to every filter built afterwards. It is never reset after building, so one isNot()
     * negates all later filters from this instance.
     */
    protected boolean m_isNot;
    private final PropertyGetter<String> m_getter;

    public CiRefIdFilterBuilder( final PropertyGetter<String> getter)
    {
        m_getter = getter;
        m_isNot = false;
    }

    /**
     * Returns the filter to check for equality of the id with the given value.
     *
     * @param ciRefValue The value to filter with.
     * @return The filter to check for equality.
     */
    public ExtensibleFilter equalTo( final String ciRefValue )
    {
        final ExtensibleFilter filter;
        if( !m_isNot )
        {
            filter = new StringEquals( ciRefValue, m_getter );
        }
        else
        {
            filter = new Not( new StringEquals( ciRefValue, m_getter ) );
        }
        return filter;
    }

    /**
     * Returns the filter to check whether the property is one of the given values.
     *
     * @param strings values to check for
     * @return {@link Filter} checking for objects having one of the given values in the property
     */
    public Filter oneOf( String... strings )
    {
        // A null array makes Arrays.asList throw NullPointerException.
        return oneOf( Arrays.asList( strings ) );
    }

    /**
     * Returns the filter to check whether the property is one of the given values.
     *
     * @param strings values to check for
     * @return {@link Filter} checking for objects having one of the given values in the property
     */
    public Filter oneOf( Collection<String> strings )
    {
        Filter filter = new StringIsOneOf( strings, m_getter );
        if ( m_isNot )
        {
            // Wraps the whole membership test, so a negated filter passes values that are in none
            // of the given strings.
            filter = new Not( filter );
        }
        return filter;
    }

    /**
     * Returns the filter to filter an empty id value.
     *
     * @return filter for an empty id value.
     */
    public ExtensibleFilter empty()
    {
        final ExtensibleFilter filter;
        if( !m_isNot )
        {
            filter = new StringIsEmpty( m_getter );
        }
        else
        {
            filter = new Not( new StringIsEmpty( m_getter ) );
        }
        return filter;
    }

    /**
     * Returns the filter to check for null/existence of the CI ref.
     *
     * @return the filter to check for null/existence of the CI ref
     */
    public ExtensibleFilter isNull()
    {
        // The negated form matches when an id is present; a missing CI reference also gives a null
        // id.
        if( m_isNot )
        {
            return new Not( new IsNull( m_getter ) );
        }
        else
        {
            return new IsNull( m_getter );
        }
    }

    /**
     * Convenience for own syntax.
     *
     * @return Returns current builder instance.
     */
    public CiRefIdFilterBuilder is()
    {
        return this;
    }

    /**
     * Toggles the negation of the filters built afterwards.
     *
     * @return Returns current builder instance.
     */
    public CiRefIdFilterBuilder isNot()
    {
        // This toggles rather than sets, so is().isNot().isNot() builds filters that are not
        // negated.
        m_isNot = !m_isNot;
        return this;
    }

}
