package com.hp.opr.common.model.dashboard.config;

import com.hp.opr.common.model.builders.Builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * A convenient utility to create dashboard view configurations.
 */
public class DashboardConfigBuilder implements Builder<DashboardViewConfig>
{
  private final List<WidgetConfig> m_widgets = new ArrayList<WidgetConfig>();
  private String m_title = null;
  private String m_id = null;

  /**
   * Returns a configuration builder.
   *
   * @return a builder. Never returns <code>null</code>.
   */
  public static DashboardConfigBuilder dashboard()
  {
    return new DashboardConfigBuilder();
  }

  /**
   * Each call builds a new config, but the widget list is handed over as is, not copied. Later
   * with() calls on this builder therefore also change dashboards already built.
   */
  @Override
  public DashboardViewConfig build()
  {
    DashboardViewConfig config = new DashboardViewConfig(m_id);
    config.setTitle(m_title);
    config.setWidgets(m_widgets);
    return config;
  }

  /**
   * Adds the widgets created by the given builders to the dashboard configuration.
   *
   * @param widgetBuilders the builders which create the widgets.
   * @return this builder to have a fluent builder API.
   */
  public Builder<DashboardViewConfig> with(Builder<? extends WidgetConfig>... widgetBuilders)
  {
    // Each child builder is built right here, in argument order. Changes made to a child builder
    // after this call do not reach the dashboard.
    for (Builder<? extends WidgetConfig> widgetBuilder : widgetBuilders)
    {
      m_widgets.add(widgetBuilder.build());
    }
    return this;
  }

  /**
   * Sets the view title.
   *
   * @param title the view title.
   * @return this builder to have a fluent builder API.
   */
  public DashboardConfigBuilder withTitle(String title)
  {
    m_title = title;
    return this;
  }

  /**
   * Defines the view id.
   *
   * @param id the view id.
   * @return this builder to have a fluent builder API.
   */
  public DashboardConfigBuilder withId(String id)
  {
    m_id = id;
    return this;
  }

  /**
   * Returns a new simple widget builder to create simple widgets. Use {@link #with(Builder[])} to add the created widget to the
   * view.
   *
   * @return a new builder. Never returns <code>null</code>.
   */
  public static SimpleWidgetConfigBuilder widget()
  {
    return new SimpleWidgetConfigBuilder();
  }

  /**
   * Returns a new widget group builder to create group widgets. Use {@link #with(Builder[])} to add the created widget group to the
   * view.
   *
   * @return a new builder. Never returns <code>null</code>.
   */
  public static GroupWidgetConfigBuilder widgetGroup()
  {
    return new GroupWidgetConfigBuilder();
  }

  /**
   * A convenient utility to build simple widget configurations.
   */
  public static final class SimpleWidgetConfigBuilder extends WidgetConfigBuilder<WidgetConfig>
  {
    private int m_xpos = 0;
    private int m_ypos = 0;
    private int m_width = 0;
    private int m_height = 0;
    private WidgetType m_type = null;
    private String m_filterName = null;
    private UUID m_filterId;
    private String m_viewName = null;

    /**
     * A new builder starts with no label, icon url or properties; properties are created on the
     * first withProperty call.
     */
    public SimpleWidgetConfigBuilder()
    {
      setLabel(null);
      setIconUrl(null);
      setProperties(null);
    }

    /**
     * Position and size keep 0 unless pos() or size() was called. A null id is passed through as
     * given.
     */
    @Override
    public WidgetConfig build()
    {
      SimpleWidgetConfig config = new SimpleWidgetConfig(getId());
      config.setXPos(m_xpos);
      config.setYPos(m_ypos);
      config.setWidth(m_width);
      config.setHeight(m_height);
      config.setType(m_type);
      config.setFilterName(m_filterName);
      config.setFilterId(m_filterId);
      config.setViewName(m_viewName);
      config.setLabel(getLabel());
      config.setIconUrl(getIconUrl());
      // The same Properties instance goes to every config built by this builder. Later
      // withProperty calls also show up in configs already built.
      config.setProperties(getProperties());
      return config;
    }

    /**
     * Defines the widget id.
     *
     * @param id the widget id.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder withId(String id)
    {
      setId(id);
      return this;
    }

    /**
     * Defines the widget type.
     *
     * @param type the type.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder withType(WidgetType type)
    {
      m_type = type;
      return this;
    }

    /**
     * Defines the widget label.
     *
     * @param label the widget label.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder withLabel(String label)
    {
      setLabel(label);
      return this;
    }

    /**
     * Defines the widget filter.
     *
     * @param filterName the widget filter.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder withFiltername(String filterName)
    {
      m_filterName = filterName;
      return this;
    }

    /**
     * Defines the widget filter's unique ID the widget uses.
     *
     * @param id ID of the filter
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder withFilterId(UUID id)
    {
      m_filterId = id;
      return this;
    }

    /**
     * Defines the widget view name.
     *
     * @param viewName the view name.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder withViewName(String viewName)
    {
      m_viewName = viewName;
      return this;
    }

    /**
     * Defines the widget's initial position.
     *
     * @param xpos x coordinate.
     * @param ypos y coordinate.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder pos(int xpos, int ypos)
    {
      m_xpos = xpos;
      m_ypos = ypos;
      return this;
    }

    /**
     * Defines the widget's size.
     *
     * @param width the width.
     * @param height the height.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder size(int width, int height)
    {
      m_width = width;
      m_height = height;
      return this;
    }

    /**
     * Defines a property. If key exists the value will be overridden.
     *
     * @param name the key/property name.
     * @param value the value.
     * @return this builder to have a fluent builder API.
     */
    public SimpleWidgetConfigBuilder withProperty(String name, String value)
    {
      // Properties are created lazily, so a widget without any withProperty call keeps null
      // properties rather than an empty set.
      if (getProperties() == null)
      {
        setProperties(new Properties());
      }
      getProperties().put(name, value);
      return this;
    }
  }

  /**
   * A convenient utility to build group widget configurations.
   */
  public static final class GroupWidgetConfigBuilder extends WidgetConfigBuilder<WidgetConfig>
  {
    /**
     * Child widgets are built when added through with(), not when this group is built.
     */
    private final List<WidgetConfig> m_widgetConfigs = new ArrayList<WidgetConfig>();

    @Override
    public GroupWidgetConfig build()
    {
      GroupWidgetConfig config = new GroupWidgetConfig(getId());
      config.setLabel(getLabel());
      config.setProperties(getProperties());
      config.setIconUrl(getIconUrl());
      // The list is handed over as is, so further with() calls after build also change groups
      // already built.
      config.setWidgetConfigs(m_widgetConfigs);
      return config;
    }

    /**
     * Defines the widget group id.
     *
     * @param id the widget id.
     * @return this builder to have a fluent builder API.
     */
    public GroupWidgetConfigBuilder withId(String id)
    {
      setId(id);
      return this;
    }

    /**
     * Defines the widget group label.
     *
     * @param label the label.
     * @return this builder to have a fluent builder API.
     */
    public GroupWidgetConfigBuilder withLabel(String label)
    {
      setLabel(label);
      return this;
    }

    /**
     * Defines the widget group icon url.
     *
     * @param iconUrl the widget group icon url.
     * @return this builder to have a fluent builder API.
     */
    public GroupWidgetConfigBuilder withIconUrl(String iconUrl)
    {
      setIconUrl(iconUrl);
      return this;
    }

    /**
     * Defines a property. If key exists the value will be overridden.
     *
     * @param name the key/property name.
     * @param value the value.
     * @return this builder to have a fluent builder API.
     */
    public GroupWidgetConfigBuilder withProperty(String name, String value)
    {
      if (getProperties() == null)
      {
        setProperties(new Properties());
      }
      getProperties().put(name, value);
      return this;
    }

    /**
     * Adds the widgets created by the given builders to this group.
     *
     * @param configs the builders which create the widgets.
     * @return this builder to have a fluent builder API.
     */
    public GroupWidgetConfigBuilder with(WidgetConfigBuilder<? extends WidgetConfig>... configs)
    {
      for (WidgetConfigBuilder<? extends WidgetConfig> config : configs)
      {
        m_widgetConfigs.add(config.build());
      }
      return this;
    }
  }

  /**
   * Base class of the widget configuration builders.
   */
  public abstract static class WidgetConfigBuilder<T extends WidgetConfig> implements Builder<T>
  {
    private String m_id = null;
    private String m_label;
    private String m_iconUrl;
    private Properties m_properties;

    /**
     * Defines the widget id.
     *
     * @param id the widget id.
     */
    public void setId(String id)
    {
      m_id = id;
    }

    /**
     * Returns the widget id.
     *
     * @return the widget id.
     */
    protected String getId()
    {
      return m_id;
    }

    /**
     * Returns the label.
     *
     * @return the label.
     */
    public String getLabel()
    {
      return m_label;
    }

    /**
     * Defines the label.
     *
     * @param label the new label.
     */
    public void setLabel(String label)
    {
      m_label = label;
    }

    /**
     * Returns the icon url.
     *
     * @return the icon url.
     */
    public String getIconUrl()
    {
      return m_iconUrl;
    }

    /**
     * Defines the icon url.
     *
     * @param iconUrl the new icon url.
     */
    public void setIconUrl(String iconUrl)
    {
      m_iconUrl = iconUrl;
    }

    /**
     * Returns all interdependent properties.
     *
     * @return all interdependent properties.
     */
    public Properties getProperties()
    {
      return m_properties;
    }

    /**
     * Defines all interdependent properties.
     *
     * @param properties all properties.
     */
    public void setProperties(Properties properties)
    {
      m_properties = properties;
    }
  }
}
