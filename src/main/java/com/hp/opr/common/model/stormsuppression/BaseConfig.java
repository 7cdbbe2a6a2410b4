/*
 * Holds one storm-suppression configuration whose id is fixed: the upper and lower thresholds, the
 * time interval, settings for the start and end notification events, their Cas maps and an ordered
 * list of ExceptionSpecifier entries. checkId ensures that every instance carries the same id, so
 * copies and clones all refer to one persistent object. revertTo overwrites every configuration
 * field from another config and is also used by the copy constructor, while cloneForSerialization
 * keeps only the id and version. addException and setExceptions link each exception back to this
 * config, and event titles are built from localized bundle messages, with placeholders filling in
 * any missing values.
 */
package com.hp.opr.common.model.stormsuppression;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BaseConfig extends PersistentCustomerObject
{
	/**
	 * Shared id of every BaseConfig; the no-argument and copy constructors pass it to the
	 * superclass, and checkId rejects any other id.
	 */
	private static UUID s_instanceID = UUID.fromString("12345678-1234-1234-1234-123456789abc");
	private static final long serialVersionUID = -2160470607703217739L;

	/**
	 * The default value of number of events that causes start event to be created.
	 */
    public static final Integer DEFAULT_UPPER_THRESHOLD = 1000;
    public static final Integer DEFAULT_LOWER_THRESHOLD = 100;
    public static final Integer DEFAULT_TIME_INTERVAL_SECONDS = 300;
    public static final Severity DEFAULT_START_EVENT_SEVERITY = Severity.CRITICAL;
    public static final Severity DEFAULT_END_EVENT_SEVERITY = Severity.NORMAL;
    public static final String DEFAULT_NOTIFICATION_EVENT_CATEGORY = "Internal";
    public static final String DEFAULT_NOTIFICATION_EVENT_SUBCATEGORY = "Event Storm Suppression";
    
    /**
     * These are returned by getStartEventEtiHint and getEndEventEtiHint whatever the instance
     * state, so the hints cannot be set per instance.
     */
    public static final String DEFAULT_START_EVENT_ETI_HINT = "EventStorm:On";
    public static final String DEFAULT_END_EVENT_ETI_HINT = "EventStorm:Off";
    

	/**
	 * Placeholder for use in event titles so that we do not output nulls where there is no value
	 */
    protected static final String EVENT_SOURCE_PLACEHOLDER   = "<event source>";
    protected static final String EVENT_COUNT_PLACEHOLDER    = "<event count>";
    protected static final String TIME_INTERVAL_PLACEHOLDER  = "<time interval>";
    
    

    /**
     * Every field starts null, because no constructor applies the DEFAULT_ constants; an instance
     * has values only after setters or revertTo fill them.
     */
    private Boolean m_isEnabled;
    private Integer m_upperThreshold;
    private Integer m_lowerThreshold;
    private Integer m_timeIntervalSeconds;
    private Severity m_startEventSeverity;
    private String m_startEventCategory;
    private String m_startEventSubCategory;
    private Boolean m_startEventClosesEndEvent;
    private Map<CaseInsensitiveString, String> m_startEventCas;
    private Severity m_endEventSeverity;
    private String m_endEventCategory;
    private String m_endEventSubCategory;
    private Boolean m_logOnlyEndEvent;
    private Map<CaseInsensitiveString, String> m_endEventCas;
    
    /**
     * List position and each entry's apply order are kept in step only by addException;
     * setExceptions and revertTo keep whatever orders the entries already carry.
     */
    private List<ExceptionSpecifier> m_exceptions;
    
    
    public BaseConfig() 
    {
        super(s_instanceID);
	}
    
    
    public BaseConfig(UUID sampleId) 
    {
        // checkId runs while the super argument is evaluated, so a wrong id fails before any state
        // is built; null also fails, since equals(null) is false and an IllegalArgumentException
        // is thrown.
        super(checkId(sampleId));
	}
    
    private static UUID checkId(UUID id)
	{
    	if (!s_instanceID.equals(id))
    	{
    		throw new IllegalArgumentException("BaseConfig ID must be " + s_instanceID.toString());
    	}
		return id;
	}
	
    public BaseConfig(BaseConfig config)
    {
        super(s_instanceID);
        // The version is set separately because revertTo transfers only configuration fields, not
        // the version.
        setVersion(config.getVersion());
        revertTo(config);
       
    }
    
    
	/**
	 * Declared final because the copy constructor calls it, and an override in a subclass would
	 * otherwise run against a partly built object.
	 */
	public final void revertTo(BaseConfig config)
    {
    	// Scalar fields and severities are assigned directly; the maps and the exception list
    	// below are rebuilt, so later edits to one config's collections do not reach the other's.
    	m_isEnabled = config.getEnabled();
    	m_upperThreshold = config.getUpperThreshold();
    	m_lowerThreshold = config.getLowerThreshold();
    	m_timeIntervalSeconds = config.getTimeIntervalSeconds();
    	m_startEventClosesEndEvent = config.getStartEventClosesEndEvent();
    	
    	m_startEventSeverity = config.getStartEventSeverity();
    	m_startEventCategory = config.getStartEventCategory();
    	m_startEventSubCategory = config.getStartEventSubCategory();

    	m_endEventSeverity = config.getEndEventSeverity();
    	m_endEventCategory = config.getEndEventCategory();
    	m_endEventSubCategory = config.getEndEventSubCategory();

    	m_logOnlyEndEvent = config.getLogOnlyEndEvent();
    	
    	// A null or empty source map still yields a new empty map, so after revertTo neither Cas
    	// field is null.
    	m_startEventCas = new HashMap<CaseInsensitiveString, String>();
		Map<CaseInsensitiveString, String> origStormStartEventCas = config.getStartEventCas();
		if (origStormStartEventCas != null && !origStormStartEventCas.isEmpty())
		{
			 for (Map.Entry<CaseInsensitiveString, String> entry : origStormStartEventCas.entrySet())
			 {
				 m_startEventCas.put(entry.getKey(), entry.getValue());
			 }
		}
		
    	m_endEventCas = new HashMap<CaseInsensitiveString, String>();
		Map<CaseInsensitiveString, String> origStormEndEventCas = config.getEndEventCas();
		if (origStormEndEventCas != null && !origStormEndEventCas.isEmpty())
		{
			 for (Map.Entry<CaseInsensitiveString, String> entry : origStormEndEventCas.entrySet())
			 {
				 m_endEventCas.put(entry.getKey(), entry.getValue());
			 }
		}
		
		// Each exception is rebuilt by the ExceptionSpecifier copy constructor, which clones the
		// condition and keeps the id, mode and apply order; a source entry with a null condition
		// throws there.
		m_exceptions = new ArrayList<ExceptionSpecifier>();
		Collection<ExceptionSpecifier> origExceptions = config.getExceptions();
		if (origExceptions != null && !origExceptions.isEmpty())
		{
			for (ExceptionSpecifier exception : origExceptions)
			{
				m_exceptions.add(new ExceptionSpecifier(exception, true));
			}
		}
    }
   
    
    /**
	 * Generate an end event title
	 * @param eventSource
	 * @param eventCount
	 * @param timeInterval
	 */
	static public String getEndEventTitle(String eventSource, String eventCount, String timeInterval)
	{
    	// resolveEventTitle replaces null arguments with placeholders, so callers may pass only
    	// the values they have.
    	return resolveEventTitle(false, eventSource, eventCount, timeInterval);
	}
    
	/**
	 * Generate a start event title
	 * @param eventSource
	 * @param eventCount
	 * @param timeInterval
	 */
	static public String getStartEventTitle(String eventSource, String eventCount, String timeInterval)
	{
    	return resolveEventTitle(true, eventSource, eventCount, timeInterval);
	}     

	/**
	 * Create a copy for serialization that holds only the id and version
	 * @return BaseConfig
	 */
	@Override
	public BaseConfig cloneForSerialization()
	{
		// The result has the shared id and this version, with every configuration field, map and
		// exception list left null.
		BaseConfig result = new BaseConfig();
		result.setVersion(this.getVersion());
		return result;
	}
	
     
	public Boolean getEnabled() 
	{
		return m_isEnabled;
	}
	public void setEnabled(Boolean isEnabled) 
	{
		this.m_isEnabled = isEnabled;
	}
	
	public Integer getUpperThreshold()
	{
		return m_upperThreshold;
	}
	public void setUpperThreshold(Integer upperThreshold)
	{
		this.m_upperThreshold = upperThreshold;
	}
	public Integer getLowerThreshold()
	{
		return m_lowerThreshold;
	}
	
	public void setLowerThreshold(Integer lowerThreshold)
	{
		this.m_lowerThreshold = lowerThreshold;
	}
    public Integer getTimeIntervalSeconds()
	{
		return m_timeIntervalSeconds;
	}
	public void setTimeIntervalSeconds(Integer timeInterval)
	{
		this.m_timeIntervalSeconds = timeInterval;
	}
	public Boolean getStartEventClosesEndEvent()
	{
		return m_startEventClosesEndEvent;
	}
	public void setStartEventClosesEndEvent(Boolean closesEndEvent)
	{
		this.m_startEventClosesEndEvent = closesEndEvent;
	}

	public Boolean getLogOnlyEndEvent()
	{
		return m_logOnlyEndEvent;
	}
	public void setLogOnlyEndEvent(Boolean logOnly)
	{
		this.m_logOnlyEndEvent = logOnly;
	}

	
	
	/**
	 * Returns the live list, so changes made by a caller alter this config; the list is null until
	 * it is set, added to, or filled by revertTo.
	 */
	public List<ExceptionSpecifier> getExceptions()
	{
		return m_exceptions;
	}
	
	public void addException(ExceptionSpecifier exception)
	{
		// The list is created on first use, so adding works on a fresh instance.
		if (m_exceptions == null)
		{
			m_exceptions = new ArrayList<ExceptionSpecifier>();
		}
		exception.setBaseConfig(this);
		// The apply order is the list size before adding, so entries added to an empty list get 0,
		// 1 and 2 in turn.
		exception.setApplyOrder(m_exceptions.size());
		m_exceptions.add(exception);
	}
	
	public void setExceptions(List<ExceptionSpecifier> exceptions)
	{
		// Keeps the given list itself, not a copy, and points each entry back to this config
		// without renumbering apply orders; passing null clears the list.
		m_exceptions = exceptions;
		if (m_exceptions != null)
		{
			for (ExceptionSpecifier es : m_exceptions)
			{
				es.setBaseConfig(this);
			}
		}
	}
	
	
	public Map<CaseInsensitiveString, String>  getStartEventCas() 
	{  
		return m_startEventCas;  
	}

	public void setStartEventCas(Map<CaseInsensitiveString, String> cas)
	{
		this.m_startEventCas = cas;
	}

	
	
	public String getStartEventCategory() {
		return m_startEventCategory;
	}

	public void setStartEventCategory(String startEventCategory) {
		this.m_startEventCategory = startEventCategory;
	}

	public Severity getStartEventSeverity()
	{
		return m_startEventSeverity;
	}
	public void setStartEventSeverity(Severity startEventSeverity)
	{
		this.m_startEventSeverity = startEventSeverity;
	}
	
	public Map<CaseInsensitiveString, String>  getEndEventCas() 
	{  
		return m_endEventCas;  
	}

	public void setEndEventCas(Map<CaseInsensitiveString, String> cas)
	{
		this.m_endEventCas = cas;
	}
	
	
	
	public String getEndEventCategory() {
		return m_endEventCategory;
	}

	public void setEndEventCategory(String endEventCategory) {
		this.m_endEventCategory = endEventCategory;
	}
	
	public Severity getEndEventSeverity()
	{
		return m_endEventSeverity;
	}

	public void setEndEventSeverity(Severity endEventSeverity)
	{
		this.m_endEventSeverity = endEventSeverity;
	}
	
	
	public String getEndEventTitle()
	{
    	// All three placeholders are passed, so the result shows the message with placeholder text
    	// where runtime values would go.
    	return resolveEventTitle(false, EVENT_SOURCE_PLACEHOLDER, EVENT_COUNT_PLACEHOLDER, TIME_INTERVAL_PLACEHOLDER);
	}
	public String getStartEventTitle()
	{
    	return resolveEventTitle(true, EVENT_SOURCE_PLACEHOLDER, EVENT_COUNT_PLACEHOLDER, TIME_INTERVAL_PLACEHOLDER);
	}
	
	public String getEndEventSubCategory() {
		return m_endEventSubCategory;
	}

	public void setEndEventSubCategory(String endEventSubCategory) {
		this.m_endEventSubCategory = endEventSubCategory;
	}

	public String getStartEventSubCategory() 
	{
		return m_startEventSubCategory;
	}
	
	public void setStartEventSubCategory(String startEventSubCategory) 
	{
		this.m_startEventSubCategory = startEventSubCategory;
	}
	
	public String getStartEventEtiHint() 
	{
		return DEFAULT_START_EVENT_ETI_HINT;
	}
	
	public String getEndEventEtiHint() 
	{
		return DEFAULT_END_EVENT_ETI_HINT;
	}

    /**
     * Helper method to fill in a title that describes the storm events
     * Depending on the boolean isStartEvent, it will return either the titles
     * for the start event or the end event.
     * 
     * @param isStartEvent true if a start event (as opposed to end event)
     * @param eventSource the source for the storm start/end events
     * @param eventCount the number of events in the storm
     * @param timeInterval the time interval defined for the storm
     */
    private static String resolveEventTitle(boolean isStartEvent, String eventSource, String eventCount, String timeInterval)
    {
        // Copies into locals so the parameters stay untouched while nulls are swapped; for example
        // (null, "42", null) becomes ("<event source>", "42", "<time interval>").
        String source = eventSource;
        String count = eventCount;
        String interval = timeInterval;
        
        if (source == null)
        {
        	source = EVENT_SOURCE_PLACEHOLDER;
        }
        
        if (count == null)
        {
        	count = EVENT_COUNT_PLACEHOLDER;
        }
        
        if (interval == null)
        {
        	interval = TIME_INTERVAL_PLACEHOLDER;
        }

        // The only difference between start and end is which bundle message is chosen; both
        // receive source, count and interval in that order.
        if (isStartEvent)
        {
        	return CommonBundle.ESS_START_EVENT_TITLE.getMessage(source, count, interval);
        }
    	return CommonBundle.ESS_END_EVENT_TITLE.getMessage(source, count, interval);
    }

}
