package com.hp.opr.common.certificatehandler;

import com.hp.opr.common.csa.CsaUtil;
import com.hp.opr.common.model.CertificateType;
import com.hp.opr.common.model.ServerKeyStore;
import com.hp.opr.common.model.csa.CertRequestAddlInfo;
import com.hp.opr.common.model.csa.Server;
import com.hp.opr.common.store.CertRequestAddlInfoAccess;
import com.hp.opr.common.store.ServerAccess;
import com.hp.opr.common.store.ServerKeyStoreAccess;
import com.hp.opr.common.store.StoreSession;
import com.hp.opr.common.util.BsmEnvironment;
import com.hp.opr.common.util.CliEnvironment;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;

import java.io.File;
import java.sql.Blob;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps one server, one CA and one trusted certificate entry, and moves them between the LCore
 * certificate store, temporary files and the database through CLI commands and store sessions.
 */
public class CertificateHandler {

    private ServerKeyStore m_caCertificate;
    private ServerKeyStore m_serverCertificate;
    private ServerKeyStore m_trustedCertificates;
    private CliEnvironment m_environment;
    /**
     * Holds the output of the most recent failed command. It is not cleared when a later command
     * succeeds.
     */
    private String m_executionOutput;
    private SettingsManagerConfiguration m_settingsManager = null;

    private static final Logger s_log = Logger.get(CertificateHandler.class);

    private static final String CACERT_FILE_NAME = "caCert.p12";
    private static final String TRUSTEDCERT_FILE_NAME = "trustCert.pem";
    private static final String SERVERCERT_FILE_NAME = "serverCert.p12";
    /**
     * Length of a core ID; the alias lengths in removeCertificateById are derived from it.
     */
    private static final int CORE_ID_LENGTH = 36;

    public ServerKeyStore getCaCertificate() {
        return m_caCertificate;
    }

    public void setCaCertificate(ServerKeyStore caCertificate) {
        this.m_caCertificate = caCertificate;
    }

    public ServerKeyStore getServerCertificate() {
        return m_serverCertificate;
    }

    public void setServerCertificate(ServerKeyStore serverCertificate) {
        this.m_serverCertificate = serverCertificate;
    }

    public ServerKeyStore getTrustedCertificates() {
        return m_trustedCertificates;
    }

    public void setTrustedCertificates(ServerKeyStore trustedCertificates) {
        this.m_trustedCertificates = trustedCertificates;
    }

    public void setCliEnvironment(CliEnvironment executor) {
        m_environment = executor;
    }

    /**
     * Creates a CliEnvironment on first use and never returns null, so the env != null checks in
     * this class always pass.
     */
    public CliEnvironment getEnvironment() {
        if (m_environment == null) {
            m_environment = new CliEnvironment();
        }

        return m_environment;
    }

    public String getExecutionOutput() {
        return m_executionOutput;
    }

    /**
     * Masks the pass phrase in a command so it can be logged.
     */
    private static String maskPassPhrase(String command, String passPhrase) {
        // Only the exact text " -pass " plus the phrase is masked. For "ovcm -issue -file f -pass
        // Ab12 -coreid x" this gives "ovcm -issue -file f -pass **** -coreid x". A command built
        // without a space before -pass is logged unmasked.
        return command.replace(" -pass " + passPhrase, " -pass ****");
    }

    /**
     * Remove node, server and CA certificates from local Certificate Store
     * 
     * @return true, if all certificates were removed successfully. false, if something went wrong.
     */
    public boolean removeCertificates() {
        boolean successfullyRemovedCertificates = true;

        // All four removals run even if an earlier one fails; the result is false if any failed.
        // The order is node certificate, server certificate in the server group, CA certificate in
        // the local store, then CA certificate in the server group.
        if (!removeCertificateFromLCore(false, false)) {
            successfullyRemovedCertificates = false;
        }
        if (!removeCertificateFromLCore(true, false)) {
            successfullyRemovedCertificates = false;
        }
        if (!removeCertificateFromLCore(false, true)) {
            successfullyRemovedCertificates = false;
        }
        if (!removeCertificateFromLCore(true, true)) {
            successfullyRemovedCertificates = false;
        }

        if (successfullyRemovedCertificates) {
            s_log.debug("Successfully removed all Certificates");
        } else {
            s_log.error("Error removing Certificates");
        }
        return successfullyRemovedCertificates;
    }

    /**
     * Remove certificates depending on parameter isCA, either from the server certificate store or from the local certificate store.
     * 
     * @param syncToServerResourceGroup
     *        if certificate shall be removed from the server store
     * @param isCA
     *        if ca certificate shall be removed
     * @return true, if removal was successful
     */
    public boolean removeCertificateFromLCore(boolean syncToServerResourceGroup, boolean isCA) {
        String commandExtension = "";
        String coreId = null;
        boolean result = true;

        if (syncToServerResourceGroup) {
            commandExtension = " -ovrg server";
        }

        // Only the plain node certificate uses the node core ID. Server certificates and both CA
        // aliases are always built from the server core ID, even when removing from the local
        // store.
        if (!syncToServerResourceGroup && !isCA) {
            // retrieve nodeCoreId
            coreId = retrieveNodeCoreId();
        } else {
            // retrieve serverCoreId
            coreId = retrieveServerCoreId();
        }

        // A CA may exist under the old alias, the alias with key length, or both, so both are
        // tried. The "&=" makes the result false if either removal fails.
        if (isCA) {
            // Get current CA ID and also the CA ID with KeyLength
            String caAlias = getCaCertifcateAliasWithoutKeyLength(coreId);

            if (certificateIsAvailable(caAlias, commandExtension)) {
                result = removeCertificateById(commandExtension, caAlias);
            }

            String caAliasWithKeyLength = getCaCertificateAliasWithKeyLength(coreId);

            // The alias with key length is null when the key length could not be read; only the
            // old alias is then handled.
            if (caAliasWithKeyLength != null && certificateIsAvailable(caAliasWithKeyLength, commandExtension)) {
                result &= removeCertificateById(commandExtension, caAliasWithKeyLength);
            }

        } else {
            // Fails when the core ID could not be read or is not exactly 36 characters long,
            // because removeCertificateById rejects it.
            result = removeCertificateById(commandExtension, coreId);
        }

        return result;
    }

    /**
     * Remove certificate by id.
     * 
     * @param commandExtension
     *        - if -ovrg Server will be appended
     * @param alias
     *        - coreId, CA_coreId or CA_coreId_keyLength
     * @return true, if certificates were removed (or not availble) successfully. false, if something went wrong.
     */
    public boolean removeCertificateById(String commandExtension, String alias) {
        // Starts false so an alias that is rejected or a failed remove returns false. An alias
        // that is not present returns true.
        boolean successfullyRemovedCertificate = false;
        CliEnvironment env = getEnvironment();
        if (env != null) {
            // Accepts exactly three alias shapes, all built from a 36-character core ID: the bare
            // ID (36), "CA_" plus the ID (36 + 3 = 39), and "CA_" plus the ID plus "_" plus a
            // four-character key length (36 + 3 + 1 + 4 = 44). A null alias or any other length
            // returns false without running a command, so a core ID read with extra characters
            // cannot be removed.
            if (alias != null && ((alias.length() == CORE_ID_LENGTH) || (alias.length() == (CORE_ID_LENGTH + 3)) || (alias.length() == (CORE_ID_LENGTH + 8)))) {
                if (certificateIsAvailable(alias, commandExtension)) {
                    String command = "ovcert -remove " + alias + " -f" + commandExtension;
                    successfullyRemovedCertificate = env.performLCoreCliCommand(command);
                    if (!successfullyRemovedCertificate) {
                        m_executionOutput = env.getExecutionResult();
                    }
                } else {
                    // if not available: simply return true, because it is exactly what we want
                    successfullyRemovedCertificate = true;
                }
            }
        }
        return successfullyRemovedCertificate;
    }

    private boolean certificateIsAvailable(String alias, String commandExtension) {
        boolean certificateIsAvailable = false;

        CliEnvironment env = getEnvironment();
        if (env != null) {
            String command = "ovcert -certinfo " + alias + commandExtension;
            String result = env.performLCoreCliCommandWithResult(command);

            // Check if the error "Name not found in the certificate store" is produced
            if (!result.contains("(sec.cm.client-100)")) {
                certificateIsAvailable = true;
            }
        }
        return certificateIsAvailable;
    }

    /**
     * Runs the MigrateAsymKey tool (.sh on Linux, .vbs otherwise) to create the CA certificate.
     * 
     * @return true, if the tool ran successfully
     */
    public boolean performMigrateAsymKeyTool() {
        boolean result = false;
        String installDir = BsmEnvironment.getLCoreInstallDir();
        CliEnvironment env = getEnvironment();

        if (env != null) {
            String command = null;

            // The install directory is joined without a separator, so it must end with one. On
            // other systems the script path is quoted for cscript so spaces in it do not split the
            // argument.
            if (BsmEnvironment.isLinux()) {
                command = installDir + "lbin/seccs/install/MigrateAsymKey.sh -createCAcert";
            } else {
                command = "cscript \"" + installDir + "lbin/seccs/install/MigrateAsymKey.vbs\" -createCAcert";
            }
            result = env.performCliCommand(command);
        }
        return result;
    }

    /**
     * Sets the old certificate alias in xpl config.
     * 
     * @return
     */
    public boolean setOldCaCertificateAlias() {
        boolean success = false;
        String command = "";
        CliEnvironment env = getEnvironment();

        // Requires the server certificate to be set. Its core ID gives the old-style CA alias
        // "CA_" plus core ID.
        String coreId = getServerCertificate().getCoreId();
        String alias = "CA_" + coreId;
        // The setting is written only when that alias exists in the server store. Otherwise this
        // fails with an empty command in the log.
        if (certificateIsAvailable(alias, " -ovrg server")) {
            command = "ovconfchg -ovrg server -ns sec.cm.server -set CACERT_TO_BE_USED " + alias;

            success = env.performLCoreCliCommand(command);
        }

        // After a failure, m_executionOutput holds the output of the last command the environment
        // ran, which may be an earlier command when nothing ran here.
        if (!success) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error: Setting CACERT_TO_BE_USED in XPL Config failed! Command: " + command + "\n  Output: " + m_executionOutput);
        }

        return success;
    }

    /**
     * Resets the setting "CACERT_TO_BE_USED".
     * 
     * @return
     */
    public boolean resetOldCaCertificateAlias() {
        boolean success = false;
        String command = "";
        CliEnvironment env = getEnvironment();

        // Clears the same setting that clearCACERT_TO_BE_USED clears.
        command = "ovconfchg -ovrg server -ns sec.cm.server -clear CACERT_TO_BE_USED ";
        success = env.performLCoreCliCommand(command);

        if (!success) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error: Setting CACERT_TO_BE_USED in XPL Config failed! Command: " + command + "\n  Output: " + m_executionOutput);
        }

        return success;
    }

    /**
     * Start ovbbccb
     */
    public void startDomainController() {
        // The result of the start command is ignored. startCS, killOvc and startOvc do the same.
        CliEnvironment env = getEnvironment();
        if (env != null) {
            String command = "ovc -start ovbbccb";
            env.performLCoreCliCommand(command);
        }
    }

    /**
     * Start ovcs
     */
    public void startCS() {
        CliEnvironment env = getEnvironment();
        if (env != null) {
            String command = "ovc -start ovcs";
            env.performLCoreCliCommand(command);
        }
    }

    /**
     * kill all
     */
    public void killOvc() {
        CliEnvironment env = getEnvironment();
        if (env != null) {
            String command = "ovc -kill";
            env.performLCoreCliCommand(command);
        }
    }

    /**
     * start all
     */
    public void startOvc() {
        CliEnvironment env = getEnvironment();
        if (env != null) {
            String command = "ovc -start";
            env.performLCoreCliCommand(command);
        }
    }

    /**
     * Set server core id to the given value.
     * 
     * @return
     */
    public boolean setServerCoreId(String serverCoreId) {
        boolean successfullySetServerCoreId = false;

        CliEnvironment env = getEnvironment();

        // A null or empty ID runs nothing and returns false. A failed command throws
        // CoreIdException instead of returning false.
        if (serverCoreId != null && !serverCoreId.isEmpty()) {
            String command = "ovcoreid -set " + serverCoreId + " -force -ovrg server";
            successfullySetServerCoreId = env.performLCoreCliCommand(command);

            if (!successfullySetServerCoreId) {
                m_executionOutput = env.getExecutionResult();
                String error = "Error reading output of command " + command + "\n  Output: " + m_executionOutput;
                s_log.error(error);

                throw new CoreIdException(error);
            }
        }

        return successfullySetServerCoreId;
    }

    /**
     * create server core id
     * 
     * @return
     */
    public boolean createServerCoreId() {
        boolean successfullyCreatedServerCoreId = false;

        CliEnvironment env = getEnvironment();
        String command = "ovcoreid -create -force -ovrg server";
        // Never returns false: a failure throws CoreIdException.
        successfullyCreatedServerCoreId = env.performLCoreCliCommand(command);

        if (!successfullyCreatedServerCoreId) {
            m_executionOutput = env.getExecutionResult();
            String error = "Error reading output of command " + command + "\n  Output: " + m_executionOutput;
            s_log.error(error);

            throw new CoreIdException(error);
        }

        return successfullyCreatedServerCoreId;
    }

    /**
     * Import the server certificate into the local Certificate Store (Server Resource Group).
     * 
     * @return true, if certificate was imported successfully. false, if something went wrong.
     */
    public boolean importServerCertificate(String filename) {
        boolean successfullySetServerCertificate = false;

        // The file name is appended to the temp directory with no separator, so the temp directory
        // must end with one.
        String serverCertFileName = getEnvironment().getBsmTempDir() + filename;

        if (importCertificate(getServerCertificate(), serverCertFileName, false, true)) {
            s_log.debug("Successfully imported Server KeyStore Certificates");
            successfullySetServerCertificate = true;
        } else {
            s_log.error("Error importing Server KeyStore Certificates");
        }

        return successfullySetServerCertificate;
    }

    /**
     * Import ca certificate for resource group server from given file
     * 
     * @param fileName
     * @return
     */
    public boolean importCaCertificateOfResourceGroupServer(String fileName) {
        boolean successfullySetCaCertificateOfResourceGroupServer = false;

        String caCertFileName = getEnvironment().getBsmTempDir() + fileName;

        if (importCertificate(getCaCertificate(), caCertFileName, false, true)) {
            successfullySetCaCertificateOfResourceGroupServer = true;
        }
        // and now remove file again
        removeFile(caCertFileName);
        return successfullySetCaCertificateOfResourceGroupServer;
    }

    /**
     * Template method: Remove File in Filesystem
     * 
     * @param serverCertFileName
     */
    public boolean removeFile(String serverCertFileName) {
        // Returns false both when the file does not exist and when deletion fails.
        boolean result = false;

        File toBeRemoved = new File(serverCertFileName);
        if (toBeRemoved.exists()) {
            result = toBeRemoved.delete();
        }

        return result;
    }

    /**
     * Issue Node Certificate from CA. Without -ovrg server.
     * 
     * @param fileName
     * @return
     */
    public boolean issueAndImportNodeCertificate(String fileName) {
        boolean result = false;
        CliEnvironment env = getEnvironment();
        if (env != null) {
            String certFileName = env.getBsmTempDir() + fileName;
            String coreId = retrieveNodeCoreId();
            result = issueAndImportCertificate(certFileName, coreId, "");
        }
        return result;
    }

    /**
     * Issue Server Certificate from CA. With -ovrg server.
     * 
     * @param fileName
     * @return
     */
    public boolean issueAndImportServerCertificate(String fileName) {
        boolean result = false;
        CliEnvironment env = getEnvironment();
        if (env != null) {
            String commandExtension = " -ovrg server";
            String certFileName = env.getBsmTempDir() + fileName;
            String coreId = retrieveServerCoreId();
            result = issueAndImportCertificate(certFileName, coreId, commandExtension);
        }
        return result;
    }

    /**
     * Template method: Issue certificate from CA, export it to file, import it again locally (sync)
     * 
     * @param certFileName
     * @param coreId
     * @param commandExtension
     * @return
     */
    private boolean issueAndImportCertificate(String certFileName, String coreId, String commandExtension) {
        boolean success = false;

        CliEnvironment env = getEnvironment();

        if (env != null) {
            // A fresh 12-character pass phrase protects only the file passed between issue and
            // import; it is not stored.
            String passPhrase = new String(CsaUtil.generateStrongPassword(12));

            String nodeName = getEnvironment().getHostname();

            // export certificate
            // ovcm -issue -file nodename.p12 -name <logical_nodename> -pass pwd -coreid <clientcoreid>
            String command = "ovcm -issue -file " + certFileName + " -name " + nodeName + " -pass " + passPhrase + " -coreid " + coreId;

            success = env.performLCoreCliCommand(command);
            if (success) {
                // importcert
                // ovcert -importcert -file nodename.p12 -pass pwd
                command = "ovcert -importcert -file " + certFileName + " -pass " + passPhrase + commandExtension;

                success = env.performLCoreCliCommand(command);
            }

            // command holds the last executed command
            if (!success) {
                m_executionOutput = env.getExecutionResult();
                s_log.error("Error: Issuing and importing certificate failed! Command: " + maskPassPhrase(command, passPhrase) + "\n Output: " + m_executionOutput);
            }
            // remove temporary file
            removeFile(certFileName);
        }
        return success;
    }

    /**
     * Generates a node certificate request by using ovcert -certreq command to send it to certificate server
     * 
     * @return true, if certificate request was successfully generated, false if something went wrong
     */
    public boolean requestAndGrantNodeCertificate() {
        boolean success = false;
        CliEnvironment env = getEnvironment();

        if (env != null) {
            String command = null;
            command = "ovcert -certreq";

            success = env.performLCoreCliCommand(command);

            if (success) {
                s_log.info("Certificate request sent successfully");
            } else {
                m_executionOutput = env.getExecutionResult();
                s_log.error("Error: Requesting and auto granting node request failed! Command:" + command + "\n Output: " + env.getExecutionResult());
            }
        }
        return success;
    }

    public void storeCertRequestAddlInfo(StoreSession storeSession) {
        CertRequestAddlInfoAccess addlInfoAccess = storeSession.getCertRequestAddlInfoAccess();
        String coreId = retrieveNodeCoreId();
        // Any existing entry for this node core ID is deleted first, so only one entry per core ID
        // remains. The session is committed but not closed.
        CertRequestAddlInfo addlInfoFromDb = addlInfoAccess.get(coreId);
        if (addlInfoFromDb != null) {
            addlInfoAccess.delete(addlInfoFromDb.getAddlInfo());
        }
        CertRequestAddlInfo addlInfo = new CertRequestAddlInfo(coreId, new Date(), getHostName());
        addlInfoAccess.storeAddlInfo(addlInfo);
        addlInfoAccess.commit();
    }

    /**
     * Set Certificate Server by using ovconfchg command
     * 
     * @param server
     * @return true, if information about the certificate server was successfully set, false if something went wrong
     */
    public boolean setCertificateServer(String server) {
        boolean success = false;
        String command = "";
        CliEnvironment env = getEnvironment();

        // The deployment type is set to Manual first. The server is set only if that succeeded. A
        // null or empty server runs nothing and is logged as a failure with an empty command.
        if (server != null && !server.isEmpty()) {
            command = "ovconfchg -ns sec.cm.client -set CERTIFICATE_DEPLOYMENT_TYPE Manual";
            success = env.performLCoreCliCommand(command);
        }

        if (success) {
            command = "ovconfchg -ns sec.cm.client -set CERTIFICATE_SERVER " + server;
            success = env.performLCoreCliCommand(command);
        }

        if (!success) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error: Setting Certificate Server in XPL Config failed! Command: " + command + "\n  Output: " + m_executionOutput);
        }

        return success;
    }

    public String getCertificateServer(StoreSession session) {
        if (m_settingsManager == null) {
            m_settingsManager = new SettingsManagerConfiguration();
        }
        // The configured host takes precedence. The DPS from the database is only a fallback, and
        // the result may still be null.
        String server = m_settingsManager.getConfigValue("opr.cs.host");

        if (server == null || server.isEmpty()) {
            // fall back to the DPS stored in the database
            server = getDps(session);
        }
        return server;
    }

    /**
     * Gets the host of the first DPS server, returns null if nothing was found.
     * 
     * @param session
     * @return
     */
    public String getDps(StoreSession session) {
        String server = null;
        ServerAccess serverAccess = null;

        if (session != null) {
            serverAccess = session.getServerAccess();
        }

        if (serverAccess != null) {
            List<Server> servers = serverAccess.getAllDPS();

            if (servers != null && !servers.isEmpty()) {
                // Takes the first DPS in the order the store returns them.
                Server dps = servers.get(0);
                server = dps.getHost();
            }
        }

        return server;
    }

    /**
     * Is certificate granted
     * 
     * @return true, if granted
     */
    public boolean isGranted() {
        boolean successfullyGranted = false;
        String command = "ovcert -check";
        CliEnvironment env = getEnvironment();
        if (env != null) {
            successfullyGranted = env.performLCoreCliCommand(command);
        }

        return successfullyGranted;
    }

    /**
     * Create ca certificate for resource group server
     * 
     * @return
     */
    public boolean createCaCertificateOfResourceGroupServer() {
        boolean successfullyCreatedCaCertificateOfResourceGroupServer = false;

        CliEnvironment env = getEnvironment();
        String command = "ovcm -newcacert -ni";
        successfullyCreatedCaCertificateOfResourceGroupServer = env.performLCoreCliCommand(command);

        if (!successfullyCreatedCaCertificateOfResourceGroupServer) {
            m_executionOutput = env.getExecutionResult();
            String error = "Error reading output of command " + command + "\n  Output: " + m_executionOutput;
            s_log.error(error);
        }

        // The setting is cleared even if creating the CA failed. The result is true only if both
        // steps succeeded.
        successfullyCreatedCaCertificateOfResourceGroupServer &= clearCACERT_TO_BE_USED();

        return successfullyCreatedCaCertificateOfResourceGroupServer;
    }

    /**
     * clears CACERT_TO_BE_USED
     * 
     * @return
     */
    private boolean clearCACERT_TO_BE_USED() {
        boolean successfullyClearedSetting = false;
        CliEnvironment env = getEnvironment();
        String command = "ovconfchg -ovrg server -ns sec.cm.server -clear CACERT_TO_BE_USED ";

        successfullyClearedSetting = env.performLCoreCliCommand(command);

        if (!successfullyClearedSetting) {
            m_executionOutput = env.getExecutionResult();
            String error = "Error resetting CACERT_TO_BE_USED;  Command " + command + "\n  Output: " + m_executionOutput;
            s_log.error(error);
        }

        return successfullyClearedSetting;
    }

    private String retrieveNodeCoreId() {
        return retrieveCoreId(false);
    }

    public String retrieveServerCoreId() {
        return retrieveCoreId(true);
    }

    /**
     * Retrieve core ID and return it; logs an error if it is shorter than 36 characters
     * 
     * @return
     */
    private String retrieveCoreId(boolean syncToServerResourceGroup) {
        String coreId = null;

        String commandExtension = "";
        if (syncToServerResourceGroup) {
            commandExtension = " -ovrg server";
        }

        String command = "ovcoreid -show" + commandExtension;
        CliEnvironment env = getEnvironment();

        if (env != null) {
            coreId = env.performLCoreCliCommandWithResult(command);

        }

        // A short or missing core ID is only logged. The value is still returned, so callers must
        // validate it; removeCertificateById does this with its length check.
        if (coreId == null || coreId.length() < CORE_ID_LENGTH) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error reading output of command " + command + "\n Output: " + m_executionOutput);
        }

        return coreId;
    }

    /**
     * Get the correct alias of ca certificate alias: either CA_coreId or CA_coreId_keyLength
     * 
     * @param coreId
     * @return
     */
    private String getCaCertifcateAlias(String coreId) {
        String alias = null;
        // First test the old alias
        if (certificateIsAvailable("CA_" + coreId, " -ovrg server")) {
            alias = "CA_" + coreId;
        } else {
            String keyLength = getKeyLength();

            // And now the alias including the KeyLength
            if (keyLength != null && certificateIsAvailable("CA_" + coreId + "_" + keyLength, " -ovrg server")) {
                alias = "CA_" + coreId + "_" + keyLength;
            }
        }
        return alias;
    }

    private String getCaCertificateAliasWithKeyLength(String coreId) {
        String keyLength = getKeyLength();
        String alias = null;

        if (keyLength != null) {
            alias = "CA_" + coreId + "_" + keyLength;
        }

        return alias;
    }

    private String getCaCertifcateAliasWithoutKeyLength(String coreId) {
        return "CA_" + coreId;
    }

    private String getKeyLength() {
        String keyLength = null;
        String command = "ovconfget -ovrg server sec.cm ASYMMETRIC_KEY_LENGTH";
        CliEnvironment env = getEnvironment();

        if (env != null) {
            keyLength = env.performLCoreCliCommandWithResult(command);
        }

        // Values shorter than four characters are logged but still returned. The alias with key
        // length assumes four characters, as checked in removeCertificateById.
        if (keyLength == null || keyLength.length() < 4) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error reading ASYMETRIC_KEY_LENGTH: " + command + "\n Output: " + m_executionOutput);
        }

        return keyLength;
    }

    /**
     * Export certificate from local Certificate Store to a file. Execute command and save file. Return the certificate, if export was successful, otherwise null will
     * be returned.
     * 
     * @param coreId
     * @param certType
     * @param command
     * @return server certificate
     */
    public ServerKeyStore retrieveCertificateFromLCore(String coreId, CertificateType certType, String command, String file, String passPhrase) {
        boolean successfullyExported = false;

        ServerKeyStore serverCertificate = null;
        CliEnvironment env = getEnvironment();

        // Retrieve the exported file (serverCert, CaCert, TrustsFile) from lcore
        successfullyExported = env.performLCoreCliCommand(command);

        if (!successfullyExported) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error reading output of command: " + maskPassPhrase(command, passPhrase) + "\n Output: " + m_executionOutput);
        } else { // We were able to retrieve the file
            // Convert file to byte array
            File serverCertFile = new File(file);
            byte[] serverCertData = CsaUtil.convertFileToByteArray(serverCertFile);

            serverCertificate = new ServerKeyStore();
            serverCertificate.setCoreId(coreId);
            serverCertificate.setCertificateData(ServerKeyStore.byteArrayToBlob(serverCertData));
            // The pass phrase is stored encrypted. The import methods decrypt it before use, so it
            // must never be stored in plain text here.
            serverCertificate.setPassPhrase(getEnvironment().encrypt(passPhrase));

            serverCertificate.setCertificateType(certType);
            // The modification time comes from the exported file, not from the current time.
            serverCertificate.setDateModified(new Date(serverCertFile.lastModified()));
            // The digest starts empty and is filled later through setDigest.
            serverCertificate.setDigest("");
        }

        return serverCertificate;
    }

    /**
     * Store certificates into database
     * 
     * return true, if certificates were written to database. return false, if storeSession was not open or store session was never set.
     */
    public boolean storeCertificateDataInDb(StoreSession storeSession) {
        boolean successfullyStoredCoreIdAndCertificatesInDB = false;

        if (storeSession != null && storeSession.isOpen()) {
            ServerKeyStoreAccess keyStoreAccess = storeSession.getServerKeyStoreAccess();
            // Deletes every stored server, CA and trusted entry before storing the three current
            // fields, so exactly one of each remains after the commit. The session is closed here
            // and cannot be reused by the caller.
            deleteAllCertificateDataInDb(keyStoreAccess);
            keyStoreAccess.storeCertificateData(m_serverCertificate);
            keyStoreAccess.storeCertificateData(m_caCertificate);
            keyStoreAccess.storeCertificateData(m_trustedCertificates);
            storeSession.commit();
            storeSession.close();
            successfullyStoredCoreIdAndCertificatesInDB = true;
        }

        return successfullyStoredCoreIdAndCertificatesInDB;
    }

    /**
     * Delete certificates from database
     * 
     * @param keyStoreAccess
     * @return always false
     */
    private boolean deleteAllCertificateDataInDb(ServerKeyStoreAccess keyStoreAccess) {
        // Always returns false; the caller ignores the result.
        boolean result = false;

        List<ServerKeyStore> serverCertificates = keyStoreAccess.getServerCertificate();
        List<ServerKeyStore> caCertificates = keyStoreAccess.getCaCertificate();
        List<ServerKeyStore> trustedCertificates = keyStoreAccess.getTrustedCertificates();

        for (ServerKeyStore key : serverCertificates) {
            keyStoreAccess.delete(key);
        }

        for (ServerKeyStore key : caCertificates) {
            keyStoreAccess.delete(key);
        }

        for (ServerKeyStore key : trustedCertificates) {
            keyStoreAccess.delete(key);
        }

        return result;
    }

    /**
     * Retrieve certificates data from Store Session
     * 
     * @return true, if all certificates are set, false otherwise
     */
    public boolean retrieveCertificateDataFromDb(StoreSession storeSession) {
        if (storeSession != null && storeSession.isOpen()) {
            ServerKeyStoreAccess keyStoreAccess = storeSession.getServerKeyStoreAccess();

            List<ServerKeyStore> serverCertificates = keyStoreAccess.getServerCertificate();
            // Only a single entry is taken. With none or several, the field keeps its previous
            // value.
            if (serverCertificates != null && serverCertificates.size() == 1 && (!serverCertificates.isEmpty())) {
                m_serverCertificate = serverCertificates.get(0);
            }
            List<ServerKeyStore> caCertificates = keyStoreAccess.getCaCertificate();
            if (caCertificates != null && caCertificates.size() == 1 && (!caCertificates.isEmpty())) {
                m_caCertificate = caCertificates.get(0);
            }
            List<ServerKeyStore> trustedCertificates = keyStoreAccess.getTrustedCertificates();
            if (trustedCertificates != null && trustedCertificates.size() == 1 && (!trustedCertificates.isEmpty())) {
                m_trustedCertificates = trustedCertificates.get(0);
            }

            // The session is closed here; callers must not use it afterwards.
            storeSession.close();
        }

        // Checks the fields, not what this call loaded, so certificates set earlier still count. A
        // closed or null session returns true if all three were already set.
        return (m_caCertificate != null && m_serverCertificate != null && m_trustedCertificates != null);
    }

    /**
     * Check if exactly one server, ca and trusted certificate entry exists in the database
     * 
     * @param storeSession
     * @return true, if all exist
     */
    public boolean checkCertificateDataIsInServerKeyStore(StoreSession storeSession) {
        boolean retrievedServerCertificate = false;
        boolean retrievedCaCertificate = false;
        boolean retrievedTrustedCertificates = false;

        if (storeSession != null && storeSession.isOpen()) {
            ServerKeyStoreAccess keyStoreAccess = storeSession.getServerKeyStoreAccess();

            List<ServerKeyStore> serverCertificates = keyStoreAccess.getServerCertificate();
            // Exactly one entry of each type is required. Duplicates count as missing just like no
            // entry.
            if (serverCertificates != null && serverCertificates.size() == 1 && (!serverCertificates.isEmpty())) {
                retrievedServerCertificate = true;
            }
            List<ServerKeyStore> caCertificates = keyStoreAccess.getCaCertificate();
            if (caCertificates != null && caCertificates.size() == 1 && (!caCertificates.isEmpty())) {
                retrievedCaCertificate = true;
            }
            List<ServerKeyStore> trustedCertificates = keyStoreAccess.getTrustedCertificates();
            if (trustedCertificates != null && trustedCertificates.size() == 1 && (!trustedCertificates.isEmpty())) {
                retrievedTrustedCertificates = true;
            }

            // Closes the session it was given, even though it only reads.
            storeSession.close();
        }

        return (retrievedServerCertificate && retrievedCaCertificate && retrievedTrustedCertificates);
    }

    /**
     * create a certificate and if possible, set the local variable correspondingly
     * 
     * @param coreId
     * @param certificateType
     * @param certificateData
     * @param passPhrase
     * @param timeAdded
     * @return
     */
    public Boolean createAndSetCertificate(String coreId, CertificateType certificateType, Blob certificateData, String passPhrase, Date timeAdded) {
        Boolean success = false;
        // createCertificate never returns null, so this always succeeds. The pass phrase is stored
        // as given without encryption. Callers must pass it already encrypted, because the import
        // methods decrypt it.
        ServerKeyStore certificate = createCertificate(coreId, certificateType, certificateData, passPhrase, timeAdded);
        if (certificate != null) {
            switch (certificateType) {
                case SERVER_CERTIFICATE:
                    setServerCertificate(certificate);
                    break;
                case CA_CERTIFICATE:
                    setCaCertificate(certificate);
                    break;
                case TRUSTED_CERTIFICATE:
                    setTrustedCertificates(certificate);
                    break;
                // Other certificate types are accepted but set no field, and the method still
                // returns true.
                default:
                    break;
            }
            success = true;
        }
        return success;
    }

    private ServerKeyStore createCertificate(String coreId, CertificateType certificateType, Blob certificateData, String passPhrase, Date timeAdded) {
        ServerKeyStore serverCertificate = null;

        serverCertificate = new ServerKeyStore();
        serverCertificate.setCoreId(coreId);

        serverCertificate.setCertificateData(certificateData);
        serverCertificate.setPassPhrase(passPhrase);

        serverCertificate.setCertificateType(certificateType);

        serverCertificate.setDateModified(timeAdded);

        return serverCertificate;
    }

    /**
     * Import certificate file depending on certificate type (server, CA or trusted certificates) into the local Certificate Store.
     * 
     * @param certificate
     * @param certFileName
     * @param syncToClientKeyStore
     * @param syncToServerKeyStore
     * @return true, if certificate was imported successfully, false, if something went wrong.
     */
    public boolean importCertificate(ServerKeyStore certificate, String certFileName, boolean syncToClientKeyStore, boolean syncToServerKeyStore) {
        boolean successfullyImportedCertificate = false;

        // The certificate must not be null. A type not handled below returns false without
        // touching the file.
        switch (certificate.getCertificateType()) {
            case SERVER_CERTIFICATE:
                // Server and CA certificates ignore the sync flags: the server certificate always
                // goes to the server group, and the CA certificate goes through ovcm.
                successfullyImportedCertificate = importServerCertificateToOvcert(certificate, certFileName);
                break;

            case CA_CERTIFICATE:
                successfullyImportedCertificate = importCaCertificateToOvcm(certificate, certFileName);
                break;

            case TRUSTED_CERTIFICATE:
                successfullyImportedCertificate = importTrustedCertificateToOvcert(certificate, certFileName, syncToClientKeyStore, syncToServerKeyStore);
                break;
            default:
                break;
        }
        return successfullyImportedCertificate;
    }

    /**
     * Create a CA certificate file, import the retrieved certificate file to local Certificate Store and process the resulting certificate file
     * 
     * @param caCertificate
     * @param caCertFileName
     * @return
     */
    public boolean importCaCertificateToOvcm(ServerKeyStore caCertificate, String caCertFileName) {
        // Convert byte array to file
        CsaUtil.convertByteArrayToFile(ServerKeyStore.blobToByteArray(caCertificate.getCertificateData()), caCertFileName);

        CliEnvironment env = getEnvironment();
        // Import caCertificate file into local Certificate Store.
        String passPhrase = env.decrypt(caCertificate.getPassPhrase());
        String command = "ovcm -importcacert -file " + caCertFileName + " -pass " + passPhrase;
        boolean successfullyImported = env.performLCoreCliCommand(command);

        if (!successfullyImported) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error reading output of command: " + maskPassPhrase(command, passPhrase) + "\n Output: " + m_executionOutput);
        }

        File file = new File(caCertFileName);
        // The temporary file is deleted whatever the import result, so the decrypted certificate
        // data does not stay on disk.
        if (file.exists() && !file.delete()) {
            s_log.error("Certificate file: " + caCertFileName + " could not be deleted!");
        }
        return successfullyImported;
    }

    /**
     * Create a server certificate file, import the retrieved certificate file to local Certificate Store and process the resulting certificate file
     * 
     * @param serverCertificate
     * @param serverCertFileName
     * @return
     */
    public boolean importServerCertificateToOvcert(ServerKeyStore serverCertificate, String serverCertFileName) {
        CliEnvironment env = getEnvironment();

        // Convert byte array to file
        CsaUtil.convertByteArrayToFile(ServerKeyStore.blobToByteArray(serverCertificate.getCertificateData()), serverCertFileName);

        // Import serverCertificate file into local Certificate Store.
        String passPhrase = env.decrypt(serverCertificate.getPassPhrase());
        String command = "ovcert -importcert -file " + serverCertFileName + " -pass " + passPhrase + " -ovrg server";
        boolean successfullyImported = env.performLCoreCliCommand(command);

        if (!successfullyImported) {
            m_executionOutput = env.getExecutionResult();
            s_log.error("Error reading output of command: " + maskPassPhrase(command, passPhrase) + "\n Output: " + m_executionOutput);
        }

        File file = new File(serverCertFileName);
        if (file.exists() && !file.delete()) {
            s_log.error("Certificate file: " + serverCertFileName + " could not be deleted!");
        }

        return successfullyImported;
    }

    /**
     * Import trusted certificates from file to Certificate Store (and Server Resource Group).
     * 
     * @return true, if trusted certificates were imported, false, if an error occurred.
     */
    public boolean importTrustedCertificates(String fileName) {
        boolean successfullySetTrustedCertificates = false;

        String trustedCertFileName = getEnvironment().getBsmTempDir() + fileName;

        if (importCertificate(getTrustedCertificates(), trustedCertFileName, true, true)) {
            s_log.debug("Successfully imported Trusted Certificates");
            successfullySetTrustedCertificates = true;
        } else {
            s_log.error("Error importing Trusted Certificates");
        }

        return successfullySetTrustedCertificates;
    }

    /**
     * Create a trusted certificate file (local), import the certificate file to local Certificate Store and/or to Server Resource Group and process the resulting
     * certificate file.
     * 
     * @param trustedCertificates
     * @param trustedCertFileName
     * @param syncToClientKeyStore
     * @param syncToServerKeyStore
     * @return
     */
    public boolean importTrustedCertificateToOvcert(ServerKeyStore trustedCertificates, String trustedCertFileName, boolean syncToClientKeyStore, boolean syncToServerKeyStore) {
        // Both start true so a store that is not requested counts as success. With both flags
        // false the file is written and deleted and true is returned.
        boolean successfullyImportedToClientStore = true;
        boolean successfullyImportedToServerStore = true;

        // Convert byte array to file
        CsaUtil.convertByteArrayToFile(ServerKeyStore.blobToByteArray(trustedCertificates.getCertificateData()), trustedCertFileName);

        // Import trustedCertificates file into local Certificate Store.
        if (syncToClientKeyStore) {
            successfullyImportedToClientStore = importTrustedCertificateFileToOvcert(trustedCertFileName, false);
        }

        if (syncToServerKeyStore) {
            successfullyImportedToServerStore = importTrustedCertificateFileToOvcert(trustedCertFileName, true);
        }

        File file = new File(trustedCertFileName);
        if (file.exists() && !file.delete()) {
            s_log.error("Certificate file: " + trustedCertFileName + " could not be deleted!");
        }

        return (successfullyImportedToClientStore && successfullyImportedToServerStore);
    }

    /**
     * Import trusted certificate file into trustStore.
     * 
     * @param trustedCertFileName
     * @param syncToServerResourceGroup
     * @return
     */
    public boolean importTrustedCertificateFileToOvcert(String trustedCertFileName, boolean syncToServerResourceGroup) {
        boolean successfullyImported = false;

        CliEnvironment env = getEnvironment();

        if (env != null) {
            String commandExtension = "";
            if (syncToServerResourceGroup) {
                commandExtension = " -ovrg server";
            }

            // This import runs through the LCore bin directory with an explicit set of accepted
            // exit codes, unlike the other commands, which use performLCoreCliCommand.
            String command = env.getLcoreBinDir() + "ovcert -importtrusted -file " + trustedCertFileName + commandExtension;

            // exit codes 0 and 2 count as success
            HashSet<Integer> toBeIgnoredErrorCodes = new HashSet<Integer>();
            toBeIgnoredErrorCodes.add(0);
            toBeIgnoredErrorCodes.add(2);

            successfullyImported = env.performCliCommandWithIgnoreSet(command, toBeIgnoredErrorCodes);

            if (!successfullyImported) {
                m_executionOutput = env.getExecutionResult();
                s_log.error("Error reading output of command: " + command + "\n Output: " + m_executionOutput);
            }
        }

        return successfullyImported;
    }

    /**
     * retrieves all certificates (certificates= trusted, ca and server cert) from lcore and sets them on this handler. Does not store anything in db.
     * does NOT restart any processes
     * 
     * Call this method for DPS
     * 
     * @return true, if certificates were successfully retrieved
     */
    public boolean retrieveDPSCoreIdAndCertificates() {
        boolean successfullyRetrieved = false;

        CliEnvironment env = getEnvironment();

        if (env != null) {
            String coreId = retrieveServerCoreId();
            // Each export gets its own 12-character pass phrase, which is stored encrypted with
            // its certificate so it can later be decrypted for the import.
            String passPhrase = new String(CsaUtil.generateStrongPassword(12));

            // Set file name for temporarily storing server certificate on local file system
            String serverCertFileName = env.getBsmTempDir() + SERVERCERT_FILE_NAME;
            String command = "ovcert -exportcert -file " + serverCertFileName + " -alias " + coreId + " -pass " + passPhrase + " -ovrg server";
            CertificateType certType = CertificateType.SERVER_CERTIFICATE;

            ServerKeyStore serverCertificate = retrieveCertificateFromLCore(coreId, certType, command, serverCertFileName, passPhrase);

            // Generate new pass phrase for export
            passPhrase = new String(CsaUtil.generateStrongPassword(12));

            // Set file name for temporarily storing ca certificate on local file system
            String caCertFileName = env.getBsmTempDir() + CACERT_FILE_NAME;
            // May be null when no CA alias is found. The export command then runs with that alias
            // and is expected to fail, leaving caCertificate null.
            String caCertAlias = getCaCertifcateAlias(coreId);
            command = "ovcert -exportcert -file " + caCertFileName + " -alias " + caCertAlias + " -pass " + passPhrase + " -ovrg server";
            certType = CertificateType.CA_CERTIFICATE;

            ServerKeyStore caCertificate = retrieveCertificateFromLCore(coreId, certType, command, caCertFileName, passPhrase);

            // Generate new pass phrase for export
            passPhrase = new String(CsaUtil.generateStrongPassword(12));

            // Set file name for temporarily storing trusted certificates on local file system
            String trustedCertFileName = env.getBsmTempDir() + TRUSTEDCERT_FILE_NAME;
            // The trusted export takes no pass phrase. One is still generated and stored so every
            // entry carries a pass phrase.
            command = "ovcert -exporttrusted -file " + trustedCertFileName + " -ovrg server";
            certType = CertificateType.TRUSTED_CERTIFICATE;

            ServerKeyStore trustedCertificates = retrieveCertificateFromLCore(coreId, certType, command, trustedCertFileName, passPhrase);

            // All-or-nothing: the three fields are replaced only when the core ID and all three
            // exports are present. Otherwise the previous certificates stay set.
            if ((coreId != null) && (!coreId.isEmpty()) && (serverCertificate != null) && (caCertificate != null) && (trustedCertificates != null)) {
                setServerCertificate(serverCertificate);
                setCaCertificate(caCertificate);
                setTrustedCertificates(trustedCertificates);

                successfullyRetrieved = true;
            }

            // remove temporary server, ca and trusted certificate files from file system
            removeFile(serverCertFileName);
            removeFile(caCertFileName);
            removeFile(trustedCertFileName);

        }

        return successfullyRetrieved;
    }

    public SettingsManagerConfiguration getSettingsManager() {
        if (m_settingsManager == null) {
            m_settingsManager = new SettingsManagerConfiguration();
        }
        return m_settingsManager;
    }

    public void setSettingsManager(SettingsManagerConfiguration settingsManager) {
        m_settingsManager = settingsManager;
    }

    /**
     * - Check if nodes server is already known in db and the certificates are valid
     * 
     * @return true, if server is already in database and certificates are valid. false, if not
     */
    public boolean serverIsAlreadyConfiguredAndCertificatesAreValid(StoreSession session) {
        boolean found = false;

        if (serverIsAlreadyConfigured(session) && areCertificatesValid()) {
            found = true;
        }

        return found;
    }

    /**
     * - Check if nodes server is already known in db
     * 
     * @return true, if server is already in database. false, if not
     */
    public boolean serverIsAlreadyConfigured(StoreSession session) {
        boolean found = false;
        ServerAccess serverAccess = null;

        if (session != null) {
            serverAccess = session.getServerAccess();
        }

        String host = getHostName();
        if (serverAccess != null && host != null && !host.isEmpty()) {
            Server storedServer = serverAccess.getServer(host);

            if (storedServer != null) {
                // server is there
                found = true;
            }
            // The session is closed only when a lookup was made. With a null session, a missing
            // ServerAccess or an empty host, it is left as it was.
            session.close();
        }
        return found;
    }

    /**
     * Check if check certificate was successful.
     * 
     * @return true, if yes, false, if no
     */
    private boolean areCertificatesValid() {

        boolean areCertificatesValid = false;

        CliEnvironment env = getEnvironment();

        String command = "ovcert -check";
        String result = env.performLCoreCliCommandWithResult(command);

        // Only the text "FAILED" in the output marks the certificates invalid. isGranted instead
        // relies on the exit status of the same command.
        if (!result.contains("FAILED")) {
            areCertificatesValid = true;
        }

        return areCertificatesValid;
    }

    /**
     * Store the own host (fully qualified hostname) as new server to local database, if it is not stored yet.
     * 
     * @return true, if server is in the database, false, if something went wrong
     */
    public boolean storeServer(Server.ServerType serverType, StoreSession session) {
        boolean success = false;
        ServerAccess serverAccess = null;

        if (session != null) {
            serverAccess = session.getServerAccess();
        }

        String host = getHostName();

        if (serverAccess != null && host != null && !host.isEmpty()) {
            Server storedServer = serverAccess.getServer(host);

            // Stores the host only once. An existing entry is kept unchanged and still counts as
            // success.
            if (storedServer == null) {
                Server server = new Server();
                server.setHost(host);
                server.setServerType(serverType);
                serverAccess.storeServer(server);
                session.commit();
            }

            // True means the host is in the database, whether it was just stored or already there.
            success = true;

            session.close();
        }

        return success;
    }

    /**
     * Remove all servers from database
     * 
     * @param session
     */
    public void removeAllServers(StoreSession session) {
        ServerAccess serverAccess = null;

        if (session != null) {
            serverAccess = session.getServerAccess();
        }

        // Deletes without committing or closing. The caller owns the commit and the session.
        if (serverAccess != null) {
            List<Server> servers = serverAccess.getAllServers();

            if (servers != null) {
                for (Server server : servers) {
                    serverAccess.deleteServer(server);
                }
            }
        }
    }

    /**
     * Remove secondary DPS, GW from server database.
     * 
     * @param primaryDPSName
     * @param storeSession
     */
    public void removeSecondaryDPSAndGW(String primaryDPSName, StoreSession storeSession) {
        ServerAccess serverAccess = null;

        if (storeSession != null) {
            serverAccess = storeSession.getServerAccess();
        }

        if (serverAccess != null) {
            List<Server> allServers = serverAccess.getAllServers();
            for (Server server : allServers) {
                // Every server whose host differs from the given name is deleted. A null primary
                // name therefore deletes all servers.
                if (!server.getHost().equals(primaryDPSName)) {
                    serverAccess.deleteServer(server);
                }
            }
            storeSession.commit();
            storeSession.close();
        }
    }

    /**
     * returns the Fully Qualified Domain Name
     * 
     * @return
     */
    public String getHostName() {
        CliEnvironment env = getEnvironment();
        String hostname = null;

        if (env != null) {
            hostname = env.getFullHostname();
        }
        return hostname;
    }

    /**
     * - Retrieve hostname, if server with this hostname is in database -> Delete the server entry from database
     * 
     * @return true, if server was deleted from database. false, if something went wrong
     */
    public boolean removeServerFromDB(StoreSession session) {
        boolean success = false;
        ServerAccess serverAccess = null;

        if (session != null) {
            serverAccess = session.getServerAccess();
        }

        String host = getHostName();

        if (serverAccess != null && host != null && !host.isEmpty()) {
            Server storedServer = serverAccess.getServer(host);

            if (storedServer != null) {
                serverAccess.deleteServer(storedServer);
                session.commit();
            }

            success = true;

            session.close();
        }

        return success;
    }

    /**
     * Exports existing trusted certificates from lcore and replaces the trusted certificates in db
     * 
     * @return true, if certificates were updated successfully. false, if something went wrong.
     */
    public boolean updateTrustsInDB(StoreSession storeSession) {
        boolean successfullyUpdatedTrustedCertificatesInDB = false;

        // Exported with a generated pass phrase that the trusted export does not use. The
        // temporary file is already removed when this returns.
        ServerKeyStore trustedCertificates = retrieveTrustsFromLcore();

        if (trustedCertificates != null) {
            s_log.debug("Successfully exported Trusted Certficates");

            // don't use digest
            trustedCertificates.setDigest("");
            setTrustedCertificates(trustedCertificates);

            // storeTrustsToDB commits but does not close, so the session is closed here even when
            // storing throws.
            try {
                successfullyUpdatedTrustedCertificatesInDB = storeTrustsToDB(storeSession);
            } finally {
                if (storeSession != null && storeSession.isOpen()) {
                    // important! Session has to be closed in any case!
                    storeSession.close();
                }
            }

        } else {
            s_log.error("Error exporting Trusted Certificates");
        }

        return successfullyUpdatedTrustedCertificatesInDB;

    }

    /**
     * retrieves trusts certificates file from lcore and returns it
     */
    public ServerKeyStore retrieveTrustsFromLcore() {
        // The core ID is stored with the trusted entry as read, without a length check.
        String coreId = retrieveServerCoreId();
        String passPhrase = new String(CsaUtil.generateStrongPassword(12));

        CliEnvironment env = getEnvironment();

        // Set file name for temporarily storing trusted certificates on local file system
        String trustedCertFileName = env.getBsmTempDir() + TRUSTEDCERT_FILE_NAME;
        String command = "ovcert -exporttrusted -file " + trustedCertFileName + " -ovrg server";
        CertificateType certType = CertificateType.TRUSTED_CERTIFICATE;

        ServerKeyStore trustedCertificates = retrieveCertificateFromLCore(coreId, certType, command, trustedCertFileName, passPhrase);

        removeFile(trustedCertFileName);
        return trustedCertificates;
    }

    /**
     * Deletes all certificates of type TRUSTED_CERTIFICATE and stores m_trustedCertificates
     * 
     * @param storeSession
     * @return
     */
    public boolean storeTrustsToDB(StoreSession storeSession) {
        boolean successfullyStoredTrustedCertificatesInDB = false;

        // Replaces all trusted entries with m_trustedCertificates and commits. The session is left
        // open for the caller to close.
        if (storeSession != null && storeSession.isOpen()) {
            ServerKeyStoreAccess keyStoreAccess = storeSession.getServerKeyStoreAccess();

            List<ServerKeyStore> keys = keyStoreAccess.getTrustedCertificates();
            for (ServerKeyStore key : keys) {
                keyStoreAccess.delete(key);
            }

            keyStoreAccess.storeCertificateData(m_trustedCertificates);
            storeSession.commit();
            successfullyStoredTrustedCertificatesInDB = true;
        }
        return successfullyStoredTrustedCertificatesInDB;
    }

    /**
     * The field for the given type must already be set. Other types are ignored.
     */
    public void setDigest(CertificateType certType, String certDigest) {
        switch (certType) {
            case SERVER_CERTIFICATE:
                m_serverCertificate.setDigest(certDigest);
                break;
            case CA_CERTIFICATE:
                m_caCertificate.setDigest(certDigest);
                break;
            case TRUSTED_CERTIFICATE:
                m_trustedCertificates.setDigest(certDigest);
                break;
            default:
                break;
        }
    }

}
