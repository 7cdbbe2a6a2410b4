/*
 * Maps strings back to ColumnType values, either by column id or by localized tooltip label, using
 * case-insensitive linear scans over ColumnType.values().
 */
package com.hp.opr.common.model.cfg;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class ColumnTypeUtils {

	private ColumnTypeUtils()
	{
	}
	
	/**
	 * A null id gives null. An id starting with "CA_" in any case, such as "ca_foo", gives CMA.
	 * Any other id gives the first type whose id matches ignoring case, or null if none matches.
	 */
	public static ColumnType getTypeById( final String id )
    {
        ColumnType result = null;
        if( id != null )
        {
        	final String upperCaseId = id.toUpperCase();
        	if( upperCaseId.startsWith( ColumnType.CA_COLUMN_ID_PREFIX ) ) {
        		result = ColumnType.CMA;
        	}
        	else {
            	for( final ColumnType type : ColumnType.values() )
            	{
                    if( type != ColumnType.CMA && id.equalsIgnoreCase( type.getColumnId() ) )
                    {
                        result = type;
                        break;
                    }
            	}            
        	}            
        }

        return result;
    }
	
	/**
	 * A blank or null label gives null, but a non-blank label that matches no tooltip in the
	 * locale gives CMA rather than null.
	 */
	public static ColumnType getTypeByTooltipLabel( final String label, final Locale locale )
    {
        ColumnType result = null;
        if( StringUtils.isNotBlank( label ) )
        {
        	for( final ColumnType type : ColumnType.values() )
        	{
        		if( type != ColumnType.CMA && label.equalsIgnoreCase( type.getTooltipLabel( locale ) ) )
                {
                    result = type;
                    break;
                }
        	}	
        	if( result == null ) {
        		result = ColumnType.CMA;
        	}
        }
        return result;
    }

}
