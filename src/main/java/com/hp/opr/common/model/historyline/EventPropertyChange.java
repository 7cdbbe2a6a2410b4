package com.hp.opr.common.model.historyline;

import com.hp.opr.common.model.PersistentObject;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * Abstract base class of a property value change inside an event.
 * Subclasses hold the previous and the current value of the changed
 * property; the property names are defined by the constants below.
 */
public abstract class EventPropertyChange extends PersistentObject {
	
	private static final long serialVersionUID = -4057472563470823591L;
	
	/**
	 * Values stored as propName and written to XML as "propertyName"; changing a string changes
	 * the persisted data. The "// date" entries mark properties with Date values.
	 */
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String STATE = "state";
	public static final String CUSTOMATTRIBUTES = "customAttributes";
	public static final String SEVERITY = "severity";
	public static final String PRIORITY = "priority";
	public static final String CATEGORY = "category";
	public static final String SUBCATEGORY = "subCategory";
	public static final String TYPE = "type";
	public static final String RELATED_CI_HINT = "relatedCiHint";
	public static final String OMSERVICEID = "omServiceId";
	public static final String OMUSER = "omUser";
	public static final String ASSIGNEDUSERID = "assignedUserId";
    public static final String ASSIGNEDUSERNAME = "assignedUserName";
    public static final String ASSIGNEDGROUPID = "assignedGroupId";
    public static final String ASSIGNEDGROUPNAME = "assignedGroupName";
	public static final String CAUSE = "cause";
	public static final String TIMECREATED = "timeCreated";     // date
	public static final String TIMERECEIVED = "timeReceived";   // date
	public static final String DUPLICATECOUNT = "duplicateCount";
    public static final String ETIHINT = "etiHint";
    public static final String APPLICATION = "application";
	public static final String OBJECT = "object";
	public static final String KEY = "key";
	public static final String CLOSEKEYPATTERN = "closeKeyPattern";
	public static final String ORIGINALDATA = "originalData";
	public static final String ORIGINALID = "originalId";
    public static final String CORRELATOR = "correlatorId";
    public static final String CORRELATIONRULE = "correlationRule";
	public static final String NODEHINTS_HINT = "nodeHints.hint";
	public static final String SOURCECIHINTS_HINT = "sourceCiHints.hint";
	public static final String ANNOTATION = "annotation";
	public static final String SOLUTION = "solution";
	public static final String FWD_INFO = "forwardingInfo";
	public static final String CONTROL_TRANSFERRED_TO = "controlTransferredTo";
	
	/**
	 * Back reference to the owning line. Because it is omitted from XML, it is null after reading
	 * XML until setHistoryLine is called.
	 */
	@XStreamOmitField
    private HistoryLine m_historyLine;
	
	@XStreamAlias("propertyName")
	private String m_propName;
	
	public EventPropertyChange() {        
    }
	
    public EventPropertyChange(String propName, HistoryLine histLine) {
        super();
        m_propName = propName;
        m_historyLine = histLine;
    }
    
    public void setHistoryLine(HistoryLine historyLine) {
        this.m_historyLine = historyLine;
    }
    
    public HistoryLine getHistoryLine() {
        return m_historyLine;
    }
    
    /*
     *  Returns this instance itself instead of a clone.
     *  @see com.hp.opr.common.model.PersistentObject#cloneForSerialization()
     */
    public PersistentObject cloneForSerialization() {
        return this;
    }
    
    /**
     * Change events are always off for property changes.
     */
    public boolean enableChangeEvents() {
        return false;
    }
    
    /**
     * Returns the name of the changed property.
     * 
     * @return property name
     */
    public String getPropertyName() {
        return m_propName;
    }

    /**
     * Sets the new property name.
     * 
     * @param propertyName 
     */   
    public void setPropertyName(String propertyName) {
        m_propName = propertyName;
    }
    
    /**
     * Returns the new value.
     * 
     * @return value
     */
    public abstract Object getCurrentValue();

    /**
     * Sets the current value.
     * 
     * @param currentValue 
     */
    public abstract void setCurrentValue(Object currentValue);
    
    /**
     * Returns the previous value.
     * 
     * @return value
     */
    public abstract Object getPreviousValue();

    /**
     * Sets the previous value.
     * 
     * @param previousValue
     */ 
    public abstract void setPreviousValue(Object previousValue);
}
