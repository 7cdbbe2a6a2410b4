package com.hp.opr.common.ws.client;

import com.hp.opr.common.model.tools.ToolCommand;
import com.hp.opr.common.ws.client.wsman.WsmanClient;
import com.hp.opr.util.api.logger.Logger;
import com.hp.schemas.ism.servicetransition.configurationmanagement._1.node.NodePropertiesType;
import com.hp.schemas.ism.servicetransition.configurationmanagement._1.node.NodeReferenceType;
import com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution.ToolExecution;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.naming.directory.InvalidAttributesException;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.xmlsoap.schemas.ws._2004._08.addressing.EndpointReferenceType;

/**
 * OmToolWsClient executes commands using the ToolWebService. Command execution consists of the following steps: 1) It constructs
 * the appropriate payload for the execution Web service 2) It retrieves the result using wsman commands. Every command needs to be closed at
 * the end of their execution
 */
public class OmToolWsClient implements Serializable
{
    private static final long serialVersionUID = 8207135393185560954L;
    private static final Logger s_logger = Logger.get(OmToolWsClient.class);
    private static final String TOOL_WS_PATH = "/opr-toolwebservice/ToolWebService.svc";
    private static final String TOOL_NAMESPACE = "http://schemas.hp.com/opr/ws/ServiceOperation/ToolManagement/1/ToolExecution";

    private static final String TOOL_EXECUTION_PACKAGE = "com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecution";
    private static final String TOOL_EXECUTION_FILTER_PACKAGE = "com.hp.schemas.opr.ws.serviceoperation.toolmanagement._1.toolexecutionfilter";

    private final WsmanClient m_client;
    private final String m_wsURL;
    private final String m_hostname;

    /**
     * Create an OmToolWsClient instance.
     *
     * @param user
     *            the username used for authentication
     * @param password
     *            the password used for authentication
     * @param host
     *            the hostname of the created client
     * @param port
     *            the port used for connecting to the ToolWebService
     * @param isHttps
     *            if the ToolWebService should be accessed over https protocol
     * @param trustedServerCertificate
     *            the server certificate trusted for https connections
     * @throws JAXBException
     *             when the client creation failed.
     */
    public OmToolWsClient(String user, String password, String host, String port, boolean isHttps, X509Certificate trustedServerCertificate)
            throws JAXBException
    {
        if (s_logger.isDebugEnabled())
        {
            s_logger.debug("Initialize settings to user: " + user + ", host: " + host + ", port: " + port + ", isHttps: " + isHttps);
        }

        m_hostname = host;

        m_wsURL = (isHttps ? "https://" : "http://") + host + ":" + port + TOOL_WS_PATH;

        m_client = new WsmanClient(user, password, trustedServerCertificate, "", TOOL_EXECUTION_PACKAGE, TOOL_EXECUTION_FILTER_PACKAGE);
    }

    public String getHostname()
    {
        return m_hostname;
    }

    public EndpointReferenceType generateEpr(Map<String, String> selectorMap)
    {
        return WsmanClient.createEndpointReference(m_wsURL, TOOL_NAMESPACE, selectorMap);
    }

    /**
     * Executes the specified ToolCommand.
     *
     * @param toolCmd
     *            the toolcommand to be run.
     * @return the EPR to the toolexecution running ToolCommand.
     * @throws Exception
     *             if the execution fails either on jaxb marshaling or on wsman.
     */
    public EndpointReferenceType executeTool(ToolCommand toolCmd) throws Exception
    {
        s_logger.debug("Execute ToolCommand: " + toolCmd.toString());
        return m_client.create(convertToolCommandToToolExecution(toolCmd), generateEpr(null));
    }

    /**
     * Retrieves the content and status of the toolexecution running
     *
     * @param toolexEpr
     *            the epr to the toolexecution
     * @return the payload containing the toolexecution data
     * @throws Exception
     *             if the execution fails either on jaxb marshalling or on wsman
     */
    public ToolExecution getToolExecResult(EndpointReferenceType toolexEpr) throws Exception
    {
        s_logger.debug("Get tool execution result");

        Object toolexObject = m_client.read(toolexEpr);
        ToolExecution result = null;

        // get Tool Execution object from response
        if (toolexObject instanceof ToolExecution)
        {
            result = (ToolExecution) toolexObject;
        }
        else if (s_logger.isDebugEnabled())
        {
            String objType = (toolexObject == null) ? "<null>" : toolexObject.getClass().getCanonicalName();
            s_logger.debug("Unexpected Tool Execution return object of type: " + objType);
        }

        return result;
    }

    public ToolExecution getToolExecution(String toolexId) throws Exception
    {
        HashMap<String, String> selectorMap = new HashMap<String, String>();
        selectorMap.put("ID", toolexId);

        return getToolExecResult(generateEpr(selectorMap));
    }

    public void close(EndpointReferenceType toolexEpr) throws Exception
    {
        m_client.delete(toolexEpr);
    }

    /**
     * Converts a ToolCommand into a JAXB marshallable ToolExecution object
     *
     * @param toolCmd
     *            the command to be converted
     * @return the JAXB marshallable object corresponding to this toolcommand
     * @throws InvalidAttributesException
     */
    public static JAXBElement<ToolExecution> convertToolCommandToToolExecution(ToolCommand toolCmd) throws InvalidAttributesException
    {
        final ToolExecution toolExec = new ToolExecution();
        toolExec.setCommand((toolCmd.getCommand() + " " + ((toolCmd.getArguments() != null) ? toolCmd.getArguments() : "")).trim());
        String cmdType;
        switch (toolCmd.getType())
        {
            case OM_AGENT_COMMAND:
                cmdType = "executable";
                break;
            case VB_SCRIPT:
                cmdType = "VBScript";
                break;
            case JAVA_SCRIPT:
                cmdType = "JScript";
                break;
            case PERL:
                cmdType = "Perl";
                break;
            case WSH:
                cmdType = "wshost";
                break;
            default:
                throw new InvalidAttributesException("ToolCommand type not found: " + toolCmd.getType().toString());
        }
        toolExec.setCommandType(cmdType);

        NodeReferenceType nodeRefType = new NodeReferenceType();
        NodePropertiesType nodePropType = new NodePropertiesType();
        nodePropType.setDnsName(toolCmd.getTarget());
        nodeRefType.setNodeProperties(nodePropType);
        toolExec.setNode(nodeRefType);

        toolExec.setUser(toolCmd.getUsername());

        if ((toolCmd.getPassword() != null) && (toolCmd.getPassword().length() > 0))
        {
            toolExec.setPassword(toolCmd.getPassword());
        }

        toolExec.setContext("opr");
        return new JAXBElement<ToolExecution>(QNames.TOOLEXECUTION, ToolExecution.class, null, toolExec);
    }
}
