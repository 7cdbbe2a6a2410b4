/*
 * Exposes event maintenance operations over JMX through Spring's annotations and hands each one to
 * the EventMaintenanceService. The Date overloads convert the severity text to a Severity constant
 * and delegate to the service. Each String overload first parses its timestamp text with
 * parseDate; on a parse error it returns an error message and does not call the service. Returned
 * strings are the service's message, a parse-error message, or an empty string for a successful
 * export.
 */
package com.hp.opr.common.store.jmx;

import com.hp.opr.common.model.Severity;
import com.hp.opr.common.store.EventMaintenanceService;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "opr.store:name=EventsMaintenanceMBean", description = "Manage events")
public class EventsMaintenanceMBean {

    /**
     * Does all the actual closing, exporting and deleting; this class only converts arguments and
     * reports parse errors.
     */
    private final EventMaintenanceService m_maintenanceService;

    public EventsMaintenanceMBean(EventMaintenanceService maintenanceService) {				
    	m_maintenanceService = maintenanceService;
		
	}

	@ManagedOperation(description = "Closes all active events.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs")})
    public String closeAllActiveEvents(boolean resetHIs)
    {
		return m_maintenanceService.closeAllActiveEvents(resetHIs);
    }
    
    @ManagedOperation(description = "Closes all active events that have been received before the specifed date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "severity", description = "Events with this severity will be deleted"),
		@ManagedOperationParameter(name = "start", description = "Event that were received before this date will be deleted"),
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs")})
    public String closeAllActiveEventsReceivedBefore(String severity, Date date, boolean resetHIs) {
        // The severity name is upper-cased with the root locale, so lowercase input matches the
        // constant names even under a default locale such as Turkish, where "i" would otherwise
        // not become "I".
        return m_maintenanceService.closeAllActiveEventsReceivedBefore(Severity.valueOf(severity.toUpperCase(Locale.ROOT)), date, resetHIs);
    }
    
    @ManagedOperation(description = "Closes all active events that have been received before the specifed date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "severity", description = "Events with this severity will be deleted"),
		@ManagedOperationParameter(name = "start", description = "Event that were received before this date" + 
															"will be deleted (Date has the format 'yyyy.MM.dd-HH:mm:ss')."),
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs")})
    public String closeAllActiveEventsReceivedBefore(String severity, String datespec, boolean resetHIs) {
    	// Parsing with a ParsePosition reports failure through the error index, where -1 means
    	// success, instead of throwing. Text after a complete timestamp is reported as an error
    	// at its position.
    	ParsePosition position = new ParsePosition(0);
        Date date = parseDate(datespec, position);
        int errorIndex = position.getErrorIndex();
        
        String msg = "";
        // The position is zero-based. Input that starts with a non-digit fails at 0 and gives
        // "Cannot parse date! Error at position 0".
        if (errorIndex != -1) {
            msg = "Cannot parse date! Error at position " + errorIndex;
        }
        else {
        	// Delegates to the Date overload, which does the severity conversion.
        	msg = closeAllActiveEventsReceivedBefore(severity, date, resetHIs);
        }
        
        return msg;
    }
    
    @ManagedOperation(description = "Closes all active events that have been received after the specifed date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "severity", description = "Events with this severity will be deleted"),
		@ManagedOperationParameter(name = "start", description = "Event that were received after this date will be deleted"),
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs")})
    public String closeAllActiveEventsReceivedAfter(String severity, Date date, boolean resetHIs) {
        return m_maintenanceService.closeAllActiveEventsReceivedAfter(Severity.valueOf(severity.toUpperCase(Locale.ROOT)), date, resetHIs);
    }
    
    @ManagedOperation(description = "Closes all active events that have been received after the specifed date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "severity", description = "Events with this severity will be deleted"),
		@ManagedOperationParameter(name = "start", description = "Event that were received after this date " + 
															"will be deleted (Date has the format 'yyyy.MM.dd-HH:mm:ss')."),
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs")})
    public String closeAllActiveEventsReceivedAfter(String severity, String datespec, boolean resetHIs) {
    	ParsePosition position = new ParsePosition(0);
        // Same parse rule as the "received before" variant: an error index of -1 means success,
        // and trailing text is reported as an error.
        Date date = parseDate(datespec, position);
        int errorIndex = position.getErrorIndex();
        
        String msg = "";
        // On failure the service is never reached, and the message is the only result.
        if (errorIndex != -1) {
            msg = "Cannot parse date! Error at position " + errorIndex;
        }
        else {
        	msg = closeAllActiveEventsReceivedAfter(severity, date, resetHIs);
        }
        
        return msg;
    }
    
    @ManagedOperation(description = "Closes all active events that have been received between the specified start and end date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "severity", description = "Events with this severity will be deleted"),
		@ManagedOperationParameter(name = "start", description = "Event that were received after this date will be deleted"),
		@ManagedOperationParameter(name = "start", description = "Event that were received before this date+" + 
																		"will be deleted"),
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs")})
    public String closeAllActiveEventsReceivedBetween(String severity, Date start, Date end, boolean resetHIs) {
        // Start and end are passed to the service unchanged; this class does not check their order
        // or decide whether the bounds are inclusive.
        return m_maintenanceService.closeAllActiveEventsReceivedBetween(Severity.valueOf(severity.toUpperCase(Locale.ROOT)), start, end, resetHIs);
    }
    
    @ManagedOperation(description = "Closes all active events that have been received between the specified start and end date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "severity", description = "Events with this severity will be deleted"),
		@ManagedOperationParameter(name = "start", description = "Event that were received after this date will be deleted (Date has the format 'yyyy.MM.dd-HH:mm:ss')."),
		@ManagedOperationParameter(name = "start", description = "Event that were received before this date will be deleted (Date has the format 'yyyy.MM.dd-HH:mm:ss')."),
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs")})
    public String closeAllActiveEventsReceivedBetween(String severity, String startspec, String endspec, boolean resetHIs) {
    	// Both timestamps are parsed before either is checked, but only the first error is
    	// reported, so a bad start hides a bad end. A valid start and an end with a stray
    	// character after its 19 timestamp characters gives "Cannot parse end date! Error at
    	// position 19".
    	ParsePosition startPosition = new ParsePosition(0);
        Date start = parseDate(startspec, startPosition);
        int startErrorIndex = startPosition.getErrorIndex();
        
        ParsePosition endPosition = new ParsePosition(0);
        Date end = parseDate(endspec, endPosition);
        int endErrorIndex = endPosition.getErrorIndex();
        
        String msg = "";
        if (startErrorIndex != -1) {
            msg = "Cannot parse start date! Error at position " + startErrorIndex;
        }
        else if (endErrorIndex != -1) {
            msg = "Cannot parse end date! Error at position " + endErrorIndex;
        }
        else {
        	msg = closeAllActiveEventsReceivedBetween(severity, start, end, resetHIs);
        }
        
        return msg;
    }
    
    @ManagedOperation(description = "Closes all active events that have the specified severity.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "severity", description = "Events with the specified severity will be closed"),
		@ManagedOperationParameter(name = "resetHIs", description = "Trigger reset of HIs ")})
    public String closeAllActiveEventsOfSeverity(String severity, boolean resetHIs) {
    	// Uses the same root-locale upper-casing as the other severity operations.
    	return m_maintenanceService.closeAllActiveEventsOfSeverity(Severity.valueOf(severity.toUpperCase(Locale.ROOT)), resetHIs);
    }
    
    @ManagedOperation(description = "Exports and deletes all closed events that were received before specified date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "receivedBefore", description = "Event that were received before this date will be deleted"),
		@ManagedOperationParameter(name = "file", description = "Path to exported events")})
    public void exportAndDeleteClosedEventsReceivedBefore(Date receivedBefore, String pathToExportedEvents) {
    	// Covers every Severity value, copied into a new modifiable ArrayList rather than the
    	// fixed-size list that Arrays.asList returns.
    	List<Severity> severities = new ArrayList<Severity>(Arrays.asList(Severity.values()));
    	m_maintenanceService.exportAndDeleteClosedEventsReceivedBefore(receivedBefore, pathToExportedEvents, severities);
    }
    
    @ManagedOperation(description = "Exports and deletes all closed events that were received before specified date.")
	@ManagedOperationParameters({
		@ManagedOperationParameter(name = "receivedBefore", description = "Event that were received before this date " + 
																				"will be deleted (Date has the format 'yyyy.MM.dd-HH:mm:ss')."),
		@ManagedOperationParameter(name = "file", description = "Path to exported events.")})	
    public String exportAndDeleteClosedEventsReceivedBefore(String datespec, String pathToExportedEvents) {
    	// Same parse rule as the other String overloads: an error index of -1 means success, and
    	// trailing text is reported as an error.
    	ParsePosition position = new ParsePosition(0);
        Date date = parseDate(datespec, position);
        int errorIndex = position.getErrorIndex();
        
        String msg = "";
        // An empty message means the export and delete were called; the Date overload returns
        // nothing to pass on.
        if (errorIndex != -1) {
            msg = "Cannot parse date! Error at position " + errorIndex;
        }
        else {
        	exportAndDeleteClosedEventsReceivedBefore(date, pathToExportedEvents);
        }
        
        return msg;
    }
    
    /**
     * A new SimpleDateFormat is created per call because instances are not thread-safe and JMX
     * operations may run concurrently. The format is strict, so out-of-range fields and trailing
     * text fail the parse instead of rolling over or being ignored. The JVM default
     * time zone applies.
     */
    private Date parseDate(String datespec, ParsePosition position) {
    	SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");
		format.setLenient(false);
		Date date = format.parse(datespec, position);
		// Parsing stops after a complete timestamp, so an index short of the text's end marks
		// trailing text. A 19-character timestamp followed by " x" leaves the index at 19, and 19
		// becomes the error index.
		if (date != null && position.getIndex() != datespec.length()) {
			position.setErrorIndex(position.getIndex());
			date = null;
		}
		return date;
    }

}
