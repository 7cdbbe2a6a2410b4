package com.hp.opr.common.model.filters;

/**
 * Base class for property filters that implement the {@link ExtensibleFilter} interface.
 */
public abstract class AbstractExtensibleFilter<T> extends AbstractPropertyFilter<T> implements ExtensibleFilter
{
	private static final long serialVersionUID = 6545124520034955574L;

	/**
	 * Create an instance of the filter with a suitable (non-null!) getter
	 * 
	 * @param getter
	 *            the getter for the property being checked while filtering
	 */
	protected AbstractExtensibleFilter( PropertyGetter<T> getter )
	{
		super( getter );
	}

	/**
	 * Getter for a filter with no backing property: the value is always null, the name is empty,
	 * and every event is treated as having the property.
	 */
	public static <T> PropertyGetter<T> emptyGetter()
	{
		return new PropertyGetter<T>()
		{
			@Override
			public T getPropertyValue( Object event )
			{
				return null;
			}

			@Override
			public String getPropertyName()
			{
				return "";
			}

			@Override
			public boolean propertyExistsIn( Object event )
			{
				return true;
			}
		};
	}

	/**
	 * Like emptyGetter, but reports the given name for filters that must still expose one.
	 */
	public static <T> PropertyGetter<T> emptyGetterForProperty( final String propertyName )
	{
		return new PropertyGetter<T>()
		{
			@Override
			public T getPropertyValue( Object event )
			{
				return null;
			}

			@Override
			public String getPropertyName()
			{
				return propertyName;
			}

			@Override
			public boolean propertyExistsIn( Object event )
			{
				return true;
			}
		};
	}

}
