/*
 * Turns health indicator values into HI entries and hands them to a HealthIndicatorsAccess bean in
 * batches, one customer per batch. init loads that bean from Spring and destroy clears it; while
 * it is null, each batch is logged as lost. Each submittal from newSubmittal buffers entries for a
 * single customer, flushes them when a value for another customer arrives, and flushes the rest
 * when submit is called. Only init, destroy and submitHIs synchronize on the outer instance; a
 * submittal's own buffer is not locked.
 */
package com.hp.opr.common.health;

import com.hp.bsm.platform.ble.marble.input.HI;
import com.hp.bsm.platform.ble.marble.input.HealthIndicatorsAccess;
import com.hp.bsm.platform.odb.BSMEntityID;
import com.hp.opr.common.model.Severity;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.am.platform.act.common.ResultStatus;
import com.mercury.infra.adapter.SpringManager;
import com.mercury.topaz.bac.repositories.shared.utils.RuleStatusToSeverityHelper;
import com.mercury.topaz.bac.repositories.shared.utils.Severities;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The Marble implementation of the HealthSubmitter.
 *
 */
public class MarbleHealthSubmitter implements HealthSubmitter
{
    private static final Logger s_log = Logger.get(MarbleHealthSubmitter.class);
	
    private HealthIndicatorsAccess m_hiAccess = null;
	
	/** A health submittal. */
	private class Submittal extends HealthSubmittal
	{
	    /**
	     * Starts at 0, so the first addHi for another customer calls submit on an empty buffer,
	     * which sends nothing.
	     */
	    private int m_currentCustomerId = 0;
	    private final List<HI> m_currentHIs = new LinkedList<>();
	    
	    private void addHi(int customerId, HI hi)
	    {
	        // For values from customers 1, 1, 2 the third call first sends the two customer-1
	        // entries, then buffers the customer-2 one, so no batch mixes customers.
	        if ( m_currentCustomerId != customerId )
	        {
	            submit();
	            m_currentCustomerId = customerId;
	        }
	        m_currentHIs.add(hi);
	    }
	    
	    /** Provides an health indicator value. */
		@Override
		protected void provide(int customerId, String ciId, String subcomponentId, String  hiType, String hiValue, 
				       		   Severity status, String etiStatus, Double value, Date statusTime, UUID eventId, boolean reset)
		{
		    try
		    {
		        BSMEntityID entityId = BSMEntityID.getID(ciId);
		        int state;
		        // An ETI status string takes precedence over the event severity; Locale.ROOT keeps
		        // the uppercasing independent of the default locale.
		        if (etiStatus != null)
		        {
		            Severities severities;
		            try {
		                severities = Severities.valueOf(etiStatus.toUpperCase(Locale.ROOT));
		            }
                    catch (IllegalArgumentException e) {
                        // Unrecognised status names map to UNKNOWN instead of dropping the value.
                        severities = Severities.UNKNOWN;
                    }
		            state = RuleStatusToSeverityHelper.getStatus(severities);
		        }
		        else
		        {
		            // A null severity yields NO_DATA, as the reset path passes NORMAL and the
		            // event path passes null.
		            state = mapEventSeverityToResultStatus(status).getValueInt();
		        }                
                // A null statusTime throws here; the catch below logs it and the value is dropped.
                HI hiEntry = new HI(entityId, eventId, hiType, state, value, hiValue, statusTime.getTime(), reset, subcomponentId);		        
	            addHi(customerId, hiEntry);
		    }
		    catch (Exception e)
		    {
	            s_log.error(e, "Failed to prepare HI-Value for customer ", customerId);		        
		    }
		}

		@Override
		public void submit()
        {
		    // Skipping an empty buffer avoids calling the access bean with no entries.
		    if (!m_currentHIs.isEmpty())
		    {
		        submitHIs(m_currentCustomerId, m_currentHIs);
		        // Cleared even when submitHIs logged a failure, so those entries are not sent
		        // again.
		        m_currentHIs.clear();
		    }
        }
		
		
	}
	
	private static ResultStatus mapEventSeverityToResultStatus(Severity severity) 
	{
        // NORMAL and any severity without its own case map to INFORMATIONAL.
        ResultStatus result = ResultStatus.NO_DATA;
        if (severity == null) 
        {
            return result;
        }
        switch (severity) 
        {
            case CRITICAL:
                result = ResultStatus.CRITICAL;
                break;
            case MAJOR:
                result = ResultStatus.MAJOR;
                break;
            case MINOR:
                result = ResultStatus.MINOR;
                break;
            case WARNING:
                result = ResultStatus.WARNING;
                break;
            case NORMAL:
                result = ResultStatus.INFORMATIONAL;
                break;
            default:
                result = ResultStatus.INFORMATIONAL;
                break;
        }
        return result;
    }
	
	/**
	 * Locking the outer instance keeps batches from several submittals from overlapping with init
	 * or destroy replacing m_hiAccess.
	 */
	private synchronized void submitHIs(int customerId, List<HI> hiEntries)
	{
	    if (m_hiAccess != null)
	    {
	        try
	        {
	            s_log.debug("submitting ", hiEntries.size(), " health updates for customer ", customerId);
	            // Guarded so the per-entry strings are only built when trace logging is on.
	            if (s_log.isTraceEnabled())
	            {
	                int i = 1;
	                for (HI hiEntry : hiEntries)
	                {
	                    s_log.trace(i++, ": CI=" + hiEntry.getCiId(), " SubCompID=", 
	                    		hiEntry.getSubcomponentID(), ", HI=", hiEntry.getType(), ", HI-Value=", 
	                    		hiEntry.getEtiValue(), ", Value=", hiEntry.getValue(), 
	                    		", Status=", hiEntry.getStatus(), ", Time=", hiEntry.getLastStatusChange());
	                }
	            }
	            m_hiAccess.submitHIs(customerId, hiEntries);
	        }
	        catch (Exception e)
	        {
	            s_log.error(e, "Failed to submit HIs for customer ", customerId);
	        }
	    }
	    else
	    {
            s_log.warn("loosing ", hiEntries.size(), " health updates due to missing access bean");	        
	    }
	}
	
	
	@Override
	public HealthSubmittal newSubmittal()
	{
		// Each call returns a fresh buffer; all submittals share the outer access bean.
		return new Submittal();
	}

	public synchronized void init()
	{
        try
        {
            // A failed lookup is only logged, leaving m_hiAccess null so later batches are dropped
            // with a warning rather than throwing.
            m_hiAccess = (HealthIndicatorsAccess) SpringManager.getInstance().loadBean("ble.HealthIndicatorsAccess");
        }
        catch (Exception e) 
        {
            s_log.error( e,  "failed to load spring bean '", "ble.HealthIndicatorsAccess", "'" );
        }
        if (m_hiAccess == null)
        {
            s_log.error("HealthIndicatorsAccess is not available");
        }	    
	}
	
    public synchronized void destroy()
    {	   
        // After this, any further batch is logged as lost.
        m_hiAccess = null;
    }
	
}
