/*
 * Kinds of correlation, each tied to a localized label key and a default CorrelationWeight: MANUAL
 * defaults to HIGHEST and the others to NORMAL. Conversion from text goes through the constant
 * names.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Locale;

public enum CorrelationType {

	MANUAL(CommonBundle.CORRELATION_TYPE_MANUAL_KEY, CorrelationWeight.HIGHEST),
	TBEC(CommonBundle.CORRELATION_TYPE_TBEC_KEY, CorrelationWeight.NORMAL),
	NNMI(CommonBundle.CORRELATION_TYPE_NNMI_KEY, CorrelationWeight.NORMAL),
	SBEC(CommonBundle.CORRELATION_TYPE_SBEC_KEY, CorrelationWeight.NORMAL);
	
	private final MessageKey m_key;

	private final CorrelationWeight m_defaultWeight;
	
	private CorrelationType(MessageKey key, CorrelationWeight defaultWeight) {
		m_key = key;
		m_defaultWeight = defaultWeight;
	}
	
	public CorrelationWeight getDefaultWeight() {
		return m_defaultWeight;
	}
	
	/**
	 * Ignores case by upper-casing with Locale.ROOT, so "tbec" gives TBEC; unknown text throws
	 * IllegalArgumentException and null throws NullPointerException.
	 */
	public static CorrelationType stringToCorrelationType (String s) {
		return CorrelationType.valueOf(s.toUpperCase(Locale.ROOT));
	}
	
	public static String correlationTypeToString (Priority prio) {
		return prio.toString();
	}
	
	public String getValue() {
		return this.name();
	}
	
	public String getLabel(Locale locale) {
		return m_key.getString(locale);
	}

	/**
	 * Unlike the CorrelationWeight helpers, this rejects null instead of falling back to a
	 * default.
	 */
	public static String getLabel(CorrelationType type, Locale locale) {

		if (type == null) {
			throw new IllegalArgumentException("correlation type is null");
		}

		return type.getLabel(locale);
	}
	
}
