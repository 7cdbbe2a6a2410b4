package com.hp.opr.common.util;

import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.util.api.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilePermission;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.AccessController;

import org.apache.commons.io.FileUtils;

public final class BsmEnvironment {

    private static final Logger s_log = Logger.get(BsmEnvironment.class);
    private static final String OS_NAME = System.getProperty("os.name");
    

    private BsmEnvironment() {

    }

    /**
     * Retrieve the BSM home directory. Priority: OPR_ROOT->PRODUCT_HOME_PATH->TOPAZ_HOME->default paths
     * 
     * @return installDir A string containing the path to BSM home directory
     */
    public static String getBsmInstallDir() {
        String installDir = null;

        //OPR_ROOT
        installDir = System.getenv("OPR_ROOT");
        if (installDir == null) {

            //PRODUCT_HOME_PATH
            installDir = System.getenv("PRODUCT_HOME_PATH");

            // TOPAZ_HOME
            if ((installDir == null) || (installDir.isEmpty())) {
                installDir = System.getenv("TOPAZ_HOME");
            }

            // default path
            if ((installDir == null) || (installDir.isEmpty())) {
                String os = System.getProperty("os.name").toLowerCase();
                if ((os.indexOf("unix") >= 0) || (os.indexOf("ux") >= 0)) {
                    installDir = "/opt/HP/BSM";
                } else {
                    if (os.indexOf("win") >= 0) {
                        s_log.error("Env variable TOPAZ_HOME is not set.");
                    }

                }
            }
        }

        return installDir;
    }

    /**
     * Returns the full path and name of the Temp directory in BSM.
     * 
     * @return tempDir A string containing the path to BSM home directory's Temp folder
     **/
    public static String getBsmTempDir() {
        String installDir = null;
        char fs = File.separatorChar;

        installDir = getBsmInstallDir();
        s_log.debug("BSM Install Dir: " + installDir);

        String tempDir = installDir + fs + "Temp" + fs;
        s_log.debug("BSM Temp Dir: " + tempDir);

        return tempDir;
    }

    /**
     * Returns the full path to the LCore bin directory.
     * 
     * @return path to the LCore bin directory, or null if it cannot be determined
     */
    public static String getLCoreBinPath() {
        String ovInstallDir = null;
        String binPath = null;
        char fs = File.separatorChar;

        ovInstallDir = getLCoreInstallDir();
        if (ovInstallDir != null) {
            String os = System.getProperty("os.name").toLowerCase();
            if ((os.indexOf("unix") >= 0) || (os.indexOf("ux") >= 0)) {
                binPath = ovInstallDir + fs + "bin" + fs;
            } else {
                if (os.indexOf("win") >= 0) {
                    binPath = ovInstallDir + fs + "bin" + fs + "win64" + fs;
                }
            }
        }

        s_log.debug("LCore Bin Path: " + binPath);
        return binPath;
    }

    /**
     * Retrieve the LCore installation directory
     * 
     * @return ovInstallDir A string containing the path of LCore
     */
    public static String getLCoreInstallDir() {
        String ovInstallDir = null;

        ovInstallDir = (String) System.getenv().get("OvInstallDir");
        if ((ovInstallDir == null) || (ovInstallDir.isEmpty())) {
            String os = System.getProperty("os.name").toLowerCase();
            if ((os.indexOf("unix") >= 0) || (os.indexOf("ux") >= 0)) {
                ovInstallDir = "/opt/OV";
            } else {
                if (os.indexOf("win") >= 0) {
                    s_log.error("Env variable OvInstallDir is not set.");
                }
            }
        }

        s_log.debug("OvInstallDir: " + ovInstallDir);

        return ovInstallDir;
    }

    /**
     * Checks whether Java has write permission on a log file.
     * 
     * @param relativeLogFilePath path of the log file relative to the BSM log directory
     * @return true if writing is permitted
     */
    public static boolean checkLogFileWritePermissions(String relativeLogFilePath) {
        try {
            AccessController.checkPermission(new FilePermission(getBsmInstallDir() + File.separator
                    + "log" + File.separator + relativeLogFilePath, "write"));
            return true;
        } catch (SecurityException ex) {
            return false;
        }
    }

    /**
     * Checks if Java process has read permission for TopazInfra.ini file.
     * 
     * @return true if the file can be read
     */
    public static boolean checkDbAccessPermission() {
        // first check read permissions. If we don't have read access to the file - no point to continue
        File f = new File(getBsmInstallDir() + File.separator + "conf" + File.separator + "TopazInfra.ini");
        if (!f.canRead()) {
            return false;
        }

        // check read access to TopazInfra.ini

        try {
            FileInputStream s = new FileInputStream(f);
            try {
                s.read();
            } finally {
                s.close();
            }
        } catch (FileNotFoundException fne) {
            return false;
        } catch (IOException ioE) {
            return false;
        }

        return true;
    }

    public enum InstallType {
        TYPICAL, GATEWAY, PROCESSING
    }

    public static InstallType getInstallType() {
        InstallType installType = null;
        String bsmHome = getBsmInstallDir();
        if (bsmHome != null) {
            String installPropPath = bsmHome + File.separator + "dat" + File.separator + "_install.properties";
            File installPropFile = new File(installPropPath);
            if (installPropFile.exists()) {
                try {
                    String fileContent = FileUtils.readFileToString(installPropFile);
                    if (fileContent.contains("group=typical")) {
                        installType = InstallType.TYPICAL;
                    } else if (fileContent.contains("group=gateway")) {
                        installType = InstallType.GATEWAY;
                    } else if (fileContent.contains("group=processing")) {
                        installType = InstallType.PROCESSING;
                    }

                } catch (IOException e) {
                    s_log.error(e, "An exception occured reading BSM install properties file.");
                }
            }
        }

        return installType;
    }

    /**
     * Returns information about the local hostname.
     * 
     * The host of the 'default.core.server.url' setting is used if the setting exists; otherwise, or if it cannot be
     * resolved, the local host information is used.
     * 
     * @param configuration
     *            interface to config manager
     * @return name and ip address of local BAC host
     */
    public static NodeInfo getLocalHostInfo(Configuration configuration) {
        NodeInfo localhost = new NodeInfo();
        localhost.setDnsName("");
        localhost.setIpAddress("");

        String url = configuration.getConfigValue("default.core.server.url", "platform");
        if (s_log.isDebugEnabled()) {
            s_log.debug("Incoming url: '" + url + "'.");
        }

        if (url == null || url.equals("")) {
            s_log.debug("Using localhost information as virtual address for the BAC system.");
            localhost = getLocalHostInfoFromInetAddress();
        } else {
            if (s_log.isDebugEnabled()) {
                s_log.debug("Using setting 'default.core.server.url' to resolve virtual address of the BAC gateway system(s).");
            }
            try {
                URL urlHost = new URL(url);
                InetAddress address = InetAddress.getByName(urlHost.getHost());
                localhost.setDnsName(address.getHostName());
                localhost.setIpAddress(address.getHostAddress());
            } catch (MalformedURLException e) {
                s_log.warn(e, "The incoming url: '", url, "' is not valid. Using the localhost information for serverlist.");
                localhost = getLocalHostInfoFromInetAddress();
            } catch (UnknownHostException e) {
                s_log.warn(e, "Internal error (UnknownHostException). Using the localhost information for serverlist.");
                localhost = getLocalHostInfoFromInetAddress();
            }
        }

        s_log.info("BAC virtual hostname: '" + localhost.getDnsName() + "'.");
        if (s_log.isDebugEnabled()) {
            s_log.debug("BAC virtual hostname NodeInfo: " + localhost);
        }

        return localhost;
    }

    
    /**
     * Returns information about the local hostname
     * 
     * @return name and ip address of local BAC host
     */
    public static NodeInfo getLocalHostInfoFromInetAddress() {
        NodeInfo localhost = new NodeInfo();

        try {
            InetAddress address = InetAddress.getLocalHost();
            localhost.setDnsName(address.getHostName());
            localhost.setIpAddress(address.getHostAddress());
        } catch (UnknownHostException e) {
            s_log.error("The localhost address cannot be set!");
        }

        return localhost;
    }

    /**
     * Returns fully qualified computername.
     * 
     * @return fully qualified computername string if we can calculate it, or null if we fail to do so.
     */
    public static String getFullLocalHostNameFromInetAddress() {
        String hostname = null;

        try {
            InetAddress address = InetAddress.getLocalHost();
            hostname = address.getCanonicalHostName();
        } catch (UnknownHostException e) {
            s_log.error("Cannot get long hostname!");
        }

        return hostname;
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("Windows");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("Linux");
    }
}
