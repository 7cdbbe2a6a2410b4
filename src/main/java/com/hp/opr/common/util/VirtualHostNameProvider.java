/*
 * Resolves a host name and address for the system, preferring the host in the
 * default.core.server.url configuration value and falling back to the local host. init computes
 * these details and registers a listener so that later updates to that key recompute them; destroy
 * unregisters the listener. getVirtualHost returns whatever the last computation stored, which is
 * null before init or when no lookup succeeded.
 */
package com.hp.opr.common.util;

import com.hp.opr.platform.api.config.Configuration;
import com.hp.opr.platform.api.config.ConfigurationListener;
import com.hp.opr.util.api.logger.Logger;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides the virtual host name of a host 
 */
public class VirtualHostNameProvider {

  private static final Logger s_log = Logger.get(VirtualHostNameProvider.class);
  private final Configuration m_platformconfig;
  private final VirtualHostNameChangeListener m_listener = new VirtualHostNameChangeListener();
  /**
   * Volatile because the listener callback can replace it while other threads read it through
   * getVirtualHost.
   */
  private volatile VirtualHostDetails m_virtualHost;

  /**
   * Creates a new VirtualHostNameProvider.
   */
  public VirtualHostNameProvider(Configuration platformConfig) {
    m_platformconfig = platformConfig;
  }

  public void init() {
    // Computed before the listener is registered, so the details exist before any update can
    // trigger a recompute.
    reinitVirtualHost();
    m_platformconfig.addConfigurationListener(m_listener);
  }

  public void destroy() {
    m_platformconfig.removeConfigurationListener(m_listener);
  }
  /**
   * VirtualHost details which has the host name and host address.
   */
  public static final class VirtualHostDetails {
    private final String m_hostName;
    private final String m_hostAddress;
    
    public VirtualHostDetails(final String hostName, final String hostAddress) {
      m_hostName = hostName;
      m_hostAddress = hostAddress;
    }
    public String getHostName() {
      return m_hostName;
    }
    public String getHostAddress() {
      return m_hostAddress;
    }    
  }
  /**
   * Gets the virtual host name from the default.core.server.url setting or uses localhost information. 
   *  
   * @return the virtual host of the configured system.
   */
  public VirtualHostDetails getVirtualHost() {
    return m_virtualHost;
  }

  /**
   * initialize the virtualHost from the config properties.
   */
  private void reinitVirtualHost() {
    VirtualHostDetails hostDetails = null;
    try {
      InetAddress localInetAddress = InetAddress.getLocalHost();
      String localhostName = localInetAddress.getHostName();
      String localhostAddress = localInetAddress.getHostAddress();
      hostDetails = new VirtualHostDetails(localhostName, localhostAddress);
    } catch (UnknownHostException e1) {
      s_log.warn(e1, "Cannot resolve localhost");
    }
    
    // A non-empty URL overrides the local host details; on a malformed URL or an unresolvable
    // host, the local host values computed above stay in place.
    String url = m_platformconfig.getConfigValue("default.core.server.url");
    if (StringUtils.isNotEmpty(url)) {
      s_log.debug("Using setting 'default.core.server.url' to resolve virtual address of the "
          + "BAC gateway system(s).");
      try {
        URL urlHost = new URL(url);
        String localhostname = urlHost.getHost();
        // Resolving the URL's host gives both the name and the numeric address that are stored in
        // the details.
        InetAddress address = InetAddress.getByName(localhostname);
        String hostName = address.getHostName();
        String hostAddress = address.getHostAddress();
        hostDetails = new VirtualHostDetails(hostName, hostAddress);
      } catch (MalformedURLException e) {
        s_log.warn(e, "The incoming url: '", url, "' is not valid. Using the localhost information"
            + " for serverlist");

      } catch (UnknownHostException e) {
        s_log.warn(e, "Internal error. Using the localhost information for serverlist.");
      }
    }
    // Assigned in one step at the end so readers never see a partly built value; it stays null if
    // the local host lookup failed and the URL gave nothing usable.
    m_virtualHost = hostDetails;
  }
  
  private final class VirtualHostNameChangeListener
      implements ConfigurationListener {

    @Override
    public void configurationUpdated(final String key) {
      // Only changes to the server URL key trigger a recompute; all other keys are ignored.
      if (key.equals("default.core.server.url")) {
        reinitVirtualHost();
      }
    }
  }
}
