/*
 * Decides which features are enabled from a cached FeatureStatus snapshot, checking deployment
 * prerequisites and required licenses, and for processing also staging mode and per-feature enable
 * switches. Subclasses supply the current state through getActualStatus. initialize seeds the
 * cache from it and registers a configuration listener, and must precede refreshes.
 * refreshFeatureStatus compares the cached and actual snapshots and, only when a feature's outcome
 * differs, swaps the cache and notifies registered listeners.
 */
package com.hp.opr.common.features;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbstractFeatureService implements FeatureService
{
  /**
   * Registered by initialize and reads the cached status, so it relies on initialize having set
   * that snapshot. Keys that are neither the staging-mode key nor a known switch are ignored.
   */
  private final class FeatureServiceConfigListener implements ConfigurationListener
  {
    @Override
    public void configurationUpdated(final String key)
    {
      if (key.equals("opr.staging.mode.enabled"))
      {
        // When staging mode is switched on or off, the feature status is refreshed.
        refreshFeatureStatus();
      }
      else if (getLastKnownStatus().hasProcessingEnableStatus(key))
      {
        // only refresh the feature status when the state of a known processing feature switch was changed
        refreshFeatureStatus();
      }
    }
  }

  /**
   * Configuration on which a listener for setting changes is registered during initialization.
   */
  private Configuration m_config = null;

  /**
   * Must be set before initialize for the listener to be registered; a null configuration, or one
   * set afterwards, means no automatic refresh.
   */
  public void setConfiguration(final Configuration config)
  {
    m_config = config;
  }

  public Configuration getConfiguration()
  {
    return m_config;
  }

  /**
   * Snapshot that all enablement queries read. It is null until initialize, then replaced by
   * refreshFeatureStatus when a change is detected, or directly through setLastKnownStatus.
   */
  private FeatureStatus m_lastKnownStatus;

  /**
   * Copy-on-write set: duplicates are ignored, and the notification loop iterates a snapshot, so
   * listeners may register or deregister while being notified.
   */
  private final Collection<FeatureChangeListener> m_listeners;

  protected AbstractFeatureService()
  {
    m_lastKnownStatus = null;
    m_listeners = new CopyOnWriteArraySet<FeatureChangeListener>();
  }

  /**
   * With no snapshot yet, the deployment check fails and this returns false.
   */
  @Override
  public boolean isFeatureEnabled(final Feature feature)
  {
    final FeatureStatus lastKnownStatus = getLastKnownStatus();
    return isFeatureEnabled(feature, lastKnownStatus);
  }

  /**
   * Adds two checks to plain enablement. A feature not allowed in staging mode is off while
   * staging is on. A feature with an enable key is off only when that key is explicitly false,
   * because an unset key reads as true.
   */
  @Override
  public boolean isFeatureEnabledForProcessing(final Feature feature)
  {
    final boolean featureEnabled = isFeatureEnabled(feature);
    if (!featureEnabled)
    {
      return false;
    }

    if (getLastKnownStatus().inStagingMode() && !feature.enabledInStagingMode())
    {
      return false;
    }

    return (feature.getEnableKey() == null) || getLastKnownStatus().getProcessingEnableStatus(feature.getEnableKey());
  }

  @Override
  public void registerForChanges(final FeatureChangeListener listener)
  {
    m_listeners.add(listener);
  }

  @Override
  public void deregisterFromChanges(final FeatureChangeListener listener)
  {
    m_listeners.remove(listener);
  }

  /**
   * Synchronized so concurrent refreshes compare and swap the snapshot one at a time. A feature
   * counts as changed if its enabled result flips, or, when that stays the same, if its switch
   * value differs. For example, a feature enabled in both snapshots whose key goes from unset to
   * false is a change.
   */
  @Override
  public synchronized void refreshFeatureStatus()
  {
    final FeatureStatus lastKnownStatus = getLastKnownStatus();
    final FeatureStatus actualStatus = getActualStatus();
    boolean featuresChanged = false;

    if (lastKnownStatus.inStagingMode() != actualStatus.inStagingMode())
    {
      // Any change in the staging mode is treated as a feature change, without comparing features individually.
      featuresChanged = true;
    }
    else
    {
      for (final Feature feature : Feature.values())
      {
        final boolean isEnabled = isFeatureEnabled(feature, lastKnownStatus);
        final boolean willBeEnabled = isFeatureEnabled(feature, actualStatus);
        if (!isEnabled && willBeEnabled)
        {
          featuresChanged = true;
        }
        else if (isEnabled && !willBeEnabled)
        {
          featuresChanged = true;
        }
        else
        {
          // Enabled state is unchanged - check whether the feature switch was changed
          final String key = feature.getEnableKey();
          // Unset keys read as true, so going from unset to explicitly true is not a change.
          if (key != null && lastKnownStatus.getProcessingEnableStatus(key) != actualStatus.getProcessingEnableStatus(key))
          {
            featuresChanged = true;
          }
        }
      }
    }

    if (featuresChanged)
    {
      // The new snapshot is stored before listeners run, so a listener that queries the service
      // sees the new state. Differences that affect no feature's enabled result or switch are not
      // adopted.
      setLastKnownStatus(actualStatus);
      for (final FeatureChangeListener listener : m_listeners)
      {
        listener.featuresChanged();
      }
    }
  }

  /**
   * Seeds the snapshot only if none is set, so one already set by a subclass is kept. Each call
   * with a configuration adds another listener.
   */
  public void initialize()
  {
    if (m_lastKnownStatus == null)
    {
      m_lastKnownStatus = getActualStatus();
    }

    if (m_config != null)
    {
      m_config.addConfigurationListener(new FeatureServiceConfigListener());
    }
  }

  /**
   * CORRELATION_LICENSE also requires the event management license, while every other listed type
   * needs only itself. A type the switch does not list raises IllegalArgumentException.
   */
  protected boolean licenseIsInstalled(final LicenseType license, final FeatureStatus status)
  {
    final Collection<LicenseType> licenses = status.installedLicenses();
    boolean isLicensed;
    switch (license)
    {
      case EVENT_MGMT_LICENSE:
      {
        isLicensed = licenses.contains(LicenseType.EVENT_MGMT_LICENSE);
        break;
      }

      case CORRELATION_LICENSE:
      {
        isLicensed = licenses.contains(LicenseType.EVENT_MGMT_LICENSE) && licenses.contains(LicenseType.CORRELATION_LICENSE);
        break;
      }

      case TARGETCONNECTOR_LICENSE:
      {
        isLicensed = licenses.contains(LicenseType.TARGETCONNECTOR_LICENSE);
        break;
      }

      case SAM_LICENSE:
      {
        isLicensed = licenses.contains(LicenseType.SAM_LICENSE);
        break;
      }

      case UC_LICENSE:
      {
        isLicensed = licenses.contains(LicenseType.UC_LICENSE);
        break;
      }

      default:
      {
        throw new IllegalArgumentException("unknown license type " + license);
      }
    }
    return isLicensed;
  }

  /********************************************************************************************************************
   * Abstract Methods
   *******************************************************************************************************************/

  protected abstract FeatureStatus getActualStatus();

  /********************************************************************************************************************
   * Helper Methods
   *******************************************************************************************************************/
  protected FeatureStatus getLastKnownStatus()
  {
    return m_lastKnownStatus;
  }

  protected void setLastKnownStatus(final FeatureStatus lastKnownStatus)
  {
    m_lastKnownStatus = lastKnownStatus;
  }

  /**
   * Both the deployment check and the license check must pass.
   */
  private boolean isFeatureEnabled(final Feature feature, final FeatureStatus status)
  {
    return fulfilsOmiPrereqs(feature, status) && fulfilsLicensePrereqs(feature, status);
  }

  /**
   * Chooses which installation flag counts as deployed: EPI uses custom rules, TOPO_CORRELATION
   * uses Tbec, SAM_INTEGRATION needs SAM admin plus OMi, and all others need OMi alone. The
   * feature's own flags then say whether it is allowed in that situation, so a feature whose
   * enabledWithoutOMi is true passes even when nothing is installed.
   */
  private boolean fulfilsOmiPrereqs(final Feature feature, final FeatureStatus status)
  {
    boolean prereqsFulfiled = false;

    if (status != null)
    {
      boolean deployStatus = false;

      if (feature.equals(Feature.EPI))
      {
        deployStatus = status.isCustomRulesInstalled();
      }
      else if (feature.equals(Feature.TOPO_CORRELATION))
      {
        deployStatus = status.isTbecInstalled();
      }
      else if (feature.equals(Feature.SAM_INTEGRATION))
      {
        deployStatus = status.isSamAdminInstalled() && status.omiIsInstalled();
      }
      else
      {
        deployStatus = status.omiIsInstalled();
      }

      if (deployStatus)
      {
        prereqsFulfiled = feature.enabledWithOMi();
      }
      else
      {
        prereqsFulfiled = feature.enabledWithoutOMi();
      }
    }

    return prereqsFulfiled;
  }

  private boolean fulfilsLicensePrereqs(final Feature feature, final FeatureStatus status)
  {
    final boolean prereqsFulfiled = allRequiredLicensesInstalled(feature, status);
    return prereqsFulfiled;
  }

  /**
   * Checks every license in the feature's list; an empty list means no license is required.
   */
  private boolean allRequiredLicensesInstalled(final Feature feature, final FeatureStatus status)
  {
    boolean allRequiredInstalled = true;

    for (final LicenseType license : feature.requiredLicences())
    {
      if (!licenseIsInstalled(license, status))
      {
        allRequiredInstalled = false;
      }
    }

    return allRequiredInstalled;
  }

  /********************************************************************************************************************
   * Inner Classes
   *******************************************************************************************************************/
  protected static final class FeatureStatus
  {
    /**
     * Never null after construction, since setInstalledLicenses replaces null by an empty set; a
     * non-null collection is stored as the given reference.
     */
    private Collection<LicenseType> m_installedLicenses;
    private boolean m_omiIsInstalled;
    private boolean m_customRulesInstalled;
    private boolean m_tbecInstalled;
    private boolean m_samAdminInstalled;
    private boolean m_ucInstalled;
    private boolean m_inStagingMode;
    /**
     * Processing switches keyed by setting name, filled only through setProcessingEnableStatus.
     */
    private final Map<String, Boolean> m_enableProcessingSettings;

    public FeatureStatus()
    {
      // Default state: nothing installed, no licenses, not in staging mode, no switches.
      this(false, null, false, false, false, false, false);
    }

    public FeatureStatus(final boolean omiIsInstalled, final Collection<LicenseType> installedLicenses, final boolean customRulesInstalled, final boolean tbecInstalled, final boolean samAdminInstalled,
        final boolean ucInstalled, final boolean inStagingMode)
    {
      m_omiIsInstalled = omiIsInstalled;
      m_customRulesInstalled = customRulesInstalled;
      m_tbecInstalled = tbecInstalled;
      m_samAdminInstalled = samAdminInstalled;
      m_ucInstalled = ucInstalled;
      m_inStagingMode = inStagingMode;
      m_enableProcessingSettings = new HashMap<String, Boolean>();
      setInstalledLicenses(installedLicenses);
    }

    public boolean omiIsInstalled()
    {
      return m_omiIsInstalled;
    }

    public Collection<LicenseType> installedLicenses()
    {
      return m_installedLicenses;
    }

    public void setOmiIsInstalled(final boolean omiIsInstalled)
    {
      m_omiIsInstalled = omiIsInstalled;
    }

    public boolean isCustomRulesInstalled()
    {
      return m_customRulesInstalled;
    }

    public void setCustomRulesInstalled(final boolean customRulesInstalled)
    {
      m_customRulesInstalled = customRulesInstalled;
    }

    public boolean isTbecInstalled()
    {
      return m_tbecInstalled;
    }

    public void setTbecInstalled(final boolean tbecInstalled)
    {
      m_tbecInstalled = tbecInstalled;
    }

    public boolean isSamAdminInstalled()
    {
      return m_samAdminInstalled;
    }

    public void setSamAdminInstalled(final boolean samAdminInstalled)
    {
      m_samAdminInstalled = samAdminInstalled;
    }

    public boolean isUcInstalled()
    {
      return m_ucInstalled;
    }

    public boolean inStagingMode()
    {
      return m_inStagingMode;
    }

    public void setUcInstalled(final boolean ucInstalled)
    {
      m_ucInstalled = ucInstalled;
    }

    public void setInstalledLicenses(final Collection<LicenseType> installedLicenses)
    {
      if (installedLicenses != null)
      {
        m_installedLicenses = installedLicenses;
      }
      else
      {
        m_installedLicenses = new HashSet<LicenseType>();
      }
    }

    public void setProcessingEnableStatus(final String key, final boolean value)
    {
      m_enableProcessingSettings.put(key, value);
    }

    public boolean getProcessingEnableStatus(final String key)
    {
      // A key that was never set, or was set to true, reads as enabled; only an explicit false
      // disables.
      return m_enableProcessingSettings.get(key) == null || m_enableProcessingSettings.get(key);
    }

    public boolean hasProcessingEnableStatus(final String key)
    {
      // Tells an explicitly set switch apart from the default true that getProcessingEnableStatus
      // reports for unknown keys.
      return m_enableProcessingSettings.get(key) != null;
    }
  }
}
