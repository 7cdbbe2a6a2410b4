/*
 * Holds one item chosen for a content pack definition: its key, label and type, plus the id, name,
 * label and version of the content pack it came from. Equality and hashing use only key and type,
 * so a hash set keeps one item per key and type pair, whichever pack it names.
 */
package com.hp.opr.common.model.content;

import java.io.Serializable;
import java.util.UUID;

/**
 * An item in an enabled content pack definition
 *
 */
public class SelectedItem implements Serializable
{
  private static final long serialVersionUID = 4004121638785259519L;

  private String m_key;
  private String m_label;
  private String m_type;
  private String m_contentPackVersion;
  private UUID m_contentPackId;
  private String m_contentPackName;
  private String m_contentPackLabel;

  public String getKey()
  {
    return m_key;
  }

  public void setKey(String key)
  {
    this.m_key = key;
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    this.m_label = label;
  }

  public String getType()
  {
    return m_type;
  }

  public void setType(String type)
  {
    this.m_type = type;
  }
  
  /**
   * Stores the constant's name through toString, so setType(ItemType.KPI_RULE) and
   * setType("KPI_RULE") give equal items.
   */
  public void setType(ItemType type)
  {
    this.m_type = type.toString();
  }
  
  public UUID getContentPackId()
  {
    return m_contentPackId;
  }

  public void setContentPackId(UUID contentPackId)
  {
    this.m_contentPackId = contentPackId;
  }

  public String getContentPackName()
  {
    return m_contentPackName;
  }

  public void setContentPackName(String contentPackName)
  {
    this.m_contentPackName = contentPackName;
  }

  public String getContentPackVersion()
  {
    return m_contentPackVersion;
  }

  public void setContentPackVersion(String contentPackVersion)
  {
    this.m_contentPackVersion = contentPackVersion;
  }
  
  public String getContentPackLabel()
  {
    return m_contentPackLabel;
  }

  public void setContentPackLabel(String contentPackLabel)
  {
    this.m_contentPackLabel = contentPackLabel;
  }

  /**
   * Two items are equal when key and type both match, two nulls counting as a match; label and
   * every content pack field are ignored.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof SelectedItem)) return false;

    SelectedItem that = (SelectedItem) o;

    if (m_key != null ? !m_key.equals(that.m_key) : that.m_key != null) return false;
    if (m_type != null ? !m_type.equals(that.m_type) : that.m_type != null) return false;

    return true;
  }

  /**
   * Uses the same two fields as equals: key hash times 29 plus type hash, a null counting as 0, so
   * a null key and null type give 0. Changing key or type while the item is in a hash set leaves
   * it in the wrong bucket.
   */
  @Override
  public int hashCode()
  {
    int result = (m_key != null ? m_key.hashCode() : 0);
    result = 29 * result + (m_type != null ? m_type.hashCode() : 0);
    return result;
  }

}
