/*
 * Keeps per-severity counts of unresolved events and unassigned events inside EventKPIDelta
 * objects, adjusting them when an event is created, updated, or has its CI reference added,
 * changed or deleted. Each entry point takes a delta for the CI from the retriever. When a
 * category provider is set and it knows the event's subcategory, the entry point also takes a
 * second delta for that category, and both deltas get the same increments. An event counts as
 * unresolved while its state is set and is neither CLOSED nor RESOLVED. It counts as unassigned
 * when it is also unresolved and has no user, no group and no OM user. Every counter write goes
 * through updateCounter.
 */
package com.hp.opr.common.hicalculator;

import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.hicalc.EventKPIDelta;
import com.hp.opr.common.model.hicalc.SeverityCounters;
import com.hp.opr.common.store.hbn_impl.EventKpiDeltaRetriever;
import com.hp.opr.util.api.logger.Logger;

/**
 * The class holds no counts itself and keeps no per-event state between calls; it only changes the
 * SeverityCounters inside the deltas it is handed.
 */
public class CiEventCounterCalculatorBlImpl {
	/**
	 * Assignment and state changes share the -1/0/+1 encoding, so a detected change can be passed
	 * straight to updateCounter as the amount.
	 */
	private static final int BECAME_DEASSIGNED = -1;
	private static final int BECAME_ASSIGNED = 1;
	private static final int NO_ASSIGNMENT_CHANGE = 0;
	private static final int BECAME_INACTIVE = -1;
	private static final int BECAME_ACTIVE = 1;
	private static final int NO_STATE_CHANGE = 0;
	private static Logger s_log = Logger.get(CiEventCounterCalculatorBlImpl.class);

	/**
	 * May be null; every entry point then skips the category delta and touches only the CI delta.
	 */
	private final HiCategoryProvider m_catProvider;

	public CiEventCounterCalculatorBlImpl(final HiCategoryProvider hiCategoryProvider) {
		m_catProvider = hiCategoryProvider;
	}

	/**
	 * oldEvent is the stored version and newEvent the updated one. The category delta is fetched
	 * only when the new event's subcategory is configured.
	 */
	public void propertiesChanged(final Event newEvent, final Event oldEvent, final EventKpiDeltaRetriever eventKpiDeltaRetriever) {
		s_log.debug("Starting propertiesChanged newEvent: " + printEvent(newEvent) + "    oldEvent: " + printEvent(oldEvent));
		final EventKPIDelta delta = eventKpiDeltaRetriever.get();
		EventKPIDelta deltaForCategory = null;
		if (m_catProvider != null && m_catProvider.isCategoryAvailable(newEvent.getSubCategory())) {
			deltaForCategory = eventKpiDeltaRetriever.getDeltaForCategory();
		}
		s_log.debug(" got validCounters for Ci: " + delta.getCiId());


		// This must run before the assignment and state steps. It moves counts that already exist
		// to the new severity, and the later steps then adjust counts under
		// newEvent.getSeverity().
		checkAndHandleSeverityChange(oldEvent, newEvent, delta, deltaForCategory);

		int unassignedChange = checkUpdatedEventUnassigned(oldEvent, newEvent);
		if (unassignedChange != 0) {
			s_log.debug(" detected Assignment Change: " + unassignedChange);
			SeverityCounters unassignedCounters = delta.getUnassignedCounters();
			s_log.debug(" got valid unassigned counters: " + unassignedCounters.toString());
			// E.g. an active, unassigned MAJOR event gets assigned and keeps its severity:
			// unassignedChange is -1, so the unassigned MAJOR count drops by one.
			updateCounter(unassignedCounters, newEvent.getSeverity(), unassignedChange);
			if (deltaForCategory != null) {
				s_log.debug("Update category based counters");
				unassignedCounters = deltaForCategory.getUnassignedCounters();
				updateCounter(unassignedCounters, newEvent.getSeverity(), unassignedChange);
			}
		}

		// The result is +1 when the event goes from inactive to active and -1 for the reverse. It
		// is booked under the new severity, which the severity step has already aligned.
		int unresolvedChange = checkUpdatedEventUnresolved(oldEvent, newEvent);
		if (unresolvedChange != 0) {
			s_log.debug(" detected state change: " + unresolvedChange);
			final SeverityCounters unresolvedCounters = delta.getUnresolvedCounters();
			s_log.debug(" got valid unresolved counters: " + unresolvedCounters.toString());
			updateCounter(unresolvedCounters, newEvent.getSeverity(), unresolvedChange);
			if (deltaForCategory != null) {
				s_log.debug("Update category based counter");
				final SeverityCounters tmp = deltaForCategory.getUnresolvedCounters();
				updateCounter(tmp, newEvent.getSeverity(), unresolvedChange);
			}
		}

	}


	/**
	 * Inactive events are ignored. An active event adds 1 to its severity's unresolved count, and
	 * also to its unassigned count when it has no assignee.
	 */
	public void newEvent(final Event evt, final EventKpiDeltaRetriever eventKpiDeltaRetriever) {
		s_log.debug(" received new Event: " + printEvent(evt));
		if (isActive(evt)) {
			final EventKPIDelta delta = eventKpiDeltaRetriever.get();
			updateDeltaForNewEvent(evt, delta);
			if (m_catProvider != null && m_catProvider.isCategoryAvailable(evt.getSubCategory())) {
				final EventKPIDelta deltaForCategory = eventKpiDeltaRetriever.getDeltaForCategory();
				updateDeltaForNewEvent(evt, deltaForCategory);
			}
		}
		s_log.debug("finished processing of new event");
	}

	private void updateDeltaForNewEvent(final Event evt, final EventKPIDelta delta) {
		s_log.debug(" counters valid");
		final SeverityCounters unresolvedCounters = delta.getUnresolvedCounters();
		final SeverityCounters unassignedCounters = delta.getUnassignedCounters();
		final Severity severity = evt.getSeverity();

		s_log.debug(" it is an active event");
		// A null counter set is skipped on its own, so the other set can still be updated.
		if (unassignedCounters != null && !isAssigned(evt)) {
			s_log.debug("   unassigned counters before update: " + unassignedCounters.toString());
			updateCounter(unassignedCounters, severity, BECAME_ACTIVE);
			s_log.debug("   updated valid unassigned counters: " + unassignedCounters.toString());
		}
		if (unresolvedCounters != null) {
			s_log.debug("   unresolved counters bevore update: " + unresolvedCounters.toString());
			updateCounter(unresolvedCounters, severity, BECAME_ACTIVE);
			s_log.debug("   updated valid unresolved counters: " + unresolvedCounters.toString());
		}
	}


	/**
	 * Mirrors newEvent with -1, using the stored event's state, assignment and severity to decide
	 * what to subtract.
	 */
	public void ciRefDeleted(final Event eventFromDb, final EventKpiDeltaRetriever ciEventCounterRetriever) {
		s_log.debug(" received delete ci ref event");
		if (isActive(eventFromDb)) {
			final EventKPIDelta delta = ciEventCounterRetriever.get();
			updateDeltaForDeletedCiRef(eventFromDb, delta);
			if (m_catProvider != null && m_catProvider.isCategoryAvailable(eventFromDb.getSubCategory())) {
				final EventKPIDelta deltaForCategory = ciEventCounterRetriever.getDeltaForCategory();
				updateDeltaForDeletedCiRef(eventFromDb, deltaForCategory);
			}
		}
		s_log.debug("finished processing of deleted ci ref event");
	}

	@SuppressWarnings("boxing")
	private void updateDeltaForDeletedCiRef(final Event eventFromDb, final EventKPIDelta delta) {
		s_log.debug(" got valid counters");
		final SeverityCounters unresolvedCounters = delta.getUnresolvedCounters();
		final SeverityCounters unassignedCounters = delta.getUnassignedCounters();
		final Severity severity = eventFromDb.getSeverity();
		if (unassignedCounters != null && !isAssigned(eventFromDb)) {
			s_log.debug("   got valid unassigned counters: " + unassignedCounters.toString());
			updateCounter(unassignedCounters, severity, BECAME_INACTIVE);
		}
		if (unresolvedCounters != null) {
			s_log.debug("   got valid unresolved counters: " + unresolvedCounters.toString());
			updateCounter(unresolvedCounters, severity, BECAME_INACTIVE);
		}
	}

	/**
	 * Moves the event's contribution from the old CI's delta to the new CI's delta. The stored
	 * version is subtracted from the old delta, and the current version is added to the new one,
	 * each only if that version is active. E.g. stored active unassigned WARNING, current active
	 * assigned WARNING: the old CI loses one unresolved and one unassigned WARNING, and the new CI
	 * gains one unresolved WARNING.
	 */
	public void ciRefChanged(final Event currentEvent, final Event eventFromDb, final EventKpiDeltaRetriever oldCiEventCounterRetriever,
			final EventKpiDeltaRetriever newCiEventCounterRetriever) {
		s_log.debug("received ci ref changed event old event: " + printEvent(eventFromDb) + "    newEvent: " + printEvent(currentEvent));
		EventKPIDelta deltaOld = oldCiEventCounterRetriever.get();
		EventKPIDelta deltaNew = newCiEventCounterRetriever.get();
		s_log.debug("if it was active, decrease counters for old event");
		ifActiveUpdateCounters(eventFromDb, deltaOld, -1);
		s_log.debug(" if it was active increase counters for new event");
		ifActiveUpdateCounters(currentEvent, deltaNew, 1);
		// Category deltas are chosen by the current event's subcategory alone, and both retrievers
		// are asked for theirs.
		if (m_catProvider != null && m_catProvider.isCategoryAvailable(currentEvent.getSubCategory())) {
			deltaOld = oldCiEventCounterRetriever.getDeltaForCategory();
			deltaNew = newCiEventCounterRetriever.getDeltaForCategory();
			s_log.debug("if it was active, decrease counters for old event");
			ifActiveUpdateCounters(eventFromDb, deltaOld, -1);
			s_log.debug(" if it was active increase counters for new event");
			ifActiveUpdateCounters(currentEvent, deltaNew, 1);
		}
	}

	/**
	 * requestedChange is -1 or +1. Nothing happens for an inactive event. A null delta or a
	 * missing counter set is logged as an error, and no counter moves.
	 */
	@SuppressWarnings("boxing")
	private void ifActiveUpdateCounters(final Event event, final EventKPIDelta delta, final int requestedChange) {
		s_log.debug("ifActiveUpdateCounters started");

		if (isActive(event)) {
			final Severity severity = event.getSeverity();
			final SeverityCounters unresolvedCounters;
			final SeverityCounters unassignedCounters;
			if (delta != null) {
				unresolvedCounters = delta.getUnresolvedCounters();
				unassignedCounters = delta.getUnassignedCounters();
			} else {
				unresolvedCounters = null;
				unassignedCounters = null;
			}

			if (unassignedCounters == null || unresolvedCounters == null) {
				s_log.error(" couldn't retrieve event counters");
			} else {

				s_log.debug(" unresolvedCounter: " + unresolvedCounters.toString());
				s_log.debug(" unassignedCounter: " + unassignedCounters.toString());
				if (!isAssigned(event)) {
					s_log.debug(" it where not assigned before ==> decrease unassigned");
					updateCounter(unassignedCounters, severity, requestedChange);
				}
				updateCounter(unresolvedCounters, severity, requestedChange);

			}
		}
		s_log.debug("ifActiveUpdateCounters started");
	}

	/**
	 * An added CI reference is counted exactly like a new event on that CI.
	 */
	public void ciRefAdded(final Event currentEvent, final EventKpiDeltaRetriever ciEventCounterRetriever) {
		s_log.debug(" ciRefAdded started");
		newEvent(currentEvent, ciEventCounterRetriever);
		s_log.debug(" ciRefAdded finished");
	}

	/**
	 * Acts only when the old event was counted under its old severity, that is, when it stays
	 * active or goes from active to inactive. If it becomes active, the old severity was never
	 * counted, so nothing moves here and the state step adds under the new severity. E.g. an
	 * active CRITICAL becomes a resolved MAJOR: unresolved CRITICAL -1 and MAJOR +1 here, then the
	 * state step takes MAJOR -1.
	 */
	private void checkAndHandleSeverityChange(final Event oldEvent, final Event newEvent, final EventKPIDelta delta, EventKPIDelta deltaForCategory) {
		s_log.debug(" checkAndHandleSeverityChange started");
		final int stateChange = getStateChange(oldEvent, newEvent);
		boolean deltaOK = false;
		if (stateChange == NO_STATE_CHANGE) {
			final boolean isActiveNow = isActive(oldEvent);
			if (isActiveNow) {
				deltaOK = true;
			}
		} else if (stateChange == BECAME_INACTIVE) {
			deltaOK = true;
		}

		if (deltaOK) {

			final Severity oldSeverity = oldEvent.getSeverity();
			final Severity newSeverity = newEvent.getSeverity();
			if (!oldSeverity.equals(newSeverity)) {
				s_log.debug("severity is different between old and new event");
				// Unassigned counts move whenever the event was unassigned before; an assignment
				// change is then counted by checkUpdatedEventUnassigned under the new severity.
				if (!isAssigned(oldEvent)) {
					s_log.debug("was not assigned ==> update unassigned counters");
					SeverityCounters unassignedCounters = delta.getUnassignedCounters();
					s_log.debug(" update unassignedCounters");
					updateCounter(unassignedCounters, oldSeverity, -1);
					updateCounter(unassignedCounters, newSeverity, 1);
					if (deltaForCategory != null) {
						unassignedCounters = deltaForCategory.getUnassignedCounters();
						s_log.debug(" update unassignedCounters for category based coutners");
						updateCounter(unassignedCounters, oldSeverity, -1);
						updateCounter(unassignedCounters, newSeverity, 1);
					}
				}
				// The unresolved count always moves on a severity change here, because deltaOK
				// implies the old event was active.
				SeverityCounters unresolvedCounters = delta.getUnresolvedCounters();
				s_log.debug(" update unresolvedCounters for category based counters");
				updateCounter(unresolvedCounters, oldSeverity, -1);
				updateCounter(unresolvedCounters, newSeverity, 1);

				if (deltaForCategory != null) {
					unresolvedCounters = deltaForCategory.getUnresolvedCounters();
					s_log.debug(" update unresolvedCounters for category based counters");
					updateCounter(unresolvedCounters, oldSeverity, -1);
					updateCounter(unresolvedCounters, newSeverity, 1);
				}
			}

		}
	}

	/**
	 * updates counter for a given severity level
	 */
	private static int updateCounter(final SeverityCounters counters, final Severity severity, final int change) {
		// Read-modify-write on one severity's slot; e.g. a count of 3 with change -1 stores and
		// returns 2.
		int counter = counters.getSeverityCounter(severity);
		counter += change;
		counters.setSeverityCounter(severity, counter);
		s_log.debug(" new counter Value for severity: " + severity + " = " + counter);
		return counter;
	}


	/**
	 * Returns the change to the unassigned count, which covers only events that are both active
	 * and unassigned. It is +1 when the event enters that set and -1 when it leaves. E.g. becoming
	 * active while being deassigned gives +1. Becoming inactive while being assigned gives -1,
	 * since the event was active and unassigned before.
	 */
	private int checkUpdatedEventUnassigned(Event oldEvent, Event newEvent) {
		s_log.debug(" checkUpdatedEventUnassigned started");
		int counterDelta = 0;
		final int stateChange = getStateChange(oldEvent, newEvent);
		final int assgnChg = getAssignmentChange(oldEvent, newEvent);
		if (stateChange == NO_STATE_CHANGE) {
			s_log.debug(" no state change");
			if (isActive(oldEvent)) {
				s_log.debug(" was active");
				counterDelta = 0;
				if (assgnChg == BECAME_ASSIGNED) {
					counterDelta = -1;
				} else if (assgnChg == BECAME_DEASSIGNED) {
					counterDelta = 1;
				}
			} else {
				s_log.debug("was not active");
				counterDelta = 0; //IGNORE
			}
		} else if (stateChange == BECAME_ACTIVE) {
			s_log.debug(" state changed to ACTIVE");
			if (assgnChg == BECAME_ASSIGNED) {
				s_log.debug("  has been assigned also");
				counterDelta =0;
			} else if (assgnChg ==BECAME_DEASSIGNED) {
				s_log.debug("  has been deassigned also");
				counterDelta = 1;
			} else if (assgnChg == NO_ASSIGNMENT_CHANGE && !isAssigned(oldEvent)) {
				s_log.debug(" no assignment change");
				counterDelta = 1;
			}
		} else if (stateChange == BECAME_INACTIVE) {
			s_log.debug(" became inactive");
			if (assgnChg == BECAME_ASSIGNED) {
				s_log.debug("  has been assiged also");
				counterDelta =-1;
			} else if (assgnChg ==BECAME_DEASSIGNED) {
				s_log.debug("  has been deassigned also");
				counterDelta = 0;
			} else if (assgnChg == NO_ASSIGNMENT_CHANGE && !isAssigned(oldEvent)) {
				s_log.debug("  noassignment change");
				counterDelta = -1;
			}
		}
		s_log.debug("checkUpdatedEventUnassigned finished");
		return counterDelta;
	}




	private int checkUpdatedEventUnresolved(Event oldEvent, Event newEvent) {
		s_log.debug("checkUpdatedEventUnresolved started");
		int result = 0;
		if (isActive(oldEvent) && !isActive(newEvent)) {
			s_log.debug(" became inactive");
			result = BECAME_INACTIVE;
		} else if (!isActive(oldEvent) && isActive(newEvent)) {
			s_log.debug(" became active");
			result = BECAME_ACTIVE;
		}
		s_log.debug("checkUpdatedEventUnresolved finished");
		return result;
	}

	/**
	 * Returns BECAME_ASSIGNED or BECAME_DEASSIGNED when isAssigned differs between the two
	 * versions, and NO_ASSIGNMENT_CHANGE when they agree.
	 */
	private int getAssignmentChange(Event currentEvent, Event newEvent) {
		int result = NO_ASSIGNMENT_CHANGE;

		if (isAssigned(currentEvent) && !isAssigned(newEvent)) { //deassigned
			result = BECAME_DEASSIGNED;
		} else if (!isAssigned(currentEvent) && isAssigned(newEvent)) { //assigned
			result = BECAME_ASSIGNED;
		} else if ((isAssigned(currentEvent) && isAssigned(newEvent)) || (!isAssigned(currentEvent) && !isAssigned(newEvent))) {
			//no assignmenet change
			result = NO_ASSIGNMENT_CHANGE;
		}
		return result;
	}

	private boolean isAssigned(final Event event) {
		boolean result = false;
		final String omUser = event.getOmUser();
		// A user or group ID counts as set when it is above -1. A non-empty OM user name alone
		// also makes the event assigned.
		result = (event.getAssignedUserId() > -1 || event.getAssignedGroupId() > -1L || (omUser != null && omUser.length() > 0));
		return result;
	}

	private int getStateChange(Event currentEvent, Event newEvent) {
		final LifecycleState newState = newEvent.getState();
		int result = NO_STATE_CHANGE;
		// A null new state yields NO_STATE_CHANGE whatever the old state was.
		if (newState == null || (isActive(currentEvent) && isActive(newEvent)) || (!isActive(currentEvent) && !isActive(newEvent))) {
			result = NO_STATE_CHANGE;
		} else if (!isActive(currentEvent) && isActive(newEvent)) {
			result = BECAME_ACTIVE;
		} else if (isActive(currentEvent) && !isActive(newEvent)) {
			result = BECAME_INACTIVE;
		}

		return result;
	}

	/**
	 * A null state counts as inactive, so such an event adds to no counter.
	 */
	private boolean isActive(Event event) {
		boolean active = false;
		final LifecycleState state = event.getState();
		if (state != null) {
			active = (!state.equals(LifecycleState.CLOSED) && !state.equals(LifecycleState.RESOLVED));
		}
		return active;
	}

	private String printEvent(Event event) {
		String result = " Id      : " + event.getId() + " State   : " + event.getState() + " Severity: " + event.getSeverity() + " OMUser  : "
				+ event.getOmUser() + " User    : " + event.getAssignedUserId() + " Group   : " + event.getAssignedGroupId() + " State   : "
				+ event.getState();
		return result;
	}
}
