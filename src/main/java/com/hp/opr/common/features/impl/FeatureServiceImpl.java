/*
 * Gathers the run-time inputs for feature decisions and keeps them current. initialize fetches the
 * license manager and records whether opr_ma_version.txt exists under the install's dat directory,
 * which gates the UC license check. It then calls the base class initialize and starts a timer
 * that calls refreshFeatureStatus every ten minutes; destroy cancels that timer. getActualStatus
 * overrides the base class hook: it collects which deployment components are active, which license
 * types are valid, whether staging mode is on, and the processing switch for each feature with an
 * enable key, and it packs them into a FeatureStatus.
 */
package com.hp.opr.common.features.impl;

import com.hp.bsm.deployment.DeploymentQuery;
import com.hp.bsm.platform.license.LicenseManager;
import com.hp.bsm.platform.license.LicenseManagerFactory;
import com.hp.opr.common.features.AbstractFeatureService;
import com.hp.opr.common.features.Feature;
import com.hp.opr.common.features.LicenseType;
import com.hp.opr.common.util.BsmEnvironment;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.util.api.logger.Logger;
import com.mercury.infra.config.legacy.utils.TopazConfiguration;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This service checks whether certain features of OPR can or should be enabled.
 *
 *
 */
public class FeatureServiceImpl extends AbstractFeatureService
{

    private static final long MILLIES_PER_SECOND = 1000;
    private static final long MILLIES_PER_MINUTE = MILLIES_PER_SECOND * 60;

    private static final Logger s_log = Logger.get(FeatureServiceImpl.class);
    public final static String OMI = "OMI";
    public final static String CUSTOMRULES = "CustomRules";
    public final static String TBEC = "TBEC";
    public static final String SAM = "sam";
    public static final String UC = "UC";
    public static final String OMI_LICENSE_CHECK_FILE = TopazConfiguration.getTopazHome() + "/opr/conf/OMi";
    
    private LicenseManager m_licenseManager;
    private Timer m_timer;
    private boolean m_maInstalled;


    @Override
    public void initialize()
    {
        try {
            m_licenseManager = LicenseManagerFactory.getLicenseManager();

            File ucAvailableFile = new File(BsmEnvironment.getBsmInstallDir() + File.separator + "dat" + File.separator +"opr_ma_version.txt");
            // m_maInstalled is set only here, so the timer's later refreshes keep using this
            // answer.
            m_maInstalled = ucAvailableFile.exists();


            // licenseIsInstalledImpl reads m_licenseManager and m_maInstalled, so both are set
            // before the base class initializes.
            super.initialize();

            m_timer = new Timer("Feature service polling");
            long period = REFRESH_INTERVAL;
            // The first refresh comes one interval after start, 600000 ms, and further refreshes
            // follow every interval.
            m_timer.schedule(new UpdateTask(), REFRESH_INTERVAL, period);
        } catch (Exception e) {
            s_log.warn(e, "Failed to initialized feature service");
            return;
        } finally {
            logStatus();
        }
    }


    public void destroy() {
      m_timer.cancel();      
    }


    @Override
    protected FeatureStatus getActualStatus()
    {
        boolean omiIsInstalled = omiIsInstalled();
        boolean customRulesInstalled = customRulesInstalled();
        boolean tbecInstalled = tbecInstalled();
        boolean samInstalled = samAdminInstalled();
        boolean ucInstalled = ucInstalled();
        Collection<LicenseType> installedLicences = new HashSet<>();
        // A license type counts as installed only when its check returns true; exceptions inside
        // the check count as not installed.
        for (LicenseType type : LicenseType.values()) {
            if (licenseIsInstalledImpl(type)) {
                installedLicences.add(type);
            }
        }
        Configuration config = getConfiguration();
        // Staging mode is on only when the configuration exists, holds the key, and the key reads
        // true; a missing configuration or key means off.
        boolean inStagingMode = config != null && config.getConfigValue("opr.staging.mode.enabled") != null && config.getBooleanConfigValue("opr.staging.mode.enabled");
        FeatureStatus featureStatus = new FeatureStatus(omiIsInstalled, installedLicences, customRulesInstalled, tbecInstalled, samInstalled, ucInstalled, inStagingMode);
        for (Feature feature : Feature.values()) {
          String key = feature.getEnableKey();
          if (key != null) {
             // Uses the opposite default to staging mode: processing stays enabled unless the key
             // is present and reads false, so opr.dedup.enable=false disables DEDUPLICATION while
             // having no configuration leaves it enabled.
             boolean enabled = config == null || config.getConfigValue(key) == null || config.getBooleanConfigValue(key);
             featureStatus.setProcessingEnableStatus(key, enabled);
          }
        }
        return featureStatus;
    }


    /**
     * A type is licensed when the license manager returns valid information for its id; any
     * failure gives false.
     */
    private boolean licenseIsInstalledImpl(LicenseType type) {
        boolean isLicensed;
        try {
            switch (type) {
            case EVENT_MGMT_LICENSE:
            case CORRELATION_LICENSE:
            case TARGETCONNECTOR_LICENSE:
            case SAM_LICENSE:
                isLicensed = m_licenseManager.getLicenseInformation(type.getLicenseId(), 1).isValid();
                break;
            // UC_LICENSE is checked only when the marker file was found at initialize; otherwise
            // it is reported unlicensed without asking the manager.
            case UC_LICENSE:
                if (m_maInstalled)
                {
                    isLicensed = m_licenseManager.getLicenseInformation(type.getLicenseId(), 1).isValid();
                } else
                {
                    isLicensed = false;
                }
                break;
            // Reached only by a LicenseType constant not listed above; all five current constants
            // are listed.
            default:
                s_log.error("Illegal license type ", type, "!");
                isLicensed = false;
                break;
            }
        } catch (Exception e) {
            s_log.error(e, "Failed to validate license type ", type, "!");
            isLicensed = false;
        }
        return isLicensed;
    }


    /**
     * Each of these checks asks the deployment query whether the component with the matching
     * public name constant is active.
     */
    private boolean omiIsInstalled()
    {
        DeploymentQuery deplQuery = DeploymentQuery.getInstance();
        return deplQuery.isActive(OMI);
    }


    private boolean customRulesInstalled()
    {
        DeploymentQuery deplQuery = DeploymentQuery.getInstance();
        return deplQuery.isActive(CUSTOMRULES);
    }


    private boolean tbecInstalled()
    {
        DeploymentQuery deplQuery = DeploymentQuery.getInstance();
        return deplQuery.isActive(TBEC);
    }

    private boolean samAdminInstalled() {
        DeploymentQuery deplQuery = DeploymentQuery.getInstance();
        return deplQuery.isActive(SAM);
    }

    private boolean ucInstalled() {
        DeploymentQuery deplQuery = DeploymentQuery.getInstance();
        return deplQuery.isActive(UC);
    }


    /**
     * Called from the finally block of initialize, so it logs even after a failed start; it
     * reports each feature through the inherited isFeatureEnabled.
     */
    final void logStatus()
    {
        s_log.info("Feature service started! Status is:");
        Feature[] features = Feature.values();
        for (int i=0; i<features.length; i++) {
            Feature feature = features[i];
            s_log.info("  " + feature + (isFeatureEnabled(feature) ? " is enabled" : " is disabled"));
        }
    }


    private final class UpdateTask extends TimerTask {
        public UpdateTask() {
            super();
        }

        /**
         * Catches every exception because an uncaught one in a java.util.Timer task ends the timer
         * thread and stops all later refreshes.
         */
        public void run () {
            try {
                refreshFeatureStatus();
            } catch (Exception e) {
                s_log.error(e, "Caught exception while refreshing status of enabled features.");
            }
        }
    }
}
