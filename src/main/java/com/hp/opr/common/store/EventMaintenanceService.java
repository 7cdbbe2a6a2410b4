package com.hp.opr.common.store;

import com.hp.opr.common.model.Severity;

import java.util.Date;
import java.util.List;

public interface EventMaintenanceService {
	/**
	 * A SimpleDateFormat pattern with a four-digit year and a 24-hour clock.
	 */
	public static final String DATE_FORMAT = "yyyy.MM.dd-HH:mm:ss";
	
	/**
	 * File names of the command-line tools that close and archive events.
	 */
	public static final String CLOSE_EVENTS_TOOL = "opr-close-events.bat";
	public static final String ARCHIVE_EVENTS_TOOL = "opr-archive-events.bat";
			
	/**
	 * A simple wrapper for closing all active events.
	 */
	public String closeAllActiveEvents (boolean userWantsToProceed);

	/**
	 * A simple wrapper for closing all active events received before
	 * a particular date.
	 */
	public String closeAllActiveEventsReceivedBefore(Severity severity, Date cutOffDate, boolean userWantsToProceed);

	/**
	 * A simple wrapper for closing all active events received after
	 * a particular date.
	 */
	public String closeAllActiveEventsReceivedAfter(Severity severity,Date cutOffDate, boolean userWantsToProceed);

	/**
	 * A simple wrapper for closing all active events received between
	 * two particular dates.
	 */
	public String closeAllActiveEventsReceivedBetween(Severity severity,Date lowerCutOffDate, Date upperCutOffDate, boolean userWantsToProceed);

	/**
	 * A simple wrapper for closing all active events of a given severity.
	 */
	public String closeAllActiveEventsOfSeverity(Severity severity, boolean userWantsToProceed);
	
	/**
	 * Affects only closed events received before the cut-off whose severity is in the list.
	 */
	public void exportAndDeleteClosedEventsReceivedBefore(Date cutOffDate, String exportFolder, List<Severity> severitIds);
	public void exportClosedEventsReceivedBefore(Date cutOffDate, String exportFolder, List<Severity> severitIds);
	public void deleteClosedEventsReceivedBefore(Date cutOffDate, List<Severity> severitIds);

	void shutdown();

	/**
	 * With dryRun set, the sweep should report without changing anything.
	 */
	public void sweepOrphans(boolean dryRun);
}
