package com.hp.opr.common.model.dashboard.config;

/**
 * Defines on configurable elements which can apply other configurations.
 */
public interface Configurable
{
  /**
   * Applies the given config.
   *
   * @param dashcfg the config to apply.
   */
  void apply(DashboardViewConfig dashcfg);

  /**
   * Applies the given config.
   *
   * @param simpleWidgetConfig the config to apply.
   */
  void apply(SimpleWidgetConfig simpleWidgetConfig);

  /**
   * Applies the given config.
   *
   * @param groupConfig the config to apply.
   */
  void apply(GroupWidgetConfig groupConfig);
}
