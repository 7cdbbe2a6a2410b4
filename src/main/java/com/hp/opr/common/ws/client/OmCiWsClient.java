/*
 * Reads a node's configuration item from a remote server over WS-Management. The constructor
 * builds the service URL from the protocol, host, port and a path chosen by a platform flag. It
 * also creates a WsmanClient with the credentials, the trusted certificate and the package names
 * in WS_PACKAGE_NAMES. readNode builds an endpoint reference that selects the node by name, with
 * extension type Node, and returns the read result only when it is a ConfigurationItemType. close
 * deletes the resource at a given endpoint reference through the same client.
 */
package com.hp.opr.common.ws.client;

import com.hp.opr.common.ws.client.wsman.WsmanClient;
import com.hp.opr.util.api.logger.Logger;
import com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem.ConfigurationItemType;
import com.sun.ws.management.client.exceptions.FaultException;

import java.io.IOException;
import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.soap.SOAPException;

import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

public class OmCiWsClient implements Serializable {
    private static final long serialVersionUID = -2175410766485411701L;
    
    private static final Logger s_logger = Logger.get(OmCiWsClient.class);
    
    /**
     * Built once in the constructor and shared by readNode and close.
     */
    private final WsmanClient m_client;
    private final String m_wsURL;
    
    private static final String WS_RESOURCE_URI = "http://schemas.hp.com/ism/ServiceTransition/ConfigurationManagement/1/ConfigurationItem";
    
    /**
     * Appended after host and port when isWindows is true; otherwise HP_OMU_EPR is used.
     */
    public final static String HP_OMW_EPR =  "/omws/ConfigurationItem.svc";
    public final static String HP_OMU_EPR =  "/ConfigurationItem/";
    
    /**
     * Handed to the WsmanClient constructor together with the credentials and certificate.
     */
    public static final String[] WS_PACKAGE_NAMES = new String[] {
            "com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitem",
            "com.hp.schemas.ism.servicetransition.configurationmanagement._1.configurationitemextensions",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.association",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.calculationrule",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.definition",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.nodeextension",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.nodegroup",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.nodegroupextension",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.propagationrule",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.serviceextension",
            "com.hp.schemas.opr.servicetransition.configurationmanagement._1.configurationitem.userprofile"
    };
    
    public OmCiWsClient(String user, String password, String host, String port, boolean isWindows, boolean isHttps, X509Certificate trustedServerCertificate) throws JAXBException {
        // The password is left out of the debug message.
        if ( s_logger.isDebugEnabled() ) {
            s_logger.debug( "Initialize settings to user: " + user +
                    ", host: "  + host + 
                    ", port: " + port + 
                    ", isHttps: " + isHttps );
        }
        m_wsURL=(isHttps?"https://":"http://") + host + ":" + port + (isWindows?HP_OMW_EPR:HP_OMU_EPR);
        m_client = new WsmanClient(user, password, trustedServerCertificate, null, WS_PACKAGE_NAMES);
    }
    
    public ConfigurationItemType readNode(String dnsName)
            throws FaultException, JAXBException, IOException, DatatypeConfigurationException {
        // The selectors pick the node by its DNS name and limit the extension type to Node.
        HashMap<String, String> getSelectors = new HashMap<String, String>();
        getSelectors.put("Name", dnsName);
        getSelectors.put("CiExtensionType", "Node");
        EndpointReferenceType epr = WsmanClient.createEndpointReference(
                m_wsURL,
                WS_RESOURCE_URI,
                getSelectors);
        ConfigurationItemType result = null;
        try {
            Object obj = m_client.read(epr);
            // A result of any other type, or a null result, leaves the return value null.
            if (obj instanceof ConfigurationItemType) {
                ConfigurationItemType ci = (ConfigurationItemType) obj;
                result = ci;
            }
        } catch (SOAPException ex) {
            if ( s_logger.isDebugEnabled() ) {
                s_logger.debug( ex, "Failed to read the Node: " + dnsName);
            }
        }
        return result;
    }
    
    /**
     * Deletes the resource identified by the given reference, and any exception passes straight to
     * the caller.
     */
    public void close(EndpointReferenceType toolexEpr) throws Exception {
        m_client.delete(toolexEpr);
    }
}
