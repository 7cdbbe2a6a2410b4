/*
 * Carries what a connectivity ping needs for one connected server plus a locale, and holds the
 * ping outcome in two mutable fields that start as no detail and false. Unlike InitArgsImpl, node,
 * port and SSL values are read from the record on each call rather than copied, so they reflect
 * its state at call time. Install directory and logger are static, shared by every instance and
 * not part of the serialized state.
 */
package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.ExternalProcessAdapter;
import com.hp.opr.api.ws.adapter.PingArgs;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.util.ConnectedServerPasswordHelper;

import java.io.File;
import java.io.Serializable;
import java.net.PasswordAuthentication;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PingArgsImpl implements Serializable, PingArgs {

	private static final long serialVersionUID = 2048086281459984619L;
	
	private static final String TOPAZ_HOME ="topaz.home";

	private static final String TOPAZ_HOME_DEFAULT = File.separator
			.equals("\\") ? "C:\\HPBSM" : "/opt/HP/BSM";

	private static final String INSTALL_DIR = (System.getProperty(TOPAZ_HOME) == null ? TOPAZ_HOME_DEFAULT
			: System.getProperty(TOPAZ_HOME));
	
	private static Log s_log = LogFactory.getLog(ExternalProcessAdapter.class); 

	private final ReadOnlyConnectedServer m_connectedServer; 
	
	private final Locale m_locale;
	
	private String m_outputDetail;
	/**
	 * Defaults to false, so isSuccess reports failure until setSuccess is called.
	 */
	private Boolean m_success = false;
	
	public PingArgsImpl(ReadOnlyConnectedServer connectedServer, Locale locale){
		m_connectedServer = connectedServer;
		m_locale = locale;
	}
	
	@Override
	public ReadOnlyConnectedServer getConnectedServer() {
		return m_connectedServer;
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
	public String getConnectedServerName() {
		return m_connectedServer.getName();
	}

	@Override
	public String getConnectedServerDisplayName() {
		return m_connectedServer.getLabel();
	}	
	
	@Override
	public String getNode() {
		return m_connectedServer.getDnsName();
	}


	@Override
	public Integer getPort() {
		// Derived on each call: a missing port gives 443 when isNodeSsl is true and 80 otherwise,
		// and a null SSL flag counts as false.
		return m_connectedServer.getConnectionPort()==null?(isNodeSsl()?443:80):m_connectedServer.getConnectionPort();
	}

	@Override
	public boolean isNodeSsl() {
		return m_connectedServer.isUseSecureHTTP()==null? false: m_connectedServer.isUseSecureHTTP();
	}

	@Override
	public Locale getLocale() {
		return m_locale;
	}

	@Override
	public PasswordAuthentication getCredentials() {
		PasswordAuthentication pa = null;
		// Returns null unless both username and password are non-null and non-empty; the stored
		// password is decrypted before being turned into the char array.
		if (m_connectedServer.getUsername()!=null && m_connectedServer.getPassword()!=null && m_connectedServer.getUsername().length()>0 && m_connectedServer.getPassword().length()>0){
			pa = new PasswordAuthentication(m_connectedServer.getUsername(), ConnectedServerPasswordHelper.decrypt(m_connectedServer.getPassword()).toCharArray());
		}
		return pa;
	}

	/**
	 * @return the outputDetail
	 */
	public String getOutputDetail() {
		return m_outputDetail;
	}

	/**
	 * @param outputDetail the outputDetail to set
	 */
	public void setOutputDetail(String outputDetail) {
		this.m_outputDetail = outputDetail;
	}

	@Override
	public Boolean isSuccess() {
		return m_success;
	}

	@Override
	public void setSuccess(Boolean success) {
		this.m_success = success;
	}

	
}
