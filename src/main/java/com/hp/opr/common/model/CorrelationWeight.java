/*
 * Ordered correlation weights with numeric values from -2 for LOWEST to 2 for HIGHEST, each with a
 * localized label key. The static helpers accept null and answer for NORMAL, so a missing weight
 * reads as value 0, name "NORMAL" and NORMAL's label.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Locale;

public enum CorrelationWeight {

	LOWEST(-2, CommonBundle.CORRELATION_WEIGHT_LOWEST_KEY),
	LOW(-1, CommonBundle.CORRELATION_WEIGHT_LOW_KEY),
	NORMAL(0, CommonBundle.CORRELATION_WEIGHT_NORMAL_KEY),
	HIGH(1, CommonBundle.CORRELATION_WEIGHT_HIGH_KEY),
	HIGHEST(2, CommonBundle.CORRELATION_WEIGHT_HIGHEST_KEY);

	private final int m_value;
	
	private final MessageKey m_key;
	
	private CorrelationWeight(int value, MessageKey key) {
		m_value = value;
		m_key = key;
	}
	
	/**
	 * Upper-cases with Locale.ROOT before valueOf, so "high" gives HIGH; unknown names throw
	 * IllegalArgumentException, and unlike the helpers below, null is not defaulted and throws
	 * NullPointerException.
	 */
	public static CorrelationWeight stringToCorrelationWeight (String s) {
		return CorrelationWeight.valueOf(s.toUpperCase(Locale.ROOT));
	}
	
	public static String correlationWeightToString (CorrelationWeight weight) {
		return getName(weight);
	}
	
	public int getValue() {
		return this.m_value;
	}
	
	public String getName() {
		return this.name();
	}
	
	public String getLabel(Locale locale) {
		return m_key.getString(locale);
	}
	
	public static int getValue(CorrelationWeight weight) {

		if (weight == null) {
			return NORMAL.getValue();
		}

		return weight.getValue();
	}

	public static String getName(CorrelationWeight weight) {

		if (weight == null) {
			return NORMAL.getName();
		}

		return weight.getName();
	}

	public static String getLabel(CorrelationWeight weight, Locale locale) {

		if (weight == null) {
			return NORMAL.getLabel(locale);
		}

		return weight.getLabel(locale);
	}
	
}
