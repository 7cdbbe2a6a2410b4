/*
 * One possible value of an indicator: id, name, display fields, default flag, order index,
 * severity and a back-reference to the owning EventIndicator. Severity is kept both as an enum and
 * as a name, and setSeverity and setSeverityName each update both. getDefinition and setDefinition
 * are aliases for the indicator accessors.
 */
package com.hp.opr.common.indicator;

import com.hp.opr.common.model.Severity;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.IndicatorValue;

import java.util.UUID;

public class EventIndicatorValue {

	private String m_id;
	private String m_name;
	private int m_orderIndex;
	private String m_icon;
	private String m_label;
	private String m_description;
	private Boolean m_default;
	private Severity m_severity;
	private String m_severityName;
	private EventIndicator m_indicator;

	/**
	 * New values get a random UUID as their id.
	 */
	public EventIndicatorValue() {
		this.m_id = UUID.randomUUID().toString();
	}

	public EventIndicatorValue(UUID id) {
		this.m_id = id.toString();
	}

	public EventIndicatorValue(IndicatorValue iv, EventIndicator ind) {
		m_id = iv.getId();
		m_name = iv.getName();
		m_orderIndex =iv.getOrderIndex();
		m_icon = iv.getIcon();
		m_label = iv.getLabel();
		m_description = iv.getDescription();
		m_default = iv.isDefault();
		// Goes through setSeverityName so the enum is derived from the repository's severity
		// string.
		setSeverityName(iv.getSeverity());
		// EventIndicator.addValue sets this back-reference again when the value is added.
		m_indicator = ind;
	}

	public String getId() {
		return this.m_id;
	}

	public void setId(String id) {
		this.m_id = id;
	}

	public void setId(UUID id) {
		this.m_id = id.toString();
	}

	public String getName() {
		return this.m_name;
	}

	public void setName(String name) {
		this.m_name = name;
	}

	public int getOrderIndex() {
		return m_orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.m_orderIndex = orderIndex;
	}

	public String getIcon() {
		return this.m_icon;
	}

	public void setIcon(String icon) {
		this.m_icon = icon;
	}

	public String getLabel() {
		return this.m_label;
	}

	public void setLabel(String label) {
		this.m_label = label;
	}

	public String getDescription() {
		return this.m_description;
	}

	public void setDescription(String description) {
		this.m_description = description;
	}

	public Boolean getIsDefault() {
		return this.m_default;
	}

	public void setIsDefault(Boolean aDefault) {
		this.m_default = aDefault;
	}

	public Severity getSeverity() {
		return this.m_severity;
	}

	public void setSeverity(Severity severity) {
		this.m_severity = severity;
		if (severity != null) {
			this.m_severityName = severity.toString();
		} else {
			// A null severity leaves the name as an empty string rather than null.
			this.m_severityName = "";
		}
	}

	public String getSeverityName() {
		return this.m_severityName;
	}

	public final void setSeverityName(String severityName) {
		// The name is stored exactly as given, while the enum comes from
		// Severity.stringToSeverity.
		this.m_severityName = severityName;
		this.m_severity = Severity.stringToSeverity(severityName);
	}

	public EventIndicator getDefinition() {
		return getIndicator();
	}
	
	public EventIndicator getIndicator() {
		return m_indicator;
	}

	public void setDefinition(EventIndicator indicator) {
		setIndicator(indicator);
	}
	
	public void setIndicator(EventIndicator indicator) {
		this.m_indicator = indicator;
	}

	/**
	 * Returns the same id as getId.
	 */
	public String getId2() {
		return this.m_id;
	}

}
