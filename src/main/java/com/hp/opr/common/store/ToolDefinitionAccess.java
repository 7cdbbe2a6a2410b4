package com.hp.opr.common.store;

import com.hp.opr.common.model.tools.ToolDefinition;

import java.util.List;
import java.util.Set;

/**
 * The interface for basic database access for tools.
 *
 */

public interface ToolDefinitionAccess {

    /**
     * Returns every stored tool definition.
     */
    List<ToolDefinition> getAllToolDefinitions();

    /**
     * Only saveOrUpdate is documented to handle existing definitions as well as new ones.
     */
    void save(Set<ToolDefinition> toolDefinitions);

    /**
     * Saves new or updates existing tool definitions to database.
     *
     * @param toolDefinitions set of tool definitions that should be persisted.
     */
    void saveOrUpdate(Set<ToolDefinition> toolDefinitions);
}
