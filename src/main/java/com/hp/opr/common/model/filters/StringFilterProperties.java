/*
 * Classifies event property paths by whether string filters on them compare case-sensitively,
 * using two fixed unmodifiable lists. Each lookup is an exact, case-sensitive List.contains over
 * these lists, so "Title" or an unknown name is reported as neither kind. Nested properties appear
 * as dotted paths such as "hostInfo.ipAddress".
 */
package com.hp.opr.common.model.filters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Provides constant lists indicating whether an event property
 * supports case-sensitive string filters or not.
 */
public final class StringFilterProperties {
	
	private StringFilterProperties() {
	}
	
	public static final List<String> CASE_SENSITIVE_STRING_PROPERTIES;
	public static final List<String> CASE_INSENSITIVE_STRING_PROPERTIES;

	static {
		CASE_SENSITIVE_STRING_PROPERTIES = Collections.unmodifiableList(Arrays.asList(
			"title",
			"description",
            "category",
            "subCategory",
            "type",
			"ciInfo",
			"relatedCiHint",
			"etiInfo",
			"etiHint",
            "application",
            "object",
            "correlationKey",
            "key",
			"originalText",
			"originalData",
            "hostInfo.ipAddress"
		));

        CASE_INSENSITIVE_STRING_PROPERTIES =  Collections.unmodifiableList(Arrays.asList(
            "hostInfo.dnsName"
        ));
	}
	
    public static List<String> getAllStringProperties() {

        // A new mutable list on each call, so callers may change it without touching the
        // constants. It holds the 16 case-sensitive entries followed by the 1 case-insensitive
        // entry.
        List<String> props = new ArrayList<>();
        props.addAll(CASE_SENSITIVE_STRING_PROPERTIES);
        props.addAll(CASE_INSENSITIVE_STRING_PROPERTIES);
        return props;
    }

    public static boolean isStringProperty(String s) {

        // Each list is disjoint from the other, so at most one of these checks is true for a given
        // name, and a null name gives false for both.
        return isCaseSensitiveProperty(s) || isCaseInsensitiveProperty(s);
    }
    
	public static boolean isCaseSensitiveProperty(String s) {

		return CASE_SENSITIVE_STRING_PROPERTIES.contains(s);
	}

	public static boolean isCaseInsensitiveProperty(String s) {

		return CASE_INSENSITIVE_STRING_PROPERTIES.contains(s);
	}
}
