/*
 * Widget config that holds an ordered list of child widget configs, which can be groups
 * themselves, so a layout forms a tree whose leaves are simple widgets. getAllSimpleWidgets
 * flattens that tree, configure hands the group to the Configurable, and equals and hashCode add
 * the child list to the base fields.
 */
package com.hp.opr.common.model.dashboard.config;

import java.util.ArrayList;
import java.util.List;

public class GroupWidgetConfig extends WidgetConfig
{

	/**
	 * Holds the caller's list as given, not a copy, so later changes to that list change this
	 * group.
	 */
	private List<WidgetConfig> m_widgetConfigs;

	public GroupWidgetConfig( String id )
	{
		super( id );
		m_widgetConfigs = null;
	}

	public List<WidgetConfig> getWidgetConfigs()
	{
		return m_widgetConfigs;
	}

	public void setWidgetConfigs( List<WidgetConfig> widgetConfigs )
	{
		m_widgetConfigs = widgetConfigs;
	}

	public List<? extends WidgetConfig> getAllSimpleWidgets()
	{
		List<WidgetConfig> simpleWidgets = new ArrayList<WidgetConfig>();
		// The list starts out null, and a group without children yields an empty result. Nested groups
		// are flattened depth-first in list order, and widgets that are neither simple nor group
		// are skipped.
		if ( m_widgetConfigs == null )
			return simpleWidgets;
		for ( WidgetConfig widget : m_widgetConfigs )
		{
			if ( widget instanceof SimpleWidgetConfig )
				simpleWidgets.add( widget );
			else if ( widget instanceof GroupWidgetConfig )
				simpleWidgets.addAll( ((GroupWidgetConfig)widget).getAllSimpleWidgets() );
		}

		return simpleWidgets;
	}

	/**
	 * Always reports GROUP, whatever setType stored in the base field, which base equals and
	 * hashCode still compare.
	 */
	@Override
	public WidgetType getType()
	{
		return WidgetType.GROUP;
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
		if ( ! ( o instanceof GroupWidgetConfig ) )
			return false;
		if ( ! super.equals( o ) )
			return false;

		GroupWidgetConfig that = (GroupWidgetConfig)o;
		// List equality depends on order, and a null list does not equal an empty one.
		return m_widgetConfigs != null ? m_widgetConfigs.equals( that.m_widgetConfigs ) : that.m_widgetConfigs == null;
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + ( m_widgetConfigs != null ? m_widgetConfigs.hashCode() : 0 );
		return result;
	}
}
