/*
 * Abstract persistent model of a script: its text, name, description, enabled and read-only flags,
 * timeout, an optional filter configuration reference, and a list of resource containers that
 * point back to it. The copy constructor and revertTo both copy another definition through
 * revertToCleared. revertToCleared appends copies to the current resource list, so revertTo
 * detaches and clears the existing resources first. addResource and clearResources keep each
 * container's back-reference in step with its membership in the list.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentCustomerObject;
import com.hp.opr.common.model.filters.cfg.FilterConfigReference;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class ScriptDefinition extends PersistentCustomerObject {

	private static final long serialVersionUID = -5207709500791588140L;

	private String m_script;
	private Boolean m_readOnly;
	private Boolean m_enabled;
	private Integer m_timeout;
	private List<ResourceContainer> m_resources = new ArrayList<>();
	private FilterConfigReference m_filterConfigReference;
	private String m_name;
	private String m_description;

	/**
	 * Starts with read-only and enabled set to false and a timeout of 0.
	 */
	public ScriptDefinition(UUID id) {
		super(id);
		m_readOnly = false;
		m_enabled = false;
		m_timeout = 0;
	}

	/**
	 * Copies the id, name, description, script, filter reference and resources, with entries not
	 * reverted. Read-only, enabled and timeout are then reset to false, false and 0 rather than
	 * copied. The resource list is still empty at this point, so nothing needs clearing first.
	 */
	public ScriptDefinition(ScriptDefinition scriptDefinition) {
		super(scriptDefinition.getId());
		revertToCleared(scriptDefinition, false);
		m_readOnly = false;
		m_enabled = false;
		m_timeout = 0;
	}

	/**
	 * Unlike the copy constructor, this also takes over the source's read-only, enabled and
	 * timeout values. Enabled is copied raw and may be null.
	 */
	public final void revertTo(ScriptDefinition scriptDefinition,
			Boolean revertEntries) {
		clearResources();
		revertToCleared(scriptDefinition, revertEntries);
		m_readOnly = scriptDefinition.isReadOnly();
		m_enabled = scriptDefinition.getEnabled();
		m_timeout = scriptDefinition.getTimeout();
	}

	/**
	 * Appends to the current resources rather than replacing them, so callers must clear the list
	 * first if they want a replacement.
	 */
	private void revertToCleared(ScriptDefinition scriptDefinition,
			Boolean revertEntries) {
		m_description = scriptDefinition.getDescription();
		FilterConfigReference filterConfig = scriptDefinition.getFilterConfig();
		// The reference is rebuilt from its id alone. It becomes null when the source has no
		// reference or the reference's id is null.
		if(filterConfig != null && filterConfig.getId() != null) {
			m_filterConfigReference = new FilterConfigReference(filterConfig.getId());
		} else {
			m_filterConfigReference = null;
		}
		m_name = scriptDefinition.getName();
		if (scriptDefinition.getResources() != null
				&& !scriptDefinition.getResources().isEmpty()) {
			for (ResourceContainer resource : scriptDefinition.getResources()) {
				// addResource points each copy back at this definition.
				addResource(new ResourceContainer(resource, revertEntries));
			}
		}
		m_script = scriptDefinition.getScript();
	}

	/**
	 * Leaves read-only, enabled and timeout null, unlike the id constructor.
	 */
	public ScriptDefinition() {
	};

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		this.m_name = name;
	}

	public Boolean isReadOnly() {
		return getReadOnly();
	}

	public Boolean getReadOnly() {
		return m_readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		m_readOnly = readOnly;
	}

	public Boolean isEnabled() {
		// Maps a null flag to false, whereas getEnabled returns the raw value.
		return Boolean.TRUE.equals(m_enabled);
	}

	public Boolean getEnabled() {
		return m_enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.m_enabled = enabled;
	}

	public Integer getTimeout() {
		return m_timeout;
	}

	public void setTimeout(Integer timeout) {
		m_timeout = timeout;
	}

	public List<ResourceContainer> getResources() {
		return m_resources;
	}

	/**
	 * Stores the list as given and leaves the back-references of its entries unchanged.
	 */
	public void setResources(List<ResourceContainer> resources) {
		m_resources = resources;
	}

	/**
	 * A null container is ignored. Otherwise its back-reference is set before it joins the list.
	 */
	public final void addResource(ResourceContainer res) {
		if (res != null) {
			res.setScriptDefinition(this);
			getResources().add(res);
		}
	}

	/**
	 * Detaches every container before emptying the list. A null list is skipped.
	 */
	public final void clearResources() {
		if (getResources() != null) {
			for (ResourceContainer rc : getResources()) {
				rc.setScriptDefinition(null);
			}
			getResources().clear();
		}
	}

	public String getScript() {
		return m_script;
	}

	public void setScript(String script) {
		m_script = script;
	}

	public void setFilterConfig(FilterConfigReference filterConfigReference) {
		this.m_filterConfigReference = filterConfigReference;
	}

	public FilterConfigReference getFilterConfig() {
		return m_filterConfigReference;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	public String getDescription() {
		return m_description;
	}

}
