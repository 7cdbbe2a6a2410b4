package com.hp.opr.common.model.content;

import com.hp.opr.common.model.PersistentObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The persistent data about a content pack definition
 */
public class ContentPackDefinition extends PersistentObject
{
  private static final long serialVersionUID = 8461378567565599046L;

  /** The name of the content pack definition */
  private String m_name;
  
  /** The label of the content pack definition */
  private String m_label;
  
  /** The description of the content pack definition */
  private String m_description;

  /** The set of items selected for the definition */
  private Set<SelectedItem> m_selectedItems;

  /** The version of the OMi content pack */
  private String m_contentPackVersion;
  
  /** The customer id of the installation */
  private Integer m_customerId;
  
  public ContentPackDefinition() 
  {
  }
  
  public ContentPackDefinition(UUID id) 
  {
    super(id);
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    this.m_name = name;
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    this.m_label = label;
  }

  public String getDescription()
  {
    return m_description;
  }

  public void setDescription(String description)
  {
    this.m_description = description;
  }

  /**
   * Items use SelectedItem equality, which compares key and type only. A second item with the same
   * key and type is not added, even if it comes from another pack.
   */
  public Set<SelectedItem> getSelectedItems()
  {
    // The getter never returns null. It stores the empty set it creates, so adding to the returned
    // set changes this definition.
    if (m_selectedItems == null)
    {
      m_selectedItems = new HashSet<SelectedItem>();
    }
    return m_selectedItems;
  }

  /**
   * The given set is kept as is, so later changes to it show here. Passing null is allowed and
   * gives an empty set on the next get.
   */
  public void setSelectedItems(Set<SelectedItem> selectedItems)
  {
    m_selectedItems = selectedItems;
  }
  
  public String getContentPackVersion()
  {
    return m_contentPackVersion;
  }

  public void setContentPackVersion(String contentPackVersion)
  {
    this.m_contentPackVersion = contentPackVersion;
  }
  
  public Integer getCustomerId()
  {
    return m_customerId;
  }

  public void setCustomerId(Integer customerId)
  {
    this.m_customerId = customerId;
  }

  @Override
  public PersistentObject cloneForSerialization()
  {
    // Only the id and version are carried. Name, label, description, items, version string and
    // customer id are all null in the clone.
    PersistentObject clone = new ContentPackDefinition(getId());
    clone.setVersion(getVersion());
    return clone;
  }
}
