/*
 * Renders a dashboard configuration tree as indented text, using the visitor style of
 * Configurable. printTo passes a fresh printer to config.configure, and the config calls back the
 * apply overload for its concrete type. Each widget is then asked to configure the same printer,
 * so groups recurse into their children. The only state shared across these calls is the current
 * indentation.
 */
package com.hp.opr.common.model.dashboard.config;

import com.hp.opr.common.util.Assertions;
import com.hp.opr.common.util.CollectionUtil;
import com.hp.opr.common.util.StringUtil;

import java.util.List;

/**
 * Utility class for all dashboard config classes.
 */
public final class DashboardConfigUtil
{
  private DashboardConfigUtil()
  {
    // ensures no instance
  }

  /**
   * Prints the configuration to the given string buffer.
   *
   * @param config the config.
   * @param buffer the string buffer.
   */
  public static void printTo(DashboardConfig config, StringBuffer buffer)
  {
    // A new printer is made for each call, so the indentation always starts at zero.
    DashboardConfigPrinter printer = new DashboardConfigPrinter(buffer);
    config.configure(printer);
  }

  private static final class DashboardConfigPrinter implements Configurable
  {
    private final StringBuffer m_buffer;
    private int m_indentation;

    public DashboardConfigPrinter(StringBuffer buffer)
    {
      m_buffer = Assertions.notNull(buffer);
      m_indentation = 0;
    }

    @Override
    public void apply(DashboardViewConfig config)
    {
      // The identity hash tells apart distinct instances that share an id or title.
      m_buffer.append("dashboard@").append(System.identityHashCode(config)).append(", ").append("id:").append(config.getId()).
        append(", ").append("title:").append(config.getTitle()).append('[').append('\n');

      List<? extends WidgetConfig> widgets = config.getWidgets();
      if (CollectionUtil.isNotEmpty(widgets))
      {
        // Top-level widgets are set to indent 2 as an absolute value rather than by adding to the
        // current one.
        m_indentation = 2;
        for (WidgetConfig widgetConfig : widgets)
        {
          widgetConfig.configure(this);
        }
      }
      m_buffer.append(']').append('\n');
    }

    @Override
    public void apply(SimpleWidgetConfig config)
    {
      // Both pads are taken before any nesting. At indentation 2 the widget line gets a pad of
      // length 2 and its fields a pad of length 4; inside a group at level 4 these become 4 and 8.
      String pad = StringUtil.stringOfLength(m_indentation);
      String doublePad = StringUtil.stringOfLength(m_indentation * 2);
      m_buffer.append(pad).append("widget@").append(System.identityHashCode(config)).append('[').append('\n');
      m_buffer.append(doublePad).append("id:").append(config.getId()).append('\n');
      m_buffer.append(doublePad).append("pos:").append(config.getXPos()).append(',').append(config.getYPos()).append('\n');
      m_buffer.append(doublePad).append("size:").append(config.getWidth()).append(',').append(config.getHeight()).append('\n');
      m_buffer.append(doublePad).append("type:").append(config.getType()).append('\n');
      m_buffer.append(doublePad).append("label:").append(config.getLabel()).append('\n');
      m_buffer.append(doublePad).append("iconUrl:").append(config.getIconUrl()).append('\n');
      m_buffer.append(doublePad).append("filterName:").append(config.getFilterName()).append('\n');
      // Properties are appended through StringBuffer.append(Object), so a null property set prints
      // as "null".
      m_buffer.append(doublePad).append("properties:").append(config.getProperties()).append('\n');
      m_buffer.append(pad).append(']').append('\n');
    }

    @Override
    public void apply(GroupWidgetConfig config)
    {
      String pad = StringUtil.stringOfLength(m_indentation);
      String doublePad = StringUtil.stringOfLength(m_indentation * 2);
      m_buffer.append(pad).append("group@").append(System.identityHashCode(config)).append('[').append('\n');
      // Unlike simple widgets, each group field line ends with a comma.
      m_buffer.append(doublePad).append("id:").append(config.getId()).append(',').append('\n');
      m_buffer.append(doublePad).append("label:").append(config.getLabel()).append(',').append('\n');
      m_buffer.append(doublePad).append("iconUrl:").append(config.getIconUrl()).append(',').append('\n');
      m_buffer.append(doublePad).append("properties:").append(config.getProperties()).append(',').append('\n');
      List<? extends WidgetConfig> widgets = config.getWidgetConfigs();
      if (CollectionUtil.isNotEmpty(widgets))
      {
        // Children are indented two more than the group. A group at 2 prints its children at 4.
        m_indentation = m_indentation + 2;
        for (WidgetConfig widgetConfig : widgets)
        {
          widgetConfig.configure(this);
        }
        // Restoring the level lets any sibling after the group print at the group's own level. The
        // closing bracket uses the pad captured earlier, so it lines up with the opening line.
        m_indentation = m_indentation - 2;
      }
      m_buffer.append(pad).append(']').append('\n');
    }
  }
}
