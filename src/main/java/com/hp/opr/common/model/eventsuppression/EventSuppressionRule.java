/*
 * Persistent per-customer rule holding a label, a description, a Boolean active flag and a
 * reference to a filter configuration. Beside these, a built Filter can be cached on the rule;
 * cloneForSerialization copies the persisted fields only.
 */
package com.hp.opr.common.model.eventsuppression;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.common.model.filters.Filter;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;

import java.util.UUID;

public class EventSuppressionRule extends PersistentCustomerObject
{

	private static final long serialVersionUID = -1249724860100443661L;

	/**
	 * Boxed, so null is a third state besides true and false, and getActive can return null.
	 */
	private Boolean m_active;

	private String m_label;

	private String m_description;

	private FilterConfigReference m_filter;

	/**
	 * Transient, so Java serialization skips it and a deserialized rule starts with null here; the
	 * clone also starts without it.
	 */
	private transient Filter m_cachedFilterInstance;

	public EventSuppressionRule()
	{
	}

	public EventSuppressionRule( UUID id )
	{
		super( id );
	}

	public EventSuppressionRule( UUID id, Integer version )
	{
		this( id );
		setVersion( version );
	}

	@Override
	public PersistentObject cloneForSerialization()
	{
		// The clone carries the id, version, label, description, active flag and filter.
		EventSuppressionRule clone = new EventSuppressionRule( getId(), getVersion() );
		clone.setLabel( m_label );
		clone.setDescription( m_description );
		clone.setActive( m_active );
		// The clone shares this filter reference object rather than a copy.
		clone.setFilter( m_filter );
		return clone;
	}

	public Boolean getActive()
	{
		return m_active;
	}

	public void setActive( Boolean active )
	{
		this.m_active = active;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription( String description )
	{
		this.m_description = description;
	}

	public FilterConfigReference getFilter()
	{
		return m_filter;
	}

	public void setFilter( FilterConfigReference filter )
	{
		this.m_filter = filter;
	}

	public String getLabel()
	{
		return m_label;
	}

	public void setLabel( String label )
	{
		this.m_label = label;
	}

	public Filter getCachedFilterInstance()
	{
		return m_cachedFilterInstance;
	}

	public void setCachedFilterInstance( Filter cachedFilterInstance )
	{
		this.m_cachedFilterInstance = cachedFilterInstance;
	}
}
