/*
 * Abstract base for dashboard widget configs, holding an id plus the label, icon URL, position,
 * size, type and properties shared by simple and group widgets. Subclasses call the protected
 * constructor and build their own equals and hashCode on top of this class's.
 */
package com.hp.opr.common.model.dashboard.config;

import java.util.Properties;
import java.util.UUID;

public abstract class WidgetConfig implements DashboardConfig
{
	private String m_id;
	private String m_label;
	private String m_iconUrl;
	private int m_xpos;
	private int m_ypos;
	private int m_width;
	private int m_height;
	private WidgetType m_type;
	private Properties m_properties;

	/**
	 * A null id is replaced by a random UUID string, so every instance built here has an id.
	 */
	protected WidgetConfig( String id )
	{
		this.m_id = id == null ? UUID.randomUUID().toString() : id;
		m_label = null;
		m_iconUrl = null;
		m_xpos = 0;
		m_ypos = 0;
		m_width = 0;
		m_height = 0;
		m_type = null;
		m_properties = null;
	}

	protected WidgetConfig()
	{
		this( null );
	}

	/**
	 * Also fills in a random UUID when the field is null, though the constructor has already set
	 * one.
	 */
	@Override
	public String getId()
	{
		if ( m_id == null )
			m_id = UUID.randomUUID().toString();
		return m_id;
	}

	public String getLabel()
	{
		return m_label;
	}

	public void setLabel( String label )
	{
		this.m_label = label;
	}

	public String getIconUrl()
	{
		return m_iconUrl;
	}

	public void setIconUrl( String iconUrl )
	{
		this.m_iconUrl = iconUrl;
	}

	public int getXPos()
	{
		return m_xpos;
	}

	public void setXPos( int xpos )
	{
		this.m_xpos = xpos;
	}

	public int getYPos()
	{
		return m_ypos;
	}

	public void setYPos( int ypos )
	{
		this.m_ypos = ypos;
	}

	public int getWidth()
	{
		return m_width;
	}

	public void setWidth( int width )
	{
		this.m_width = width;
	}

	public int getHeight()
	{
		return m_height;
	}

	public void setHeight( int height )
	{
		this.m_height = height;
	}

	public WidgetType getType()
	{
		return m_type;
	}

	public void setType( WidgetType type )
	{
		this.m_type = type;
	}

	public Properties getProperties()
	{
		return m_properties;
	}

	public void setProperties( Properties properties )
	{
		this.m_properties = properties;
	}

	/**
	 * The id is not compared, so two configs with the same content but different ids are equal;
	 * the instanceof test on the base class lets subclass equals call this after their own type
	 * check.
	 */
	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( ! ( o instanceof WidgetConfig ) )
			return false;

		WidgetConfig that = (WidgetConfig)o;
		if ( m_label != null ? !m_label.equals( that.m_label ) : that.m_label != null )
			return false;
		// The icon URL treats null and empty string alike, unlike the label, where null and ""
		// differ.
		if ( m_iconUrl != null ? !m_iconUrl.equals( that.m_iconUrl == null ? "" : that.m_iconUrl ) : that.m_iconUrl != null && !that.m_iconUrl.equals( "" ) )
			return false;
		if ( m_height != that.m_height )
			return false;
		if ( m_width != that.m_width )
			return false;
		if ( m_xpos != that.m_xpos )
			return false;
		if ( m_ypos != that.m_ypos )
			return false;
		if ( m_type != that.m_type )
			return false;
		if ( m_properties != null ? !m_properties.equals( that.m_properties ) : that.m_properties != null )
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 0;
		// Leaves the id out, matching equals; "".hashCode() is 0, like the null case, so the icon
		// URL rule keeps hashes consistent.
		result = 31 * result + ( m_label != null ? m_label.hashCode() : 0 );
		result = 31 * result + ( m_iconUrl != null ? m_iconUrl.hashCode() : 0 );
		result = 31 * result + m_xpos;
		result = 31 * result + m_ypos;
		result = 31 * result + m_width;
		result = 31 * result + m_height;
		result = 31 * result + ( m_type != null ? m_type.hashCode() : 0 );
		result = 31 * result + ( m_properties != null ? m_properties.hashCode() : 0 );
		return result;
	}
}
