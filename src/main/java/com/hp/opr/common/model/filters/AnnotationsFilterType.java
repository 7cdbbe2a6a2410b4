/*
 * Maps each ExtendedBooleanFilterType to the annotation states it admits and back, so a list of
 * states can be held as a single value.
 */
package com.hp.opr.common.model.filters;

import java.util.Arrays;
import java.util.List;

/**
 * Annotations filter is actually a {@link ExtendedBooleanFilterType} filter and this enum along with the associated static
 * methods provides utility functions to move between those two forms.
 */
public enum AnnotationsFilterType
{
	WITH_ANNOTATIONS, WITHOUT_ANNOTATIONS;

	public static AnnotationsFilterType[] toArray( ExtendedBooleanFilterType ft )
	{
		AnnotationsFilterType[] ret;
		// YES and NO give one state and NOTFILTERED gives both; any other value gives an empty
		// array, and a null ft throws NullPointerException at the switch.
		switch ( ft )
		{
			case YES:
				ret = new AnnotationsFilterType[]{ WITH_ANNOTATIONS };
				break;
			case NO:
				ret = new AnnotationsFilterType[]{ WITHOUT_ANNOTATIONS };
				break;
			case NOTFILTERED:
				ret = new AnnotationsFilterType[]{ WITH_ANNOTATIONS, WITHOUT_ANNOTATIONS };
				break;
			default:
				ret = new AnnotationsFilterType[0];
		}
		return ret;
	}

	public static List<AnnotationsFilterType> toList( ExtendedBooleanFilterType ft )
	{
		// Arrays.asList yields a fixed-size list, so add or remove on the result throws
		// UnsupportedOperationException.
		return Arrays.asList( toArray( ft ) );
	}

	public static ExtendedBooleanFilterType toExtendedBoolean( List<AnnotationsFilterType> afts )
	{
		if ( afts.isEmpty() )
		{
			throw new IllegalArgumentException( "An empty list cannot be converted to ExtendedBoolean." );
		}

		ExtendedBooleanFilterType ret;

		// Order and duplicates do not matter, and a list without WITH_ANNOTATIONS maps to NO, e.g.
		// [WITHOUT_ANNOTATIONS] gives NO.
		if ( afts.contains( WITH_ANNOTATIONS ) && afts.contains( WITHOUT_ANNOTATIONS ) )
		{
			ret = ExtendedBooleanFilterType.NOTFILTERED;
		}
		else if ( afts.contains( WITH_ANNOTATIONS ) )
		{
			ret = ExtendedBooleanFilterType.YES;
		}
		else
		{
			ret = ExtendedBooleanFilterType.NO;
		}

		return ret;
	}
}
