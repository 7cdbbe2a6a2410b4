/*
 * Builds a fixed snapshot of the settings an adapter needs at initialisation from a read-only
 * connected-server record, filling in defaults for timeout, ports, drilldown target and local
 * server address in the constructor. All fields are final and the getters only return them, so
 * later changes to the record are not seen. The shorter constructors pass nulls to the full one,
 * which selects the local host name, http and port 80.
 */
package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.ExternalProcessAdapter;
import com.hp.opr.api.ws.adapter.InitArgs;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InitArgsImpl implements InitArgs {

	
	private static final String TOPAZ_HOME ="topaz.home";
	
	/**
	 * Chooses the default install root by the platform path separator, where a backslash means a
	 * Windows-style path.
	 */
	private static final String TOPAZ_HOME_DEFAULT = File.separator.equals("\\")? "C:\\HPBSM" : "/opt/HP/BSM";
	
	/**
	 * Read once when the class loads, with the topaz.home system property winning when set, so
	 * setting it afterwards has no effect.
	 */
	private static final String INSTALL_DIR = (System.getProperty(TOPAZ_HOME) == null? TOPAZ_HOME_DEFAULT : System.getProperty(TOPAZ_HOME)); 
	
	/**
	 * Logs under the category of ExternalProcessAdapter rather than this class, and is shared by
	 * every instance.
	 */
	private static Log s_log = LogFactory.getLog(ExternalProcessAdapter.class); 
	
	private final String m_connectedServerId;

	private final String m_connectedServerName;

	private final String m_connectedServerDisplayName;

	private final X509Certificate m_connectedServerCertificate;
	
	private final Integer m_timeout;
	
	private final String m_node;
	
	private final Integer m_port;
	
	private final boolean m_isNodeSsl;
	
	private final String m_drilldownNode;
	
	private final Integer m_drilldownPort;
	
	private final boolean m_isDrilldownNodeSsl;
	
	private final byte[] m_localAuthHeaderValue;
	
	private final String m_localServerName;
	
	private final Integer m_localServerPort; 
	
	private final String m_localServerProtocol;
	
	public InitArgsImpl(ReadOnlyConnectedServer cs){
		this(cs, null, null, null, null);
	}
	
	public InitArgsImpl(ReadOnlyConnectedServer cs, X509Certificate connectedServerCertificate){
		this(cs, connectedServerCertificate, null, null, null); 
	}
	
	public InitArgsImpl(ReadOnlyConnectedServer cs, X509Certificate connectedServerCertificate, String hostname, Integer port, String protocol){
		// A null id becomes the empty string rather than null.
		m_connectedServerId = cs.getId()!=null? cs.getId().toString():"";
		m_connectedServerName = cs.getName();
		m_connectedServerDisplayName = cs.getLabel();
		m_connectedServerCertificate = connectedServerCertificate;
		// The configured value is in seconds and the result in milliseconds: null gives 60000, 0
		// gives 1000, and 30 gives 30000.
		m_timeout = cs.getMaxTransactionTimeAdapter() == null? 60000 : (cs.getMaxTransactionTimeAdapter() == 0)? 1000 : cs.getMaxTransactionTimeAdapter()*1000;
		m_node = cs.getDnsName();
		// Order matters here, because the SSL flags must be set before the ports: a missing port
		// defaults from them, to 443 with SSL and 80 without.
		m_isNodeSsl = cs.isUseSecureHTTP()==null? false: cs.isUseSecureHTTP();
		m_port = cs.getConnectionPort()==null?(m_isNodeSsl?443:80):cs.getConnectionPort();
		// Each missing drilldown setting falls back to the main node's value, and an empty
		// drilldown node counts as missing.
		m_drilldownNode = (cs.getDrilldownNode()==null || cs.getDrilldownNode().length()==0)?m_node:cs.getDrilldownNode();
		m_isDrilldownNodeSsl = cs.isUseDrilldownSecureHTTP()==null?m_isNodeSsl:cs.isUseDrilldownSecureHTTP();
		m_drilldownPort = cs.getDrilldownPort()==null?(m_isDrilldownNodeSsl?443:80):cs.getDrilldownPort();
		// Encodes name:syncPassword as Base64, the user:password form of an HTTP Basic credential,
		// computed once here and returned as the same array by getLocalAuthHeader.
		m_localAuthHeaderValue = Base64.encodeBase64((cs.getName() + ":" + cs.getSyncPasswordOMi()).getBytes());
		String host = "localhost";
		try {
			// An explicit hostname is used unchanged; otherwise the canonical local host name is
			// looked up, and a failed lookup leaves localhost.
			host = hostname!=null? hostname: InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e){
			host = "localhost";
		}
		m_localServerName = host;
		m_localServerProtocol = protocol == null? "http" : protocol;
		// Without a port the protocol decides: http in any letter case gives 80, and any other
		// protocol, such as https, gives 443.
		m_localServerPort = port != null? port : (m_localServerProtocol.equalsIgnoreCase("http")? 80 : 443);
	}
	
	
	@Override
	public String getInstallDir() {
		return INSTALL_DIR;
	}

	@Override
	public Log getLogger() {
		return s_log;
	}

	@Override
	public String getConnectedServerId() {
		return m_connectedServerId;
	}

	@Override
	public String getConnectedServerName() {
		return m_connectedServerName;
	}

	@Override
	public String getConnectedServerDisplayName() {
		return m_connectedServerDisplayName;
	}

	@Override
	public X509Certificate getConnectedServerCertificate() {
		return m_connectedServerCertificate;
	}

	@Override
	public Integer getMaxTimeout() {
		return m_timeout;
	}


	@Override
	public String getNode() {
		return m_node;
	}

	@Override
	public Integer getPort() {
		return m_port;
	}

	@Override
	public boolean isNodeSsl() {
		return m_isNodeSsl;
	}

	@Override
	public String getDrilldownNode() {
		return m_drilldownNode;
	}

	@Override
	public Integer getDrilldownPort() {
		return m_drilldownPort;
	}

	@Override
	public boolean isDrilldownNodeSsl() {
		return m_isDrilldownNodeSsl;
	}

	@Override
	public byte[] getLocalAuthHeader() {
		return m_localAuthHeaderValue;
	}


	public String getLocalServerProtocol() {
		return m_localServerProtocol;
	}


	public Integer getLocalServerPort() {
		return m_localServerPort;
	}


	public String getLocalServerName() {
		return m_localServerName;
	}

	

}
