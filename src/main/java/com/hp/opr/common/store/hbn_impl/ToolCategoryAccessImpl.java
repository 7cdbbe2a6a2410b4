/*
 * Persists and reads tool categories through a shared StoreSessionImpl and makes sure a predefined
 * default category exists. Sets are saved or upserted one entry at a time, and reads use the named
 * query all-tool-categories.
 */
package com.hp.opr.common.store.hbn_impl;

import com.hp.opr.common.model.ArtifactOrigin;
import com.hp.opr.common.model.tools.ToolCategory;
import com.hp.opr.common.store.ToolCategoryAccess;

import java.util.List;
import java.util.Set;

/**
 * The implementation for all tool category related DB operations
 *
 */
class ToolCategoryAccessImpl implements ToolCategoryAccess {

	private final StoreSessionImpl m_storeSession;

	public ToolCategoryAccessImpl(StoreSessionImpl storeSession) {
		m_storeSession = storeSession;
	}

	@Override
	public void save(Set<ToolCategory> toolCategorySet) {
		// Calls save for each entry in the set's iteration order; an exception stops the loop, and
		// entries handled before it stay queued in the session.
		for (ToolCategory toolCategory : toolCategorySet) {
			m_storeSession.save(toolCategory);
		}
	}

	@Override
	public void saveOrUpdate(Set<ToolCategory> toolCategorySet) {
		for (ToolCategory toolCategory : toolCategorySet) {
			m_storeSession.saveOrUpdate(toolCategory);
		}
	}

	@Override
	public List<ToolCategory> getAllToolCategories() {
		return m_storeSession.getNamedQuery("all-tool-categories").list();
	}

	@Override
	public void addDefaultToolCategory() {
		// Looks the category up by its fixed default id, so repeated calls create it only when no
		// row with that id exists yet.
		Object defaultToolCategory = m_storeSession.get(ToolCategory.class,
				ToolCategory.DEFAULT_TOOL_CATEGORY_ID);

		/*
		 * If no default tool category exists then create and save one
		 */
		if (defaultToolCategory == null) {
			ToolCategory category = new ToolCategory(
					ToolCategory.DEFAULT_TOOL_CATEGORY_ID);
			category.setName("Default_Category");
			category.setLabel("Default");
			category.setDescription("This is the dummy tool category automatically assigned to all tools");
			category.setArtifactOrigin(ArtifactOrigin.PREDEFINED);

			m_storeSession.save(category);
		}
	}
}
