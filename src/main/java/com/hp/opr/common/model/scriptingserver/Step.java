/*
 * Persistent pipeline step holding a name, an order number and a list of EPI script definitions,
 * plus fixed ids for four named steps. cloneForSerialization makes a deep copy through the private
 * copy constructor. The clone gets new EpiScriptDefinition objects and keeps the same id and
 * version.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Step extends PersistentObject {

	private static final long serialVersionUID = -4996666381322728004L;

	public static final java.util.UUID PIPELINE_ENTRY = java.util.UUID.fromString("3831303c-eb6e-4133-87ec-01581ce91f2c");
	public static final java.util.UUID RESOLUTION_COMPLETED = java.util.UUID.fromString("82d9e968-0e96-44d0-8916-37dde5977e8b");
	public static final java.util.UUID PIPELINE_EXIT = java.util.UUID.fromString("11719947-caae-40a6-9c73-c6f34e7c25d7");
	public static final java.util.UUID EPI_POST_STORE = java.util.UUID.fromString("34da1006-cc75-4753-b211-3d9845e3cb73");

	/**
	 * Starts empty; setScriptDefinitions replaces the list without copying it.
	 */
	private List<EpiScriptDefinition> m_scriptDefinitions = new ArrayList<>();
	private String m_stepName;
	private int m_orderNumber;

	public Step() {
		super();
	}

	public Step(java.util.UUID id, String stepName, int orderNumber) {
		super(id);
		m_stepName = stepName;
		m_orderNumber = orderNumber;
	}

	/**
	 * Copies the id, step name and order number and builds a new EpiScriptDefinition for each entry.
	 */
	private Step(Step step) {
		super(step.getId());
		m_stepName = step.getStepName();
		m_orderNumber = step.getOrderNumber();
		// A null list set through setScriptDefinitions would make this loop throw
		// NullPointerException.
		for (EpiScriptDefinition scriptDef : step.getScriptDefinitions()) {
			EpiScriptDefinition epiScriptDefinition = new EpiScriptDefinition(scriptDef);
			m_scriptDefinitions.add(epiScriptDefinition);
		}
	}

	/**
	 * Private, so after construction the name can change only from inside Step.
	 */
	private void setStepName(String stepName) {
		this.m_stepName = stepName;
	}

	public String getStepName() {
		return m_stepName;
	}

	/**
	 * Unlike the name, the order number can be changed from outside after construction.
	 */
	public void setOrderNumber(int idx) {
		this.m_orderNumber = idx;
	}

	public int getOrderNumber() {
		return m_orderNumber;
	}

	@Override
	public PersistentObject cloneForSerialization() {
		Step clone = new Step(this);
		clone.setVersion(getVersion());
		return clone;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show up in this step.
	 */
	public void setScriptDefinitions(List<EpiScriptDefinition> scriptDefinitions) {
		this.m_scriptDefinitions = scriptDefinitions;
	}

	public List<EpiScriptDefinition> getScriptDefinitions() {
		return m_scriptDefinitions;
	}
}
