/*
 * Leaf widget config naming a filter, by name and by UUID, and a view; group configs collect these
 * as their leaves. It takes its type from the base field, hands itself to the Configurable's
 * apply, and prints itself through DashboardConfigUtil.
 */
package com.hp.opr.common.model.dashboard.config;

import java.util.UUID;

public class SimpleWidgetConfig extends WidgetConfig
{
	private String m_filterName;
	private UUID m_filterId;
	private String m_viewName;

	public SimpleWidgetConfig( String id )
	{
		super( id );
		m_filterName = null;
		m_filterId = null;
		m_viewName = null;
	}

	public String getFilterName()
	{
		return m_filterName;
	}

	public void setFilterName( String filterName )
	{
		m_filterName = filterName;
	}

	public String getViewName()
	{
		return m_viewName;
	}

	public void setViewName( String viewName )
	{
		m_viewName = viewName;
	}

	public void setFilterId( UUID id )
	{
		m_filterId = id;
	}

	public UUID getFilterId()
	{
		return m_filterId;
	}

	@Override
	public void configure( Configurable configurable )
	{
		configurable.apply( this );
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer( 256 );
		DashboardConfigUtil.printTo( this, buffer );
		return buffer.toString();
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( !( o instanceof SimpleWidgetConfig ) )
			return false;
		if ( !super.equals( o ) )
			return false;

		SimpleWidgetConfig that = (SimpleWidgetConfig)o;
		// A null name and an empty name count as equal on either side, e.g. null against "" gives
		// true, and the filter id takes no part, so configs that differ only in filter id are
		// equal.
		if ( m_filterName != null ? !m_filterName.equals( that.m_filterName == null ? "" : that.m_filterName ) : that.m_filterName != null && !that.m_filterName.equals( "" ) )
			return false;
		if ( m_viewName != null ? !m_viewName.equals( that.m_viewName == null ? "" : that.m_viewName ) : that.m_viewName != null && !that.m_viewName.equals( "" ) )
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// "".hashCode() is 0, the same as the null case, so the null and "" equivalence in equals
		// gives matching hash codes.
		int result = super.hashCode();
		result = 31 * result + ( m_filterName != null ? m_filterName.hashCode() : 0 );
		result = 31 * result + ( m_viewName != null ? m_viewName.hashCode() : 0 );
		return result;
	}

}
