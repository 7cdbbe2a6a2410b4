/*
 * The kinds of event statistics metrics. Each constant holds a message key, and getLabel resolves
 * that key into a label for the requested locale.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Locale;

public enum EventStatisticsType {
	RECEIVED(CommonBundle.STATISTICS_RECEIVED),
	CLOSED_BY_EPI(CommonBundle.STATISTICS_CLOSED_BY_EPI),
	CLOSED_BY_PAIRWISE(CommonBundle.STATISTICS_CLOSED_BY_PAIRWISE),
	CLOSED_BY_AUTOMATION(CommonBundle.STATISTICS_CLOSED_BY_AUTOMATION),
	CLOSED_BY_SBEC(CommonBundle.STATISTICS_CLOSED_BY_SBEC),
	CORRELATED_BY_TBEC(CommonBundle.STATISTICS_CORRELATED_BY_TBEC),
	CORRELATED_BY_SBEC(CommonBundle.STATISTICS_CORRELATED_BY_SBEC),
	DISCARDED_BY_DEDUP(CommonBundle.STATISTICS_DISCARDED_BY_DEDUP),
	DISCARDED_BY_SBEC(CommonBundle.STATISTICS_DISCARDED_BY_SBEC),
	DISCARDED_BY_EPI(CommonBundle.STATISTICS_DISCARDED_BY_EPI),
	DISCARDED_BY_EVENTSTORM(CommonBundle.STATISTICS_DISCARDED_BY_EVENTSTORM),
	DISCARDED_BY_EVENTAGE(CommonBundle.STATISTICS_DISCARDED_BY_EVENTAGE);
	
	/**
	 * Used for the localized string.
	 */
	private final MessageKey m_key;
	
	private EventStatisticsType(final MessageKey messageKey) {
		m_key = messageKey;
	}
	
	public String getLabel(final Locale locale) {
		return m_key.getString(locale);
	}
	
	/**
	 * Upper-cases the name in the root locale before calling valueOf, so "received" maps to
	 * RECEIVED. A null name throws NullPointerException, and an unknown name throws
	 * IllegalArgumentException.
	 */
	public static EventStatisticsType fromString(String name) {
		return EventStatisticsType.valueOf(name.toUpperCase(Locale.ROOT));
	}
}
