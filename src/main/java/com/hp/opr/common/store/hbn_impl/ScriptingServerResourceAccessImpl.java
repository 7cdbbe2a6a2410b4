package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.scriptingserver.ResourceContainer;
import com.hp.opr.common.model.scriptingserver.ResourceEntry;
import com.hp.opr.common.model.scriptingserver.ScriptDefinition;
import com.hp.opr.common.model.scriptingserver.Step;
import com.hp.opr.common.store.ScriptingServerResourceAccess;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The script definitions of one kind (the class given), their resources and the processing steps
 * of the event pipeline. A script's resources are containers by name, each holding named entries.
 */
class ScriptingServerResourceAccessImpl<T extends ScriptDefinition> implements ScriptingServerResourceAccess<T> {

	private static final String ENTRIES_OF_SCRIPT = "select e from ResourceEntry e"
			+ " where e.resourceContainer.scriptDefinition.id = :scriptId";

	private final StoreSessionImpl m_storeSession;
	private final Class<T> m_type;

	public ScriptingServerResourceAccessImpl(StoreSessionImpl storeSession, Class<T> type) {
		m_storeSession = storeSession;
		m_type = type;
	}

	@Override
	public void addOrUpdateScriptDefinition(ScriptDefinition scriptDef) {
		m_storeSession.saveOrUpdate(scriptDef);
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getScriptDefinition(UUID id) {
		return (T) m_storeSession.get(m_type, id);
	}

	/**
	 * @return the script of this kind with the name, or null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T getScriptDefinition(String name) {
		List<T> scripts = m_storeSession.createCriteria(m_type).add(Restrictions.eq("name", name)).list();
		return scripts.isEmpty() ? null : scripts.get(0);
	}

	/**
	 * @return the entry of this name among the resources of the script with the id, or null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResourceEntry getResourceEntry(UUID id, String name) {
		Query query = m_storeSession.createQuery(ENTRIES_OF_SCRIPT + " and e.name = :name");
		query.setParameter("scriptId", id).setParameter("name", name);
		List<ResourceEntry> entries = query.list();
		return entries.isEmpty() ? null : entries.get(0);
	}

	/**
	 * @return all entries of all resources of the script with the id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ResourceEntry> getResourceEntries(UUID id) {
		return m_storeSession.createQuery(ENTRIES_OF_SCRIPT).setParameter("scriptId", id).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> getAlLScripts() {
		return m_storeSession.createCriteria(m_type).addOrder(Order.asc("name")).list();
	}

	/**
	 * Deletes the script with its resources; an unknown id deletes nothing.
	 */
	@Override
	public void deleteScript(UUID id) {
		T script = getScriptDefinition(id);
		if (script != null) {
			m_storeSession.delete(script);
		}
	}

	/**
	 * Deletes the resource container of this name, with its entries, from the script with the id.
	 */
	@Override
	public void deleteResourceContainer(UUID id, String name) {
		T script = getScriptDefinition(id);
		if (script == null || script.getResources() == null) {
			return;
		}
		for (Iterator<ResourceContainer> it = script.getResources().iterator(); it.hasNext();) {
			ResourceContainer container = it.next();
			if (name.equals(container.getName())) {
				it.remove();
				m_storeSession.delete(container);
			}
		}
	}

	/**
	 * @return whether a script of this kind with the name has a resource entry named fileName.
	 */
	@Override
	public boolean scriptExists(String name, String fileName) {
		T script = getScriptDefinition(name);
		return script != null && getResourceEntry(script.getId(), fileName) != null;
	}

	@Override
	public boolean scriptExists(String name) {
		return getScriptDefinition(name) != null;
	}

	@Override
	public Step getStep(String name) {
		return (Step) m_storeSession.createCriteria(Step.class).add(Restrictions.eq("stepName", name)).uniqueResult();
	}

	@Override
	public void addOrUpdateStep(Step step) {
		m_storeSession.saveOrUpdate(step);
	}

	/**
	 * @return the steps in the order the pipeline runs them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Step> getAllSteps() {
		return m_storeSession.createCriteria(Step.class).addOrder(Order.asc("orderNumber")).list();
	}

	@Override
	public Step getStep(UUID id) {
		return (Step) m_storeSession.get(Step.class, id);
	}

	@Override
	public void updateStep(Step step) {
		m_storeSession.update(step);
	}
}
