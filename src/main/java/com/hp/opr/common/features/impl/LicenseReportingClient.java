/*
 * Builds an XML license report describing this server and the nodes seen in events, then hands it
 * to an HTTPS store-and-forward client addressed to the host named by the
 * opr.license.reporting.server setting. The constructor sets up the XPL runtime, the security
 * core, the HTTP client, the store-and-forward client and the license manager. The two setters
 * must supply the UCMDB accessor and the virtual host provider before sendReport first runs.
 * sendReport calls createLicenseReportXMLAsByteArray, which joins header, creation time,
 * getServerInfo and getManagedObjectsInfo; these build their elements through getNodeInfo and the
 * license helpers from LicenseReportingConstants tag strings. The checked exceptions caught here
 * are logged, not rethrown.
 */
package com.hp.opr.common.features.impl;

import com.hp.bsm.platform.license.LicenseManager;
import com.hp.bsm.platform.license.LicenseManagerFactory;
import com.hp.opr.common.features.LicenseType;
import com.hp.opr.common.ucmdb.UcmdbConnectionAccessor;
import com.hp.opr.common.util.VirtualHostNameProvider;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.SettingsManagerConfiguration;
import com.hp.opr.util.api.logger.Logger;
import com.hp.ov.bbc.HttpClient;
import com.hp.ov.bbc.MalformedURIException;
import com.hp.ov.bbc.snf.SnfClient;
import com.hp.ov.bbc.snf.SnfOutputRequest;
import com.hp.ov.bbc.snf.Target;
import com.hp.ov.sec.core.SecCore;
import com.hp.ov.sec.core.SecCoreException;
import com.hp.ov.xpl.runtime.App;
import com.hp.ov.xpl.trace.TraceObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public final class LicenseReportingClient {

    private final static Logger s_log = Logger.get(LicenseReportingClient.class);

    /**
     * Set to null by each of the constructor's catch blocks, so it is null whenever security-core
     * or client setup fails.
     */
    private SnfClient m_storeAndForwardClient;
    /**
     * Assigned as the last step of the constructor's try block, so it stays null if any earlier
     * step fails; getServerInfo then leaves out the installed-license block.
     */
    private LicenseManager m_licenseManager;

    /**
     * Gives the host name and address written into serverinfo; it must be set through
     * setVirtualHostNameProvider before the first report is built.
     */
    private VirtualHostNameProvider m_virtualHostProvider;
    /**
     * Queried on every sendReport call for the target host, so the setting is read per report
     * rather than once at construction.
     */
    private final Configuration m_configuration = new SettingsManagerConfiguration();
    /**
     * Turns NODE_ID entries into host names; it must be set through setUcmdbConnectionAccessor
     * before the first report is built.
     */
    private UcmdbConnectionAccessor m_ucmdbConnectionAccessor;

    /**
     * Default constructor which initializes all necessary
     * components for licensing reporting.
     */
    public LicenseReportingClient() {
        // Called outside the try block, so an exception here propagates out of the constructor
        // instead of being logged.
        initXpl();
        TraceObject.setApp(LicenseReportingConstants.COMPONENT_NAME);

        try {
            // Runs first inside the try, so if it throws, neither the HTTP client nor the license
            // manager is created and both fields stay null.
            initSecCore();
            // One configuration object, set for SSL communication, is passed to both the
            // HttpClient and the SnfClient below.
            com.hp.ov.xpl.config.Configuration config = new com.hp.ov.xpl.config.Configuration();
            config.setAttrValue("SERVER_PORT", "0");
            config.setAttrValue("SECURE_COMM", "SSL");
            config.setAttrValue("APP_VERSION", "1.0");
            config.setAttrValue("ENFORCE_SERVER_SSL", "REMOTE");
            HttpClient httpClient = HttpClient.getInstance(config);
            m_storeAndForwardClient = SnfClient.getInstance(httpClient, config, LicenseReportingConstants.COMPONENT_NAME);
            m_licenseManager = LicenseManagerFactory.getLicenseManager();
        } catch (NoSuchAlgorithmException e) {
            // Each catch logs and nulls the client, and the object is still constructed and
            // returned to the caller.
            s_log.error(e, "Error initializing SecurityCore");
            m_storeAndForwardClient = null;
        } catch (SecCoreException e) {
            s_log.error(e, "Error initializing SecurityCore");
            m_storeAndForwardClient = null;
        } catch (IOException e) {
            s_log.error(e, "Error initializing License Reporting Store and Forward client");
            m_storeAndForwardClient = null;
        }



    }

    /**
     * Set the UCMDB Connector Accessor
     *
     * @param accessor
     */
    public void setUcmdbConnectionAccessor(UcmdbConnectionAccessor accessor) {
        m_ucmdbConnectionAccessor = accessor;
    }

    /**
     * Set the virtual host name provider
     *
     * @param virtualHostNameProvider
     */
    public void setVirtualHostNameProvider(VirtualHostNameProvider virtualHostNameProvider) {
        this.m_virtualHostProvider = virtualHostNameProvider;
    }

    /**
     * Sends report to the Target.
     *
     * @param targetConnectors map with Target Connectors Information
     */
    public void sendReport(Map<String, List<String>> targetConnectors) {
        // A report goes out only when the reporting-server setting is non-null and non-empty;
        // otherwise the call returns without sending or logging anything.
        try {
            String targetHost = m_configuration.getConfigValue("opr.license.reporting.server");
            if ((null != targetHost) && (!targetHost.equals(""))) {
                // The target URI joins the https scheme, the configured host, port 383 and the
                // fixed OPR_LICR_URI path.
                Target target = new Target("https://" + targetHost + ":383" + LicenseReportingConstants.OPR_LICR_URI);
                s_log.info("Sending license report to " + target.getUriAsString());
                SnfOutputRequest request = m_storeAndForwardClient.createOutputRequest(target);
                // The whole report is built in memory and written as one byte array before send is
                // called.
                request.write(createLicenseReportXMLAsByteArray(targetConnectors));
                request.send();
                // Delivery is started only when the client is not already delivering, so repeated
                // reports do not start it a second time.
                if (!this.m_storeAndForwardClient.isDelivering()) {
                    this.m_storeAndForwardClient.startDelivery();
                }
            }
        } catch (MalformedURIException e) {
            s_log.error(e, "Malformed target for License Reporting Server!");
        } catch (IOException e) {
            s_log.error(e, "Error sending License Report!");
        }
    }

    /**
     * Creates the License Report XML according to the XSD structure.
     *
     * @param targetConnectors map with Target Connectors Information
     *
     */
    private byte[] createLicenseReportXMLAsByteArray(Map<String, List<String>> targetConnectors) {
        // Element order is fixed: header, creationtime, serverinfo, the managed objects, then the
        // footer.
        StringBuffer report = new StringBuffer(500);

        try {

            // The calendar is created before anything is appended, so if the datatype factory
            // cannot be obtained, the buffer stays empty and an empty array is returned.
            XMLGregorianCalendar xmlCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
            report.append(LicenseReportingConstants.MESSAGE_HEADER);
            report.append(LicenseReportingConstants.CREATIONTIME_START_TAG);
            // Appended through the calendar's string form, the XML Schema lexical form of the
            // current local time with its zone offset.
            report.append(xmlCal);
            report.append(LicenseReportingConstants.CREATIONTIME_END_TAG);
            report.append(getServerInfo());
            report.append(getManagedObjectsInfo(targetConnectors));
            report.append(LicenseReportingConstants.MESSAGE_FOOTER);
        } catch (DatatypeConfigurationException e) {
            s_log.error(e, "Error setting current date in license report");
        }

        return report.toString().getBytes();
    }

    /**
     * Fills the <managedobject> entries according to XSD.
     *
     * @param targetConnectors map with Target Connectors Information
     * @return String containing managed object information part of the License report.
     */
    private String getManagedObjectsInfo(Map<String, List<String>> targetConnectors) {
        StringBuffer managedObjects = new StringBuffer();

        // NODE_ID values are identifiers resolved through UCMDB to host names; the other four
        // lists are reported as they stand. Each of the five keys must map to a non-null list,
        // because each list is iterated directly.
        List<String> currentMOs = targetConnectors.get("NODE_ID");
        List<String> hostnames = convertCiIdsToHostnames(currentMOs);

        // Each resolved host name becomes one managedobject whose node holds only an fqdn.
        for (String name : hostnames) {
            managedObjects.append(getManagedObjectInfo(name, null, null, null));
        }

        // Core ids fill coreid, hint and DNS-name entries fill fqdn, and IP-address entries fill
        // ipv4address; none of the five lists fills ipv6address. For example, one resolved host
        // plus two core ids and empty other lists yields three managedobject elements.
        currentMOs = targetConnectors.get("NODE_HINT_CORE_ID");
        for (String coreId : currentMOs) {
            managedObjects.append(getManagedObjectInfo(null, coreId, null, null));
        }

        currentMOs = targetConnectors.get("NODE_HINT_HINT");
        for (String hint : currentMOs) {
            managedObjects.append(getManagedObjectInfo(hint, null, null, null));
        }

        currentMOs = targetConnectors.get("NODE_HINT_DNS_NAME");
        for (String hint : currentMOs) {
            managedObjects.append(getManagedObjectInfo(hint, null, null, null));
        }

        currentMOs = targetConnectors.get("NODE_HINT_IP_ADDRESS");
        for (String ip : currentMOs) {
            managedObjects.append(getManagedObjectInfo(null, null, ip, null));
        }

        return managedObjects.toString();
    }

    /**
     * Convert List of the Target CI's ids to hostnames retrieved by UCMDB.
     *
     * @param targetConnectorIds a list of the Target CI's ids
     * @return converted list of hostnames
     */
    private List<String> convertCiIdsToHostnames(List<String> targetConnectorIds) {
        // The accessor returns a set, so duplicate host names collapse and list order follows the
        // set's iteration; a null or empty set gives an empty list and no NODE_ID managed objects.
        Set<String> hostnames = m_ucmdbConnectionAccessor.getHostnamesWithStringId(targetConnectorIds);
        List<String> hostNameList = new ArrayList<String>();
        if (hostnames != null && !hostnames.isEmpty()) {
            hostNameList.addAll(hostnames);
        }
        return hostNameList;
    }

    /**
     * Fills the <managedobject> part of the License Report.
     *
     * @param hostname
     * @param coreId
     * @param ipv4Address
     * @param ipv6Address
     * @return String containing managed object information as part of the
     * License report.
     */
    private String getManagedObjectInfo(String hostname, String coreId, String ipv4Address, String ipv6Address) {
        // Every managed object gets a node element and one licenseinfo for
        // TARGET_CONNECTOR_LICENSE with count 1, stamped with the time of this call.
        StringBuffer managedObject = new StringBuffer(LicenseReportingConstants.MANAGEDOBJECT_START_TAG);
        managedObject.append(getNodeInfo(hostname, coreId, ipv4Address, ipv6Address));
        managedObject.append(getLicenseInfo(LicenseReportingConstants.TARGET_CONNECTOR_LICENSE, 1, new Date()));
        return managedObject + LicenseReportingConstants.MANAGEDOBJECT_END_TAG;
    }

    /**
     * Fill the <licenseinfo> part of the LicenseReport.
     *
     * @param licenseType single licenseType information
     * @param numberOfLicenses license capacity
     * @param lastUpdate license timestamp
     * @return String containing licenseType information as part of the License
     * report.
     */
    private String getLicenseInfo(String licenseType, int numberOfLicenses, Date lastUpdate) {

        // Written inside managedobject with the LICENSEINFO tags; lastupdate holds milliseconds
        // since the epoch from Date.getTime(), so a Date one second after the epoch prints 1000.
        StringBuffer licenseInfo = new StringBuffer(200);
        licenseInfo.append(LicenseReportingConstants.LICENSEINFO_START_TAG);
        licenseInfo.append(LicenseReportingConstants.LICENSETYPE_START_TAG);
        licenseInfo.append(licenseType);
        licenseInfo.append(LicenseReportingConstants.LICENSETYPE_END_TAG);
        licenseInfo.append(LicenseReportingConstants.NUMBEROFLICENSE_START_TAG);
        licenseInfo.append(numberOfLicenses);
        licenseInfo.append(LicenseReportingConstants.NUMBEROFLICENSE_END_TAG);
        licenseInfo.append(LicenseReportingConstants.LASTUPDATE_START_TAG);
        licenseInfo.append(lastUpdate.getTime());
        licenseInfo.append(LicenseReportingConstants.LASTUPDATE_END_TAG);
        licenseInfo.append(LicenseReportingConstants.CATEGORY_START_TAG);
        licenseInfo.append(LicenseReportingConstants.OMI_SERVER_TYPE);
        licenseInfo.append(LicenseReportingConstants.CATEGORY_END_TAG);
        licenseInfo.append(LicenseReportingConstants.LICENSEINFO_END_TAG);

        return licenseInfo.toString();
    }

    /**
     * Fill the <serverinfo> part of the LicenseReport.
     *
     * @return String containing serverinfo information as part of the License
     * report.
     */
    private String getServerInfo() {

        StringBuffer serverInfo = new StringBuffer(LicenseReportingConstants.SERVERINFO_START_TAG);
        // The virtual host is fetched once for its name and again for its address; coreid and ipv6
        // are passed as null, so serverinfo's node has at most fqdn and ipv4address.
        serverInfo.append(getNodeInfo(m_virtualHostProvider.getVirtualHost().getHostName(),
                null, m_virtualHostProvider.getVirtualHost().getHostAddress(), null));
        serverInfo.append(getServerType());
        // The installed-license entry is added only when the constructor obtained a license
        // manager.
        if (this.m_licenseManager != null) {
            serverInfo.append(getInstalledLicensesInfo(LicenseType.TARGETCONNECTOR_LICENSE));
        }
        serverInfo.append(LicenseReportingConstants.SERVERINFO_END_TAG);
        return serverInfo.toString();
    }

    /**
     * Fill the <servertype> tag for OMi.
     *
     * @return String containing server type information as part of the License
     * report.
     */
    private String getServerType() {
        // Yields the servertype element wrapping the OMi server type string, indented for a
        // serverinfo child.
        String serverType = LicenseReportingConstants.SERVERTYPE_START_TAG
                + LicenseReportingConstants.OMI_SERVER_TYPE + LicenseReportingConstants.SERVERTYPE_END_TAG;
        return serverType;
    }

    /**
     * Fill the <licenseInfo> part of the <serverinfo>.
     *
     * @param license licenseType
     * @return String containing license information as part of the License
     * report.
     */
    private String getInstalledLicensesInfo(LicenseType license) {
        StringBuffer licenseInfo = new StringBuffer(500);
        // getLicenseType returns null for any type other than TARGETCONNECTOR_LICENSE; then only
        // an error is logged and an empty string is returned, so serverinfo gets no licenseInfo
        // block.
        String licensetypeTag = getLicenseType(license);

        if (licensetypeTag != null) {
            // Uses the LICENSE_INFO tags, whose element name has a capital I, not the LICENSEINFO
            // tags that getLicenseInfo writes inside managed objects.
            licenseInfo.append(LicenseReportingConstants.LICENSE_INFO_START_TAG);
            licenseInfo.append(licensetypeTag);
            licenseInfo.append(LicenseReportingConstants.NUMBEROFLICENSE_START_TAG);
            // Capacity and creation time come from two separate lookups using the license id and
            // the second argument 1; the creation time is appended through its string form.
            licenseInfo.append(m_licenseManager.getLicenseInformation(license.getLicenseId(), 1).getCapacity());
            licenseInfo.append(LicenseReportingConstants.NUMBEROFLICENSE_END_TAG);
            licenseInfo.append(LicenseReportingConstants.LASTUPDATE_START_TAG);
            licenseInfo.append(m_licenseManager.getLicenseInformation(license.getLicenseId(), 1).getCreatedTime());
            licenseInfo.append(LicenseReportingConstants.LASTUPDATE_END_TAG);
            licenseInfo.append(LicenseReportingConstants.CATEGORY_START_TAG);
            licenseInfo.append(LicenseReportingConstants.OMI_SERVER_TYPE);
            licenseInfo.append(LicenseReportingConstants.CATEGORY_END_TAG);
            licenseInfo.append(LicenseReportingConstants.LICENSE_INFO_END_TAG);
        } else {
            s_log.error("Looking for license type that should not be reported: " + license);
        }
        return licenseInfo.toString();
    }

    /**
     * Converts the {@link LicenseType} to corresponding {@link String} which
     * will be sent to the reporting server
     *
     * @param license licenseType
     * @return converted String
     */
    private String getLicenseType(LicenseType license) {
        String licTag = LicenseReportingConstants.LICENSETYPE_START_TAG;
        // Only TARGETCONNECTOR_LICENSE maps to a tag, yielding the licensetype element wrapping
        // the TARGET_CONNECTOR_LICENSE string; any other type leaves licTag null and skips the
        // closing tag.
        if (license.equals(LicenseType.TARGETCONNECTOR_LICENSE)) {
            licTag += LicenseReportingConstants.TARGET_CONNECTOR_LICENSE;
        } else {
            licTag = null;
        }

        if (licTag != null) {
            licTag += LicenseReportingConstants.LICENSETYPE_END_TAG;
        }

        return licTag;
    }

    /**
     * Fill the <node> part of the message.
     *
     * @param nodeName FQDN
     * @param coreId
     * @param ipv4Address
     * @param ipv6Address
     * @return String containing node information as part of the License report.
     */
    private String getNodeInfo(String nodeName, String coreId, String ipv4Address, String ipv6Address) {

        // Each of the four values is written only when non-null and non-empty, always in the order
        // fqdn, coreid, ipv4address, ipv6address; with all four absent the result is an empty node
        // element.
        StringBuffer nodeInfo = new StringBuffer(LicenseReportingConstants.NODE_START_TAG);
        if ((nodeName != null) && (!nodeName.equals(""))) {
            nodeInfo.append(LicenseReportingConstants.FQDN_START_TAG);
            nodeInfo.append(nodeName);
            nodeInfo.append(LicenseReportingConstants.FQDN_END_TAG);
        }
        if ((coreId != null) && (!coreId.equals(""))) {
            nodeInfo.append(LicenseReportingConstants.COREID_START_TAG);
            nodeInfo.append(coreId);
            nodeInfo.append(LicenseReportingConstants.COREID_END_TAG);
        }
        if ((ipv4Address != null) && (!ipv4Address.equals(""))) {
            nodeInfo.append(LicenseReportingConstants.IPV4_START_TAG);
            nodeInfo.append(ipv4Address);
            nodeInfo.append(LicenseReportingConstants.IPV4_END_TAG);
        }
        if ((ipv6Address != null) && (!ipv6Address.equals(""))) {
            nodeInfo.append(LicenseReportingConstants.IPV6_START_TAG);
            nodeInfo.append(ipv6Address);
            nodeInfo.append(LicenseReportingConstants.IPV6_END_TAG);
        }

        nodeInfo.append(LicenseReportingConstants.NODE_END_TAG);
        return nodeInfo.toString();
    }

    /**
     * Initializes the XPL runtime in the server resource group with COMPONENT_NAME as both
     * application name and component id, passing an empty argument array.
     */
    private void initXpl() {
        final App.Options options = new App.Options();
        options.setOVResourceGroup("server");
        options.setAppName(LicenseReportingConstants.COMPONENT_NAME);
        options.setComponentId(LicenseReportingConstants.COMPONENT_NAME);
        App.init(new String[0], options);

    }

    /**
     * Does nothing if SecCore is already initialized. Otherwise the digest algorithm name is the
     * element-wise XOR of two byte arrays, and SecCore.init receives that digest of the key; an
     * unknown algorithm raises NoSuchAlgorithmException, which the constructor catches.
     */
    private void initSecCore() throws
            NoSuchAlgorithmException, SecCoreException {
        if (!SecCore.isInitialized()) {
            byte[] op1 = {0x78, 0x51, 0x27};
            byte[] op2 = {0x35, 0x15, 0x12};
            byte[] result = new byte[op1.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = (byte) (op1[i] ^ op2[i]);
            }
            MessageDigest md = MessageDigest.getInstance(new String(result));
            // the key is the XOR of these two parts
            int[] pw1 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}; // KEY_PART_1
            int[] pw2 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}; // KEY_PART_2
            byte[] pw = new byte[pw1.length];
            for (int i = 0; i < pw.length; i++) {
                // Each int is narrowed to a byte, so only its low 8 bits are kept.
                pw[i] = (byte) (pw1[i] ^ pw2[i]);
            }
            SecCore.init(md.digest(pw));
        }
    }
}
