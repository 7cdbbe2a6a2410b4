/*
 * Converts between the three-state ExtendedBooleanFilterType and lists of the two duplicate
 * states, in both directions.
 */
package com.hp.opr.common.model.filters;

import java.util.Arrays;
import java.util.List;

public enum DuplicatesFilterType {

	HAS_DUPLICATES, 
	HAS_NO_DUPLICATES;

	/**
	 * YES and NO each give one state, and NOTFILTERED gives both. A null argument makes the switch
	 * throw NullPointerException.
	 */
	public static DuplicatesFilterType[] toArray(ExtendedBooleanFilterType ft) {
		DuplicatesFilterType[] ret;
		switch (ft) {
		case YES:
			ret = new DuplicatesFilterType [] { HAS_DUPLICATES };
			break;
		case NO:
			ret = new DuplicatesFilterType [] { HAS_NO_DUPLICATES };
			break;
		case NOTFILTERED:
			ret = new DuplicatesFilterType [] { HAS_DUPLICATES, HAS_NO_DUPLICATES };
			break;
		default:
			ret = new DuplicatesFilterType [] {  };
			break;
		}
		return ret;
	}
	public static List<DuplicatesFilterType> toList(ExtendedBooleanFilterType ft) {
		return Arrays.asList(toArray(ft));
	}
	public static ExtendedBooleanFilterType toExtendedBoolean(List<DuplicatesFilterType> l) {
		ExtendedBooleanFilterType ret;
		// Any list as long as values() counts as NOTFILTERED, so [HAS_NO_DUPLICATES,
		// HAS_NO_DUPLICATES] gives NOTFILTERED. Otherwise a list containing HAS_DUPLICATES gives
		// YES, and an empty list gives NO.
		if (l.size() == DuplicatesFilterType.values().length) {
			ret = ExtendedBooleanFilterType.NOTFILTERED;
		} else if (l.contains(DuplicatesFilterType.HAS_DUPLICATES)) {
			ret = ExtendedBooleanFilterType.YES;
		} else {
			ret = ExtendedBooleanFilterType.NO;
		}
		return ret;
	}
}
