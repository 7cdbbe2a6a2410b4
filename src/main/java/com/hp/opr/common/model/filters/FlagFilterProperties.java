/*
 * Holds a fixed list of four event property names and answers whether a given name is one of them;
 * the match uses List.contains, so it is exact and case-sensitive.
 */
package com.hp.opr.common.model.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Centralizes knowledge about which properties are flag filtered.
 *
 */
public final class FlagFilterProperties {

	private static List<String> s_flagFilteredEventProperties;
	
	static {
		s_flagFilteredEventProperties = new ArrayList<String>();
		s_flagFilteredEventProperties.add("hasSymptoms");
		s_flagFilteredEventProperties.add("hasCause");
		s_flagFilteredEventProperties.add("hasDuplicates");
		s_flagFilteredEventProperties.add("hasAnnotations");
		// The list is wrapped only after the adds above. Callers of the getter then receive a view
		// whose add or remove throws UnsupportedOperationException.
		s_flagFilteredEventProperties = Collections
				.unmodifiableList(s_flagFilteredEventProperties);
	}

	private FlagFilterProperties() {
	}

	public static List<String> getFlagFilteredEventProperties() {
		return s_flagFilteredEventProperties;
	}
	
	public static boolean isAttributeFlagFiltered(String attributeName) {
		return getFlagFilteredEventProperties().contains(attributeName);
	}
}
