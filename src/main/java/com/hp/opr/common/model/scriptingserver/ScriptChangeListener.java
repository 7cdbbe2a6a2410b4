package com.hp.opr.common.model.scriptingserver;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * This interface must be implemented by listeners of change events to scripts.
 *
 * @param <T> the script type
 */
public interface ScriptChangeListener<T> {

  /**
   * Called when a script was inserted.
   *
   * @param insertedScripts the inserted scripts by ID
   */
  void scriptsInserted(final Map<UUID, T> insertedScripts);

  /**
   * Called when a script was updated.
   *
   * @param updatedScripts the updated scripts by ID
   */
  void scriptsUpdated(final Map<UUID, T> updatedScripts);

  /**
   * Called when a script was deleted.
   *
   * @param deletedScripts the deleted scripts by ID
   */
  void scriptsDeleted(final Map<UUID, T> deletedScripts);

  /**
   * Called when a step has been updated. Scripts that belong to a step have no ordering number but only the {@code listIndex}. By
   * listening on a step update the receiver knows when the step has changed.
   *
   * @param stepIds The IDs of the updated steps.
   */
  void stepsUpdated(final List<UUID> stepIds);

}
