package com.hp.opr.common.model.dashboard.config;

import com.hp.opr.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This represents the configuration of a dashboard's view.
 */
public class DashboardViewConfig implements DashboardConfig
{

  private String m_id;
  private String m_title;
  private String m_iconUrl;
  private List<WidgetConfig> m_widgets;
  private List<DashboardPurposeEnum> m_purposes;
  private int version;

  /**
   * Creates a new instance.
   *
   * @param id the unique id.
   */
  public DashboardViewConfig(String id)
  {
    // A null id is replaced by a random UUID, so a new instance always has an id.
    m_id = id == null ? UUID.randomUUID().toString() : id;
    m_widgets = null;
  }

  /**
   * Creates a new instance.
   */
  public DashboardViewConfig()
  {
    this(UUID.randomUUID().toString());
  }

  public int getVersion()
  {
    return version;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  /**
   * Defines the label of the page.
   *
   * @param title the label of the page.
   */
  public void setTitle(String title)
  {
    m_title = title;
  }

  /**
   * Returns the label.
   *
   * @return the label, or <code>null</code> if none was set.
   */
  public String getTitle()
  {
    return m_title;
  }

  public void setWidgets(List<WidgetConfig> widgets)
  {
    m_widgets = widgets;
  }

  /**
   * Returns all widgets.
   *
   * @return the widgets or <code>null</code> if none were set.
   */
  public List<? extends WidgetConfig> getWidgets()
  {
    return m_widgets;
  }

  /**
   * Returns all simple widgets. Thus all widgets which are groups are unwinded.
   *
   * @return all simple widgets. Never returns <code>null</code> (maybe an empty list).
   */
  public List<? extends WidgetConfig> getAllSimpleWidgets()
  {
    List<WidgetConfig> simpleWidgets = new ArrayList<WidgetConfig>();
    // Groups are flattened into their simple widgets, in list order. Widgets of any other type are
    // left out.
    if (CollectionUtil.isNotEmpty(m_widgets))
    {
      for (WidgetConfig widget : m_widgets)
      {
        if (widget instanceof SimpleWidgetConfig)
        {
          simpleWidgets.add(widget);
        }
        else if (widget instanceof GroupWidgetConfig)
        {
          simpleWidgets.addAll(((GroupWidgetConfig) widget).getAllSimpleWidgets());
        }
      }
    }
    return simpleWidgets;
  }

  /**
   * Returns the dashboard's id.
   *
   * @return the dashboard's id.
   */
  @Override
  public String getId()
  {
    // Generates an id again if setId(null) cleared it, which keeps the "never null" contract of
    // getId.
    if (m_id == null)
    {
      m_id = UUID.randomUUID().toString();
    }
    return m_id;
  }

  /**
   * Assignes the dashboards id.
   *
   * @param id the id of the dashboard needs to be unique!
   */
  public void setId(String id)
  {
    m_id = id;
  }

  /**
   * Assign the purpose list of the view.
   *
   * @param purposeList an none null list of purpose!
   */
  public void setPurposes(List<DashboardPurposeEnum> purposeList)
  {
    m_purposes = purposeList;
  }

  /**
   * Returns the purposes of this dashboard view.
   *
   * @return the purpose list.
   */
  public List<DashboardPurposeEnum> getPurposes()
  {
    return m_purposes;
  }

  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer(128);
    // The printed text includes identity hashes, so two equal configs print differently.
    DashboardConfigUtil.printTo(this, buffer);
    return buffer.toString();
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass()))
    {
      return false;
    }

    DashboardViewConfig that = (DashboardViewConfig) o;

    // Icon url and version are not part of equality. Null and empty lists of widgets or purposes
    // count as equal.
    if (m_id != null ? !m_id.equals(that.m_id) : that.m_id != null)
    {
      return false;
    }

    if (m_title != null ? !m_title.equals(that.m_title) : that.m_title != null)
    {
      return false;
    }

    if (CollectionUtil.isNotEmpty(m_widgets) ? !m_widgets.equals(that.m_widgets) : CollectionUtil.isNotEmpty(that.m_widgets))
    {
      return false;
    }

    return CollectionUtil.isNotEmpty(m_purposes) ? m_purposes.equals(that.m_purposes) :
                                                   !CollectionUtil.isNotEmpty(that.m_purposes);

  }

  @Override
  public int hashCode()
  {
    // Only widgets and title feed the hash, so configs that differ only in id get the same hash.
    int result = CollectionUtil.isNotEmpty(m_widgets) ? m_widgets.hashCode() : 0;
    result = 31 * result + (m_title != null ? m_title.hashCode() : 0);
    return result;
  }

  @Override
  public void configure(Configurable configurable)
  {
    configurable.apply(this);
  }

  public String getIconUrl()
  {
    return m_iconUrl;
  }

  public void setIconUrl(String iconUrl)
  {
    this.m_iconUrl = iconUrl;
  }
}
