/*
 * Filter that reads one event property through a PropertyGetter fixed at construction; subclasses
 * call getPropertyValue to fetch the value they test.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;

public abstract class AbstractPropertyFilter<T> extends AbstractFilter
{
	private final PropertyGetter<T> m_getter;

	protected AbstractPropertyFilter( final PropertyGetter<T> getter )
	{
		m_getter = Assertions.notNull( getter, "Getter cannot be null!" );
	}

	public String getPropertyName()
	{
		return m_getter.getPropertyName();
	}

	protected T getPropertyValue( ReadOnlyEvent event )
	{
		return m_getter.getPropertyValue( event );
	}

	public PropertyGetter<T> getGetter()
	{
		return m_getter;
	}

	/**
	 * Only the getter decides equality, and the instanceof test admits any subclass, so two
	 * different filter types built on equal getters are equal unless a subclass overrides this.
	 */
	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( !( o instanceof AbstractPropertyFilter ) )
			return false;

		AbstractPropertyFilter<T> that = (AbstractPropertyFilter<T>)o;
		if ( m_getter != null ? !m_getter.equals( that.m_getter ) : that.m_getter != null )
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 0;
		result = 31 * result + ( m_getter != null ? m_getter.hashCode() : 0 );
		return result;
	}
}
