package com.hp.opr.common.health;

import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyEtiInfo;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;

import java.util.Date;
import java.util.UUID;

/**
 * A health submittal.
 *
 */
public abstract class HealthSubmittal
{
	/**
	 * Event id given by the overloads that have no originating event.
	 */
	private static final UUID EMPTY_ID = UUID.fromString( "00000000-0000-0000-0000-000000000000" );

    /** Provides a health indicator value for the given parameters. */
    protected abstract void provide(int customerId, String ciId, String subcomponentId, String  hiType,
    								String etiValue, Severity status, String etiStatus, Double value, Date statusTime,
    								UUID eventId, boolean reset);
    
    /** Submits all pending submittals. */
    public abstract void submit();

    /** Provides a health indicator value for the given parameters. */
    public void provide(ReadOnlyEvent event, String etiSeverity) 
    {
    	// The event's creation time is used as the status time.
    	provide( event, etiSeverity, event.getTimeCreated() );            
    }	
    
    /** Provides a health indicator value for the given parameters. */
    public void provide(String ciId, String hiType, String etiValue, Double value, Severity status, Date statusTime)
    {
    	// The customer id is fixed at 1, and the ETI status and subcomponent are null. The
    	// implementation must therefore derive the state from the given Severity.
    	provide( 1, ciId, null, hiType, etiValue, status, null, value, statusTime, EMPTY_ID, false );            
    }	
    
    /** Resets a health indicator value for the given parameters. */
    public void reset(int customerId, String ciId, String subcomponentId, String  hiType, String resetEtiValue, Date resetTime)
    {
    	// A reset sends NORMAL severity with no numeric value and the reset flag set to true.
    	provide( customerId, ciId, subcomponentId, hiType, resetEtiValue, Severity.NORMAL, null, null, resetTime, EMPTY_ID, true );
    }	
    
    /** Provides a health indicator value for the given parameters. */
    public void provide(ReadOnlyEvent event, String etiSeverity, Date statusTime)
    {    
        ReadOnlyCIReference relatedCi = event.getRelatedCi();
        ReadOnlyEtiInfo eti = event.getEti();
        
        // only process the event if it is related to a CI and has an ETI entry with a reset value id
        if ( relatedCi != null  &&  eti != null  &&  eti.getResetValueId() != null )
        {
            provide(event.getCustomerId(), 
            		relatedCi.getId(), 
            		event.getSubComponentId(), 
            		eti.getIndicatorId(), 
            		eti.getValueId(), 
            		null, 
            		etiSeverity, 
            		eti.getNumericValue(), 
            		statusTime, 
            		event.getId(), 
            		false );            
        }
    }	
}
