/*
 * Holds one browser's saved layout: its position, name, applied filter name, active flag and the
 * columns it shows, plus a back-reference to the UISettings that owns it.
 * UISettings.setBrowserSettings fills that back-reference, and getListIndex then reads the
 * browser's position from the owner's list, so the owner must be attached before that call. The
 * copy constructor keeps the persistent id and the owner but builds a new column list.
 */
package com.hp.opr.common.model.cfg;

import com.hp.opr.common.model.PersistentObject;

import java.util.ArrayList;
import java.util.List;

public class BrowserSetting extends PersistentObject {

    ////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////
    private static final long serialVersionUID = -2131865072413951402L;

    ////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////
    
    // The zero base index of the browser.
    private int m_index;

    // The name of the browser.
    private String m_name;

    // The name of the applied filter.
    private String m_appliedFilterName;
    
	// The currently visible columns.
    private List<ColumnInformation> m_visibleColumns;
    
    /**
     * Boxed so it can be null; UISettings.getActiveBrowser treats null the same as false.
     */
    private Boolean m_isActive;
    
    // The UI setting this browser is part of
    private UISettings m_uiSetting;
    
    public BrowserSetting(){
    }
    

    /**
     * Each ColumnInformation is copied through its copy constructor, so editing the copy's columns
     * leaves the source untouched. Each copied column gets a fresh UUID because that constructor
     * does not carry m_id over. A null column list stays null.
     */
    public BrowserSetting(final BrowserSetting setting) {
        super( setting.getId() );
        m_index = setting.getIndex();
        m_name = setting.getName();
        m_appliedFilterName = setting.getAppliedFilterName();
        m_isActive = setting.getActiveBrowser();
        m_uiSetting = setting.getUiSetting();
        
        if( setting.getVisibleColumns() != null ) {
        	m_visibleColumns = new ArrayList< ColumnInformation >();
        	for( final ColumnInformation ci : setting.getVisibleColumns() ) {
        		m_visibleColumns.add( new ColumnInformation( ci ) );
        	}
        }
    }
    ////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////
    public int getIndex(){
    	return m_index;
    }
    
    public void setIndex( int index ){
    	m_index = index;
    }
    
    public String getName(){
    	return m_name;
    }
    
    public void setName(final String name){
    	m_name = name;
    }

    public String getAppliedFilterName() {
		return m_appliedFilterName;
	}

	public void setAppliedFilterName(String appliedFilter) {
		m_appliedFilterName = appliedFilter;
	}


	public List<ColumnInformation> getVisibleColumns() {
		return m_visibleColumns;
	}


	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setVisibleColumns(List<ColumnInformation> visibleColumns) {
		m_visibleColumns = visibleColumns;
	}


	@Override
	public PersistentObject cloneForSerialization() {
		return null;
	}


	@Override
	public boolean enableChangeEvents() {
		return false;
	}


	public void setActiveBrowser(Boolean isActive){
		m_isActive = isActive;
	}
	
	public Boolean getActiveBrowser(){
		return m_isActive;
	}
	
	/**
	 * Needs getUiSetting() and its browser list to be non-null, or a NullPointerException is
	 * thrown; returns -1 when this object is not in that list.
	 */
	public Integer getListIndex(){
		return getUiSetting().getBrowserSettings().indexOf( this );
	}

	// The list index is derived from the owning UI settings, so setting it has no effect.
	public void setListIndex(Integer value){
	}


	public UISettings getUiSetting() {
		return m_uiSetting;
	}


	public void setUiSetting(UISettings value) {
		m_uiSetting = value;
	}

}
