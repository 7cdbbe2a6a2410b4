/*
 * Holds one user's saved UI state for a context: details pane size and visibility, sound and
 * row-colouring flags, favourites, CI view filter options and the list of browser settings.
 * setBrowserSettings links each BrowserSetting back to this object, which
 * BrowserSetting.getListIndex relies on. When the active browser is changed through
 * setActiveBrowser, at most one listed browser is left flagged active.
 */
package com.hp.opr.common.model.cfg;

import com.hp.opr.common.model.PersistentObject;

import java.util.List;

public class UISettings extends PersistentObject{

    ////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////
    private static final long serialVersionUID = -5271794459949343440L;

    ////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////
    private long m_userId = 0;
    private String m_context = null;
    /**
     * Null until setBrowserSettings is called; getActiveBrowser and setActiveBrowser iterate it
     * and throw NullPointerException while it is null.
     */
    private List<BrowserSetting> m_browserSettings = null;
    private double m_detailsUIPercentage = 0.0;
    private boolean m_isEventDetailsVisible = false;
    private boolean m_soundsEnabled = false;
    /**
     * Unlike the neighbouring flags it has no explicit initialiser, but it is still false by
     * Java's default.
     */
    private boolean m_rowColoringEnabled;
    /**
     * Stored and returned as a raw byte with no range check.
     */
    private byte m_rowColoringAssignedOnly;
    private String m_filterFavorites; 
    private String m_viewFavorites; 
    /**
     * Boxed and defaulting to 0, so a setter call can also store null.
     */
    private Integer m_ciViewFilterState = 0;
    private boolean m_isCiFilteringRecursive = false;
    private String m_selectedViewName = null;
    private String m_selectedCiIds = null;

    public long getUserId()
    {
        return m_userId;
    }

    public void setUserId( final long userId )
    {
        m_userId = userId;
    }

    public String getContext()
    {
        return m_context;
    }

    public void setContext( final String context )
    {
        m_context = context;
    }

    public boolean getIsEventDetailsVisible()
    {
        return m_isEventDetailsVisible;
    }

    public void setIsEventDetailsVisible( final boolean isEventDetailsVisible )
    {
        m_isEventDetailsVisible = isEventDetailsVisible;

    }

    public Integer getCiViewFilterState()
    {
        return m_ciViewFilterState;
    }

    public void setCiViewFilterState( final Integer ciViewFilterState )
    {
        m_ciViewFilterState = ciViewFilterState;
    }

    public String getSelectedViewName()
    {
    	return m_selectedViewName;
    }

    public void setSelectedViewName( final String selectedViewName )
    {
    	m_selectedViewName = selectedViewName;
    }

    public String getSelectedCiIds()
    {
        return m_selectedCiIds;
    }

    public void setSelectedCiIds( final String selectedCiIds )
    {
    	m_selectedCiIds = selectedCiIds;
    }

    public boolean getIsCiFilteringRecursive()
    {
        return m_isCiFilteringRecursive;
    }

    public void setIsCiFilteringRecursive( final boolean isCiFilteringRecursive )
    {
    	m_isCiFilteringRecursive = isCiFilteringRecursive;
    }

    public double getDetailsUIPercentage()
    {
        return m_detailsUIPercentage;
    }

    public void setDetailsUIPercentage( final double detailsUIRatio )
    {
        m_detailsUIPercentage = detailsUIRatio;

    }

    public List<BrowserSetting> getBrowserSettings()
    {
        return m_browserSettings;
    }

    /**
     * Keeps the given list itself and points every element's uiSetting at this object; a null list
     * throws NullPointerException in the loop.
     */
    public void setBrowserSettings( final List<BrowserSetting> browserSettings )
    {
        m_browserSettings = browserSettings;
        for( final BrowserSetting bs : browserSettings ){
        	bs.setUiSetting( this );
        }
    }

    @Override
    public PersistentObject cloneForSerialization() {
        return null;
    }

	@Override
	public boolean enableChangeEvents() {
		return false;
	}
	
	/**
	 * Returns the first browser whose flag is Boolean.TRUE, skipping null and false flags; returns
	 * null when none is active or the list is empty.
	 */
	public BrowserSetting getActiveBrowser( ){
		BrowserSetting activeBrowser = null;
		
		for( final BrowserSetting s : m_browserSettings ){
			if( s.getActiveBrowser() != null && s.getActiveBrowser().equals( Boolean.TRUE ) ){
				activeBrowser = s;
				break;
			}
		}
		
		return activeBrowser;
	}

	/**
	 * Clears the flag on every listed browser before setting the given one, so after the call at
	 * most one listed browser is active. Passing null leaves all of them inactive. The argument's
	 * flag is set to true even if it is not in the list.
	 */
	public void setActiveBrowser( BrowserSetting activeBrowser ) {
		for( final BrowserSetting s : m_browserSettings ){
			s.setActiveBrowser( false );
		}
		if( activeBrowser != null ){
			activeBrowser.setActiveBrowser( true );
		}
	}
	
	public boolean getSoundsEnabled(){ return m_soundsEnabled; }
	
	public void setSoundsEnabled(boolean soundsEnabled){ m_soundsEnabled = soundsEnabled; }

	public String getFilterFavorites() {
		return m_filterFavorites;
	}

	public void setFilterFavorites(String filterFavorites) {
		m_filterFavorites = filterFavorites;
	}

	public String getViewFavorites() {
		return m_viewFavorites;
	}

	public void setViewFavorites(String viewFavorites) {
		m_viewFavorites = viewFavorites;
	}

	public boolean getRowColoringEnabled() {
		return m_rowColoringEnabled;
	}

	public void setRowColoringEnabled(boolean enabled) {
		m_rowColoringEnabled = enabled;
	}
	
	public byte getRowColoringAssignedOnly() {
		return m_rowColoringAssignedOnly;
	}

	public void setRowColoringAssignedOnly( final byte rowColoringAssignedOnly ) {
		m_rowColoringAssignedOnly = rowColoringAssignedOnly;
	}

	
}
