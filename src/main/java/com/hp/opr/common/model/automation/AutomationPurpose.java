/*
 * Enum of rule purposes. Each constant holds an external name, a Feature, a default execution
 * limit and the classes of its related data. A static map, built once from all constants, lets
 * valueOfExternalName turn an external name back into its constant; the method returns null for a
 * name with no match.
 */
package com.hp.opr.common.model.automation;

import com.hp.opr.common.features.Feature;
import com.hp.opr.common.model.ConnectedServer;

import java.util.HashMap;
import java.util.Map;

/**
 * The purpose of an automation rule determines where the automation is actually executed and
 * which steps and settings are available for the rule.
 *
 */
public enum AutomationPurpose
{
  EVENT_NOTIFICATION("EventNotification", Feature.EVENT_NOTIFICATION, 0, EventNotificationTemplate.class),

  EVENT_FORWARDING("EventForwarding", Feature.EVENT_FORWARDING, 1, ConnectedServer.class),

  /**
   * No related classes are passed, so the varargs field becomes an empty array, not null.
   */
  AUTOMATIC_RUNBOOK_EXECUTION("AutomaticRunbookExecution", Feature.AUTOMATIC_RUNBOOK_LAUNCH, 0),

  TIMEBASED_AUTOMATION("TimeBasedAutomation", Feature.TIMEBASED_AUTOMATION, 0, EventNotificationTemplate.class, ConnectedServer.class);

  private static final Map<String, AutomationPurpose> s_byExternalName = new HashMap<>();

  /**
   * The map is filled in a static block because enum constants are built before other statics, so
   * a constructor could not add its constant to the map.
   */
  static
  {
    for (final AutomationPurpose purpose : AutomationPurpose.values())
    {
      s_byExternalName.put(purpose.m_externalName, purpose);
    }
  }

  private final String m_externalName;
  private Class<?>[] m_relatedDataClasses;
  private final int m_defaultExecLimit;
  private final Feature m_feature;

  AutomationPurpose(final String externalName, final Feature feature, final int defExecLimit, final Class<?>... relatedDataClasses)
  {
    this.m_externalName = externalName;
    this.m_relatedDataClasses = relatedDataClasses;
    this.m_defaultExecLimit = defExecLimit;
    this.m_feature = feature;
  }

  public String getExternalName()
  {
    return m_externalName;
  }

  public Class<?>[] getRelatedDataClasses()
  {
    // Returns the stored array itself, so writing into it changes it for every later caller.
    return m_relatedDataClasses;
  }

  public int getDefaultExecLimit()
  {
    return m_defaultExecLimit;
  }

  public Feature getFeature()
  {
    return m_feature;
  }

  public static AutomationPurpose valueOfExternalName(final String externalName)
  {
    return s_byExternalName.get(externalName);
  }
}
