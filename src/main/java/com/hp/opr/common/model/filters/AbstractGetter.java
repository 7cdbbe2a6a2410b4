/*
 * Base property getter storing only a property name and reporting the property as present in every
 * event; equality and hash use just that name, so different subclasses with the same name are
 * equal.
 */
package com.hp.opr.common.model.filters;

public abstract class AbstractGetter<T> implements PropertyGetter<T>
{
	private final String m_propertyName;

	protected AbstractGetter( String propertyName )
	{
		m_propertyName = propertyName;
	}

	@Override
	public String getPropertyName()
	{
		return m_propertyName;
	}

	@Override
	public boolean propertyExistsIn( Object event )
	{
		return true;
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		if ( !( o instanceof AbstractGetter ) )
			return false;

		AbstractGetter<T> that = (AbstractGetter<T>)o;
		if ( !m_propertyName.equals( that.m_propertyName ) )
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		return m_propertyName.hashCode();
	}
}
