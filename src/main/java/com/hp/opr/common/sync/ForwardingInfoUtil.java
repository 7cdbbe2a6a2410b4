package com.hp.opr.common.sync;

import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;
import com.hp.opr.common.util.BsmEnvironment;
import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Util to handle {@link ForwardingInfo} entities.
 */
public final class ForwardingInfoUtil implements ConfigurationListener {
	
	private static final Logger s_log = Logger.get(ForwardingInfoUtil.class);
	
	/**
	 * The {@link Configuration} of the platform.
	 */
	private final Configuration m_platformConfig;
	
	/**
	 * The {@link NodeInfo}s for the local host (dnsName, IP address, ...).
	 */
	private List<NodeInfo> m_localNodeInfo;
	
	public ForwardingInfoUtil(Configuration platformConfig) {
		m_platformConfig = platformConfig;		
	}
	
	public void init() {
		// Local node infos are computed before the listener is registered, so isSelf has data
		// before any update callback runs.
		initConfig();
		m_platformConfig.addConfigurationListener(this);		
	}

	/**
	 * Determines the {@link NodeInfo}s of the local host from the platform configuration
	 * and the addresses of the local host name.
	 */
	public void initConfig() {		
		// Configuration for this server	        
		NodeInfo dataServerNodeInfo = BsmEnvironment.getLocalHostInfo(m_platformConfig);
		
		// The list is built locally and assigned as a whole, so m_localNodeInfo is replaced rather
		// than filled in place.
		List<NodeInfo> localNodeInfo = new ArrayList<NodeInfo>();
		localNodeInfo.add(dataServerNodeInfo);
		try {
		    // If the local host name cannot be resolved, only the configured local host entry
		    // remains.
		    localNodeInfo.addAll(getNodeInfoList(InetAddress.getLocalHost().getHostName()));
		} catch (UnknownHostException e) {
		     s_log.error("The localhost address cannot be set!");
		}
		m_localNodeInfo = localNodeInfo;
	}
	
	/**
	 * Removes the ConfigurationListener but does not destroy the Configuration
	 */
	public void destroy() {
		m_platformConfig.removeConfigurationListener(this);
	}

	@Override
	public void configurationUpdated(String key) {
		// Only this key triggers a reload. A null key throws NullPointerException.
		if (key.equals("default.core.server.url")) {
			s_log.debug("Configuration changed for key: ", "default.core.server.url");
			initConfig();
		}
	}
		
	/**
	 * Checks the ForwardingInfo list if one of the entry is ourself.
     * If yes, then the state of this entry is set to 'ORIGINATED'.
     * 
     * @param fwdList The list of forwardings to check.
	 */
	public void checkListForSelf(ForwardingInfoCollection fwdList) {
	    if (fwdList != null && !fwdList.isEmpty()) {
	        for (ForwardingInfo info : fwdList) {
	            if (isSelf(info)) {
	                // Entries are changed in place, so the caller's collection carries the new
	                // state.
	                info.setState(ForwardingState.ORIGINATED);
	            }
	        }
	    }
	}

	/**
	 * Returns true if the given {@link ForwardingInfo} represents the local server.
	 * This is the case if its state is 'ORIGINATED' or if its ip address and dns name
	 * match one of the known local node infos.
	 * 
	 * @return {@code true} In case the given ForwardingInfo represents the local server.
	 */
	public boolean isSelf(ForwardingInfo forwardingInfo) {
	    // An entry already marked ORIGINATED counts as self without any address comparison. A null
	    // argument falls through to the node-info check, which returns false.
	    return (forwardingInfo != null && ForwardingState.ORIGINATED.equals(forwardingInfo.getState())) || isSelf((ReadOnlyNodeInfo)forwardingInfo);
	}

	/**
	 * check if the given {@link ReadOnlyNodeInfo} matches one of the local interfaces.
	 * 
	 * @param nodeInfo The node / interface to check.
	 * 
	 * @return {@code true} In case one of the network interfaces is matching to the given {@link ReadOnlyNodeInfo}.
	 */
	public boolean isSelf(ReadOnlyNodeInfo nodeInfo) {
	    if (nodeInfo == null) {
	        return false;
	    }
	    
	    // Throws NullPointerException if neither init nor initConfig has run yet, because the list
	    // is still null.
	    for (NodeInfo self : m_localNodeInfo) {
	        if (NodeInfo.matches(self, nodeInfo)) {
	            return true;
	        }
	    }
	    
	    return false;
	}
	
	/**
	 * Create for the given hostname a list with the IP-addresses.
	 */
	private static List<NodeInfo> getNodeInfoList(String hostname) {
	    List<NodeInfo> nodeInfoList = new ArrayList<NodeInfo>();
	    try {
	        // A host name can resolve to several addresses. Each one becomes its own NodeInfo,
	        // holding the address's host name and its textual IP.
	        InetAddress[] localAddresses = InetAddress.getAllByName(hostname);
	        for (InetAddress address : localAddresses) {
	            NodeInfo nodeInfo = new NodeInfo();
	            nodeInfo.setDnsName(address.getHostName());
	            nodeInfo.setIpAddress(address.getHostAddress());
	            nodeInfoList.add(nodeInfo);
	        }
	    } catch (UnknownHostException e) {
	         s_log.error("The localhost address cannot be set!");
	    }
	    return nodeInfoList;
	}
}
