/*
 * A persistent, named set of resource entries linked to a script definition, with copy
 * constructors used when an instance is cloned for serialization. The index it reports is not
 * stored: it is derived from the container's position in the owning script definition's resources.
 */
package com.hp.opr.common.model.scriptingserver;

import com.hp.opr.common.model.PersistentObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ResourceContainer extends PersistentObject {
  private static final long serialVersionUID = -2177595740440180505L;

  private String m_containerName;
  private Set<ResourceEntry> m_entries;
  private ScriptDefinition m_scriptDefinition;

  public ResourceContainer() {
  }

  public ResourceContainer(final UUID id) {
    super(id);
  }

  public ResourceContainer(final ResourceContainer container) {
    this(container, false);

  }

  /**
   * Copies only the ID and name; entries become a fresh set, filled only when copyEntries is true,
   * and the script definition link is not copied. Each copied entry keeps the ID, data, name and
   * size but points to this new container.
   */
  public ResourceContainer(final ResourceContainer container, final boolean copyEntries) {
    super(container.getId());
    m_containerName = container.getName();
    m_entries = new HashSet<ResourceEntry>();

    if (copyEntries && container.getEntries() != null) {
      for (final ResourceEntry entry : container.getEntries()) {
        final ResourceEntry copy = new ResourceEntry(entry.getId());
        copy.setData(entry.getData());
        copy.setName(entry.getName());
        copy.setSize(entry.getSize());
        copy.setResourceContainer(this);
        // The entry is added through its own back reference, which is this container, so the new
        // set receives it.
        copy.getResourceContainer().getEntries().add(copy);
      }
    }
  }

  @Override
  public PersistentObject cloneForSerialization() {
    // Calls the two-argument constructor with copyEntries false, so the clone has an empty entry
    // set and no script definition.
    final ResourceContainer clone = new ResourceContainer(this);
    clone.setVersion(getVersion());
    return clone;
  }

  public String getName() {
    return m_containerName;
  }

  public void setName(final String containerName) {
    m_containerName = containerName;
  }

  public Set<ResourceEntry> getEntries() {
    return m_entries;
  }

  public void setEntries(final Set<ResourceEntry> entries) {
    m_entries = entries;
  }

  public void setScriptDefinition(final ScriptDefinition scriptDefinition) {
    m_scriptDefinition = scriptDefinition;
  }

  public ScriptDefinition getScriptDefinition() {
    return m_scriptDefinition;
  }

  public Integer getIndex() {
    // Null when the container is not attached; otherwise the position that indexOf finds in the
    // owner's resources.
    if (getScriptDefinition() == null) {
      return null;
    }

    return getScriptDefinition().getResources().indexOf(this);
  }

  public void setIndex(final Integer index) {

  }
}
