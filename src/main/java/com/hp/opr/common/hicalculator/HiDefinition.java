/*
 * Holds the fixed IDs and base names of the unassigned-events and unresolved-events health
 * indicators. removeOldHis deletes a stored indicator that carries one of these names but not the
 * matching ID.
 */
package com.hp.opr.common.hicalculator;

import com.hp.opr.common.indicator.EventIndicator;
import com.hp.opr.common.indicator.IndicatorStore;
import com.hp.opr.platform.api.PlatformConstants;
import com.hp.opr.util.api.logger.Logger;

/**
 * contains Health Indicator ID's and names for OPR Core Health Indicators
 *
 */
public final class HiDefinition {
	public final static String UNASSIGNED_ID = "8a6f2230-aefd-4abd-b232-1c65ff9d6cc6";
	public final static String UNRESOLVED_ID = "340ef589-4c23-4ac4-9f16-5d6fac5a9f92";
	/**
	 * HiCategoryProvider appends "_" plus the category to these names to form the per-category
	 * indicator names.
	 */
	public final static String UNASSIGNED_NAME = "UnassignedEvents";
	public final static String UNRESOLVED_NAME = "UnresolvedEvents";

	private static Logger s_log = Logger.get(HiDefinition.class);

	private HiDefinition() {

	}

	/**
	 * deletes old HI definitions
	 */
	static void removeOldHis(IndicatorStore indicatorStore) {
		removeHiWithWrongId(UNASSIGNED_NAME, UNASSIGNED_ID, indicatorStore);
		removeHiWithWrongId(UNRESOLVED_NAME, UNRESOLVED_ID, indicatorStore);
	}

	/**
	 * removes HI identified by name from database but only if the ID is wrong
	 */
	private static void removeHiWithWrongId(String name, String id, IndicatorStore indicatorStore) {
		s_log.debug("starting removeHiWithWrongId");
		if (indicatorStore != null) {
			s_log.debug("got indicator store");
			// The lookup is by the default customer, the "configuration_item" type and the name; a
			// null store does nothing.
			final EventIndicator indicator = indicatorStore.getIndicator(PlatformConstants.DEFAULT_CUSTOMER_ID, "configuration_item", name);

			if (indicator != null) {
				s_log.debug("got indicator: ", indicator.getId());
				// An indicator whose ID already matches is kept, so the method can be called
				// repeatedly.
				if (!indicator.getId().equals(id)) {
					s_log.warn("Detected wrong ID for Hi Definition: ", name, ". ID: ", indicator.getId(), " should be: ", id);

					indicatorStore.deleteIndicator(PlatformConstants.DEFAULT_CUSTOMER_ID, indicator);
				}
			} else {
				s_log.debug("no indicator found for: " + name);
			}
		}
		s_log.debug("finished removeHiWithWrongId");
	}

}
