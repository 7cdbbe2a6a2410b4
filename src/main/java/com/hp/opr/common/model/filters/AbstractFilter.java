/*
 * Base filter whose one-argument matches builds a new context per call, reporting wall-clock time
 * and ignoring update, then delegates to the two-argument matches that subclasses implement.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;

public abstract class AbstractFilter implements Filter
{
	private static final long serialVersionUID = 6545124520034955574L;

	@Override
	public final boolean matches( ReadOnlyEvent event )
	{
		FilterContext context = new FilterContext()
		{

			@Override
			public long getCurrentTimeMillies()
			{
				return System.currentTimeMillis();
			}

			@Override
			public void update()
			{
				// NOOP
			}
		};
		return matches( event, context );
	}

}
