/*
 * Describes one browser column: the column id that identifies it, its width, and its sort position
 * and direction. The column type is not read from a stored field but looked up from the id through
 * ColumnTypeUtils. Equality and hashing also depend only on the id.
 */
package com.hp.opr.common.model.cfg;

import java.util.UUID;

/**
 * definition of a column
 */
public class ColumnInformation{

    public static final int FIRST_SORT_INDEX = 0;
    public static final int EMPTY_SORT_INDEX = -1;

    /**
     * Every instance, copies included, starts with a new random UUID; only setId changes it.
     */
    private UUID m_id = UUID.randomUUID();
    private String m_columnId;
    private ColumnType m_columnType;
    private int m_width;
    
    private int m_sortColumnIndex;
    private boolean m_isSortedAscending;
    
    /**
     * Leaves width 0 and sort index 0, which equals FIRST_SORT_INDEX, not EMPTY_SORT_INDEX.
     */
    public ColumnInformation()
    {
    }

    public ColumnInformation( final ColumnInformation columnInformation )
    {
    	m_columnId = columnInformation.m_columnId;
    	m_columnType = columnInformation.m_columnType;
    	m_width = columnInformation.m_width;
    	m_isSortedAscending = columnInformation.getIsSortedAscending();
    	m_sortColumnIndex = columnInformation.getSortColumnIndex();
    }
    

    /**
     * Starts unsorted: sort index EMPTY_SORT_INDEX (-1), ascending flag false, width 0.
     */
    public ColumnInformation(final ColumnType columnType )
    {
    	m_columnId = columnType.getColumnId(); 
    	m_columnType = columnType;
    	m_isSortedAscending = false;
    	m_sortColumnIndex = EMPTY_SORT_INDEX;
    }


    public String getColumnId() {
		return m_columnId;
	}


	public void setColumnId(final String columnId) {
		m_columnId = columnId;
	}


	public int getWidth() {
		return m_width;
	}


	public void setWidth(final int width) {
		m_width = width;
	}


	/**
	 * For example, id "CA_x" yields CMA, "NODE" yields NODE, and an unknown or null id yields
	 * null.
	 */
	public ColumnType getColumnType() {
		return ColumnTypeUtils.getTypeById( m_columnId );
	}

	public UUID getId() {
		return m_id;
	}


	public void setId(final UUID id) {
		m_id = id;
	}


	public void updateColumnInformation(final ColumnType columnType, final String columnId){
    	m_columnType = columnType;
    	m_columnId = columnId;
    }

	
	/**
	 * The comparison is based on the column id!
	 */
	@Override
	public boolean equals(final Object that) {
		if( this == that ) {
			return true;
		}
		if( !(that instanceof ColumnInformation )) {
			return false;
		}
		// An object with a null id equals only itself, which matches hashCode falling back to the
		// identity hash in that case.
		if( this.m_columnId == null ) {
			return false;
		}
		return this.m_columnId.equals( ((ColumnInformation)that).getColumnId() );
	}


	@Override
	public int hashCode() {
		if( this.m_columnId != null ){
			return this.m_columnId.hashCode();
		}
		return super.hashCode();
	}


	public boolean getIsSortedAscending() {
		return m_isSortedAscending;
	}

	
	public void setIsSortedAscending( final boolean isSortedAscending ) {
		m_isSortedAscending = isSortedAscending;
	}

	
	public int getSortColumnIndex() {
		return m_sortColumnIndex;
	}

	
	public void setSortColumnIndex( final int sortColumnIndex ) {
		m_sortColumnIndex = sortColumnIndex;
	}
}
