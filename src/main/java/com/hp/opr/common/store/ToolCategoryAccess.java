package com.hp.opr.common.store;

import com.hp.opr.common.model.tools.ToolCategory;

import java.util.List;
import java.util.Set;

/**
 *The interface for basic database access for tool categories.
 */
public interface ToolCategoryAccess {


    /**
     * Returns list of all tool categories.
     */
    List<ToolCategory>  getAllToolCategories();

    /**
     * Saves tool categories to persistent storage.
     * @param toolCategories set of tool categories.
     */
    void save(Set<ToolCategory> toolCategories);

    /**
     * Saves new or updates existing tool categories to database.
     *
     * @param toolCategories set of tool categories that should be persisted.
     */
    void saveOrUpdate(Set<ToolCategory> toolCategories);

    /**
     * Takes no arguments; the content of the default category is decided by the implementation.
     */
    void addDefaultToolCategory();
}
