/*
 * Describes an indicator: identity, CI type, flags and a list of possible values kept in the order
 * they were added. Three indexes sit over those values: by id, by lower-cased name, and by
 * severity ordinal. addValue and removeValue keep the list, the indexes and each value's
 * back-reference in step. setPossibleValues detaches the old values and rebuilds everything. An
 * instance can be built from a repository Indicator definition, whose values are wrapped and added
 * in order.
 */
package com.hp.opr.common.indicator;

import com.hp.opr.common.model.Severity;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.Indicator;
import com.mercury.topaz.bac.repositories.shared.entities.indicator.IndicatorValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EventIndicator {

	private String m_id;
	private String m_name;
	private String m_label;
	private String m_description;
	private Boolean m_isHealthIndicator;
	private String m_ciType;
	private final List<EventIndicatorValue> m_possibleValues = new ArrayList<EventIndicatorValue>();
	private final Map<String, EventIndicatorValue> m_nameToValueMap = new HashMap<String, EventIndicatorValue>();
	private final Map<String, EventIndicatorValue> m_idToValueMap = new HashMap<String, EventIndicatorValue>();
	/**
	 * One slot per Severity constant, indexed by ordinal; a later value with the same severity
	 * overwrites an earlier one.
	 */
	private final EventIndicatorValue[] m_severityValues = new EventIndicatorValue[Severity.values().length];
	private Boolean m_isHidden = Boolean.FALSE;

	public EventIndicator() {
		this.m_id = UUID.randomUUID().toString();
	}

	public EventIndicator(UUID id) {
		this.m_id = id.toString();
	}

	public EventIndicator(Indicator iDef) {
		this.m_id = iDef.getId();
		this.m_name = iDef.getName();
		this.m_isHealthIndicator = iDef.isHealthIndicator();
		this.m_ciType = iDef.getCiTypeId();
		this.m_label = iDef.getLabel();
        this.m_description = iDef.getDescription();
        this.m_isHidden = iDef.isHidden();
		// Each repository value is wrapped and passed through addValue so that all three indexes
		// include it.
		for (IndicatorValue v : iDef.getIndicatorValues()) {
			EventIndicatorValue value = new EventIndicatorValue(v, this);
			addValue(value);
		}
	}

	public String getId() {
		return m_id;
	}

	public void setId(String id) {
		this.m_id = id;
	}

	public void setId(UUID id) {
		this.m_id = id.toString();
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		this.m_name = name;
	}

	public String getLabel() {
		return this.m_label;
	}

	public void setLabel(String label) {
		this.m_label = label;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		this.m_description = description;
	}

	public Boolean getIsHealthIndicator() {
		return m_isHealthIndicator;
	}

	public void setIsHealthIndicator(Boolean healthIndicator) {
		this.m_isHealthIndicator = healthIndicator;
	}

	/**
	 * Returns the live list; changing it directly bypasses the id, name and severity indexes.
	 */
	public List<EventIndicatorValue> getPossibleValues() {
		return m_possibleValues;
	}

	public void setPossibleValues(List<EventIndicatorValue> values) {
		// Copies first, so passing getPossibleValues() itself still works after the clear of
		// m_possibleValues below empties the original.
		values = new ArrayList<EventIndicatorValue>(values);
		for (EventIndicatorValue value : this.m_possibleValues) {
			// The old values lose their back-reference to this indicator.
			value.setIndicator(null);
		}
		m_idToValueMap.clear();
		m_nameToValueMap.clear();
		m_possibleValues.clear();
		for (int i = 0; i < m_severityValues.length; i++) {
			m_severityValues[i] = null;
		}

		for (EventIndicatorValue value : values) {
			addValue(value);
		}
	}

	public String getCiType() {
		return this.m_ciType;
	}

	public void setCiType(String ciType) {
		this.m_ciType = ciType;
	}

	public String getId2() {
		return this.m_id;
	}

	public EventIndicatorValue getDefaultValue() {
		for (EventIndicatorValue value : this.m_possibleValues) {
			// Boolean.TRUE.equals treats a null flag as not default; returns the first default in
			// list order, or null if there is none.
			if (Boolean.TRUE.equals(value.getIsDefault())) return value;
		}
		return null;
	}
	
	public EventIndicatorValue getValueById(String id) {
		return this.m_idToValueMap.get(id);
	}
	
	public EventIndicatorValue getValueByName(String name) {
		// Lower-cases the name, so "Critical" and "critical" find the same value; a null name
		// throws NullPointerException.
		return this.m_nameToValueMap.get(name.toLowerCase());
	}
	
	public EventIndicatorValue getValueBySeverity(Severity sev) {
		// sev must not be null; returns the last-added value with that severity, or null.
		return this.m_severityValues[sev.ordinal()]; 
	}
	
	public final void addValue(EventIndicatorValue value) {
		// The value's name must not be null. A value whose id or name matches an earlier one
		// replaces it in the indexes, but the list keeps both.
		value.setDefinition(this);
		m_possibleValues.add(value);
		m_idToValueMap.put(value.getId(), value);
		m_nameToValueMap.put(value.getName().toLowerCase(), value);
		Severity sev = value.getSeverity();
		if (sev != null) {
			m_severityValues[sev.ordinal()] = value;
		}
	}
	
	public final void removeValue(String id) {
		EventIndicatorValue value = getValueById(id);
		if (value != null) {
			value.setDefinition(null);
			// EventIndicatorValue does not override equals, so this removes this exact instance.
			m_possibleValues.remove(value);
			m_idToValueMap.remove(value.getId());
			// The name entry is removed only if it points at this instance, so removing an older
			// value with a duplicate name keeps the newer one indexed; the severity slot below
			// follows the same rule.
			if (m_nameToValueMap.get(value.getName().toLowerCase()) == value) {
				m_nameToValueMap.remove(value.getName().toLowerCase());
			}
			Severity sev = value.getSeverity();
			if (sev != null && m_severityValues[sev.ordinal()] == value) {
				m_severityValues[value.getSeverity().ordinal()] = null;
			}
		}
	}

	public Boolean getIsHidden() {
		return m_isHidden;
	}

	public void setIsHidden(Boolean hidden) {
		m_isHidden = hidden;
	}

}
