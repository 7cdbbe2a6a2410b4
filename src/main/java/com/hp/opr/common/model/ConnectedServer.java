/*
 * Mutable model of one connected server's settings: address and ports, credentials, delivery mode,
 * script and certificate references, operating system and a set of flags, each held in a nullable
 * field with a plain getter and setter. copy builds a new instance with the source's id and then
 * calls revertTo, which pulls every field declared here from a ReadOnlyConnectedServer view
 * through the setters; revertTo does not touch id, version or customer id. mapOs turns free OS
 * text into an OS constant by trying the exact constant name before the regex fallback in parseOs.
 * cloneForSerialization yields an instance that carries only the persistence identity.
 */
package com.hp.opr.common.model;

import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.util.api.logger.Logger;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class ConnectedServer extends PersistentCustomerObject implements ReadOnlyConnectedServer {
	
	private static final long serialVersionUID = 2863478569913204807L;
	
	/**
	 * Shared by all instances and used only by the OS mapping below, which warns when no constant
	 * fits and logs at debug when the regex fallback succeeds.
	 */
	private static Logger s_logger = Logger.get(ConnectedServer.class);
	
	/**
	 * The server type is kept in m_serverType as a String, so nothing in this class ties that
	 * value to these constants.
	 */
	public enum ServerTypeEnum {
		OMW,
		OMU,
		OMI,
		EXTERNAL_PROCESS,
		INTEGRATION_ADAPTER,
		ALIAS,
		SITE_SCOPE,
		ARC_SIGHT,
	}
	
	/**
	 * Held in m_deliveryMode; m_parallelDeliveryCount is a separate field, and no code here links
	 * the count to PARALLEL.
	 */
	public enum DeliveryMode {
        SERIAL,
        SERIAL_PER_SOURCE,
        PARALLEL
    }

    /**
     * mapOs first compares the upper-cased input with these constant names, so only an exact name
     * (ignoring case) skips the regex fallback; for example "Solaris" becomes SOLARIS directly,
     * while "SunOS 5.10" goes to parseOs.
     */
    public enum OS {
        WINDOWS,
        LINUX,
        HP_UX,
        SOLARIS,
        SUNOS,
        IRIX
    }

	private String m_name;
	private String m_label;
	private String m_description;
	private String m_dnsName;
	private String m_username;
	private String m_password;
	/**
	 * Flags from here down use Boolean rather than boolean, so they start as null and their
	 * getters can return null; a caller that unboxes an unset flag into a boolean gets a
	 * NullPointerException.
	 */
	private Boolean m_isActive;
	private Integer m_connectionPort;
	private String m_serverType;
	private Integer m_integrationUserId;
	private DeliveryMode m_deliveryMode;
    private Integer m_parallelDeliveryCount;
	private Boolean m_useSecureHTTP;
	private Boolean m_isDiscoveryInfoTarget;
	private UUID m_actionExecutionServerId;
	private Boolean m_useActionExecutionServer;
	private Boolean m_supportBackSync;
	private String m_syncPasswordOMi;
	private Boolean m_supportTransferControl;
	private UUID m_groovyScriptId;
	private String m_rootUrlPath;
	private Boolean m_useGroovyScriptIntegration;
	private Integer m_maxTransactionTimeAdapter;
	private String m_drilldownNode;
	private Integer m_drilldownPort;
	private Boolean m_useDrilldownSecureHTTP;
	private UUID m_certificateId;
	private Boolean m_supportBulkTransfer;
	private OS m_operatingSystem;
	private String m_serverVersion;

	/**
	 * Leaves every field declared here null; the id is whatever the superclass no-arg constructor
	 * sets.
	 */
	public ConnectedServer() {
    }

	public ConnectedServer(UUID id) {
        super(id);
    }

    /**
     * The version is set through the superclass setter after super(id), because the superclass
     * constructor used here takes only the id.
     */
    public ConnectedServer(UUID id, Integer version) {
        super(id);
        super.setVersion(version);
    }
    
	/**
	 * The result has orig's id, but its version and customer id are whatever the constructor
	 * leaves, because revertTo copies only the fields declared in this class.
	 */
	public static ConnectedServer copy(ReadOnlyConnectedServer orig) {

        ConnectedServer server = new ConnectedServer(orig.getId());

        server.revertTo(orig);

        return server;
    }
    
    /**
     * Declared final, so copy's call on a freshly built instance cannot reach an override. Each of
     * the thirty fields is assigned through its setter, nulls included, so a field that orig
     * leaves null is cleared here rather than kept. The order of assignments does not matter
     * because each setter only stores its argument.
     */
    public final void revertTo(ReadOnlyConnectedServer orig) {
    	setName(orig.getName());
    	setLabel(orig.getLabel());
    	setDescription(orig.getDescription());
    	setDnsName(orig.getDnsName());
    	setUsername(orig.getUsername());
    	setPassword(orig.getPassword());
    	setActive(orig.isActive());
    	setDiscoveryInfoTarget(orig.isDiscoveryInfoTarget());
    	setConnectionPort(orig.getConnectionPort());
    	setDrilldownNode(orig.getDrilldownNode());
    	setDrilldownPort(orig.getDrilldownPort());
    	setUseDrilldownSecureHTTP(orig.isUseDrilldownSecureHTTP());
    	setServerType(orig.getServerType());
    	setIntegrationUserId(orig.getIntegrationUserId());
    	setSyncPasswordOMi(orig.getSyncPasswordOMi());
    	setSupportTransferControl(orig.isSupportTransferControl());
    	setRootUrlPath(orig.getRootUrlPath());
    	setActionExecutionServerId(orig.getActionExecutionServerId());
    	setUseSecureHTTP(orig.isUseSecureHTTP());
    	setUseActionExecutionServer(orig.isUseActionExecutionServer());
    	setMaxTransactionTimeAdapter(orig.getMaxTransactionTimeAdapter());
    	setSupportBackSync(orig.isSupportBackSync());
    	setUseGroovyScriptIntegration(orig.isUseGroovyScriptIntegration());
    	setGroovyScriptId(orig.getGroovyScriptId());
    	setCertificateId(orig.getCertificateId());
		setDeliveryMode(orig.getDeliveryMode());
        setParallelDeliveryCount(orig.getParallelDeliveryCount());
		setSupportBulkTransfer(orig.isSupportBulkTransfer());
		setOperatingSystem(orig.getOperatingSystem());
		setServerVersion(orig.getServerVersion());
    }

	@Override
	public String getDescription() {
	    return m_description;
	}

	public void setDescription(String description) {
	    m_description = description;
	}
	
	@Override
	public String getDnsName() {
	    return m_dnsName;
	}

	public void setDnsName(String dnsName) {
	    m_dnsName = dnsName;
	}

	/**
	 * getActive and isActive return the same field; every is/get flag pair below follows the same
	 * pattern.
	 */
	@Override
	public Boolean getActive() {
		return m_isActive;
	}
	
	@Override
	public Boolean isActive() {
		return m_isActive;
	}

	public void setActive(Boolean active) {
	    m_isActive = active;
	}

	@Override
	public String getLabel() {
	    return m_label;
	}

	public void setLabel(String label) {
	    m_label = label;
	}

	@Override
	public String getName() {
	    return m_name;
	}

	public void setName(String name) {
	    m_name = name;
	}
	
	@Override
	public String getPassword() {
	    return m_password;
	}

	public void setPassword(String password) {
	    m_password = password;
	}
	
	@Override
	public String getUsername() {
	    return m_username;
	}

	public void setUsername(String username) {
	    m_username = username;
	}
	
	@Override
	public Integer getConnectionPort() {
		return m_connectionPort;
	}

	public void setConnectionPort(Integer connectionPort) {
		m_connectionPort = connectionPort;
	}
	
	@Override
	public String getDrilldownNode() {
		return m_drilldownNode;
	}

	public void setDrilldownNode(String drilldownNode) {
		m_drilldownNode = drilldownNode;
	}
	
	@Override
	public Integer getDrilldownPort() {
		return m_drilldownPort;
	}

	public void setDrilldownPort(Integer drilldownPort) {
		m_drilldownPort = drilldownPort;
	}
	
	@Override
	public Boolean isUseDrilldownSecureHTTP() {
		return m_useDrilldownSecureHTTP;
	}
	
	@Override
	public Boolean getUseDrilldownSecureHTTP() {
		return m_useDrilldownSecureHTTP;
	}

	public void setUseDrilldownSecureHTTP(Boolean useDrilldownSecureHTTP) {
		m_useDrilldownSecureHTTP = useDrilldownSecureHTTP;
	}

	@Override
	public Integer getIntegrationUserId() {
		return m_integrationUserId;
	}

	public void setIntegrationUserId(Integer integrationUserId) {
		m_integrationUserId = integrationUserId;
	}

	@Override
	public Boolean isDiscoveryInfoTarget() {
		return m_isDiscoveryInfoTarget;
	}

	@Override
	public Boolean getDiscoveryInfoTarget() {
		return m_isDiscoveryInfoTarget;
	}

	public void setDiscoveryInfoTarget(Boolean discoveryInfoTarget) {
		m_isDiscoveryInfoTarget = discoveryInfoTarget;
	}

	@Override
	public String getServerType() {
		return m_serverType;
	}

	public void setServerType(String serverType) {
		m_serverType = serverType;
	}
	
	@Override
	public String getSyncPasswordOMi() {
		return m_syncPasswordOMi;
	}

	public void setSyncPasswordOMi(String syncPasswordOMi) {
		m_syncPasswordOMi = syncPasswordOMi;
	}
	
	@Override
	public Boolean isSupportTransferControl() {
		return m_supportTransferControl;
	}
	
	@Override
	public Boolean getSupportTransferControl() {
		return m_supportTransferControl;
	}

	public void setSupportTransferControl(Boolean supportTransferControl) {
		m_supportTransferControl = supportTransferControl;
	}
	
	@Override
	public UUID getGroovyScriptId() {
		return m_groovyScriptId;
	}

	public void setGroovyScriptId(UUID groovyScriptId) {
		m_groovyScriptId = groovyScriptId;
	}
	
	@Override
	public String getRootUrlPath() {
		return m_rootUrlPath;
	}

	public void setRootUrlPath(String rootUrlPath) {
		m_rootUrlPath = rootUrlPath;
	}
	
	@Override
	public Boolean isUseSecureHTTP() {
		return m_useSecureHTTP;
	}
	
	@Override
	public Boolean getUseSecureHTTP() {
		return m_useSecureHTTP;
	}

	public void setUseSecureHTTP(Boolean useSecureHTTP) {
		m_useSecureHTTP = useSecureHTTP;
	}
	
	@Override
	public UUID getActionExecutionServerId() {
		return m_actionExecutionServerId;
	}

	public void setActionExecutionServerId(UUID actionExecutionServerId) {
		m_actionExecutionServerId = actionExecutionServerId;
	}
	
	@Override
	public Boolean isUseActionExecutionServer() {
		return m_useActionExecutionServer;
	}
	
	@Override
	public Boolean getUseActionExecutionServer() {
		return m_useActionExecutionServer;
	}

	public void setUseActionExecutionServer(Boolean useActionExecutionServer) {
		m_useActionExecutionServer = useActionExecutionServer;
	}
	
	@Override
	public Boolean getUseGroovyScriptIntegration() {
		return m_useGroovyScriptIntegration;
	}
	
	@Override
	public Boolean isUseGroovyScriptIntegration() {
		return m_useGroovyScriptIntegration;
	}

	public void setUseGroovyScriptIntegration(Boolean useGroovyScriptIntegration) {
		m_useGroovyScriptIntegration = useGroovyScriptIntegration;
	}
	
	@Override
	public Integer getMaxTransactionTimeAdapter() {
		return m_maxTransactionTimeAdapter;
	}

	public void setMaxTransactionTimeAdapter(Integer maxTransactionTimeAdapter) {
		m_maxTransactionTimeAdapter = maxTransactionTimeAdapter;
	}
	
	@Override
	public Boolean isSupportBackSync() {
		return m_supportBackSync;
	}
	
	@Override
	public Boolean getSupportBackSync() {
		return m_supportBackSync;
	}

	public void setSupportBackSync(Boolean supportBackSync) {
		m_supportBackSync = supportBackSync;
	}
	
	@Override
	public UUID getCertificateId() {
		return m_certificateId;
	}

	public void setCertificateId(UUID certificateId) {
		m_certificateId = certificateId;
	}
	
	@Override
	public DeliveryMode getDeliveryMode() {
		return m_deliveryMode;
	}

	public void setDeliveryMode(DeliveryMode deliveryMode) {
		m_deliveryMode = deliveryMode;
	}

    @Override
    public Integer getParallelDeliveryCount() {
        return m_parallelDeliveryCount;
    }

    public void setParallelDeliveryCount(Integer parallelDeliveryCount) {
        m_parallelDeliveryCount = parallelDeliveryCount;
    }
	
	@Override
	public Boolean getSupportBulkTransfer() {
		return m_supportBulkTransfer;
	}

	@Override
	public Boolean isSupportBulkTransfer() {
		return m_supportBulkTransfer;
	}

	public void setSupportBulkTransfer(Boolean supportBulkTransfer) {
		m_supportBulkTransfer = supportBulkTransfer;
	}

	@Override
	public OS getOperatingSystem() {
		return m_operatingSystem;
	}
	
	/**
	 * Takes an OS constant only; outside text can be converted first with mapOs.
	 */
	public void setOperatingSystem(OS operatingSystem) {
		m_operatingSystem = operatingSystem;
	}
	
	@Override
	public String getServerVersion() {
		return m_serverVersion;
	}

	public void setServerVersion(String version) {
		m_serverVersion = version;
	}
	
	/**
	 * Returns null for null input without logging. Otherwise the text is upper-cased with
	 * Locale.ROOT, so the result does not depend on the default locale (a Turkish locale would
	 * turn "irix" into a dotted form that matches no constant), and then looked up by name, so
	 * "linux" becomes LINUX. If no constant has that name, valueOf throws IllegalArgumentException
	 * and parseOs decides; its result, possibly null, is returned, and this method does not throw.
	 */
	public static OS mapOs(String operatingSystem) {
		if (operatingSystem == null) {
			return null;
		}
		OS result;
		try {
			// "hp-ux" fails here because the constant is HP_UX, and the regex below resolves it
			// instead.
			result = OS.valueOf(operatingSystem.toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException e) {
			result = parseOs(operatingSystem);
			// The caught exception goes to the logger in both branches, so the failed exact-name
			// lookup is logged even when the regex succeeds.
			if (result == null) {
				s_logger.warn(e, "Could not determine operating system.");
			} else {
				s_logger.debug(e, "Set operating system to : ", result.name());
			}
		}
		return result;
	}
	
	/**
	 * The patterns are tried in a fixed order and the first whole-string match wins; the .* on
	 * both sides lets matches() find the keyword anywhere, ignoring case. The order settles
	 * overlaps: "HP-UX Unix" contains "unix", so it returns LINUX before the hp-ux pattern is
	 * tried, and "SunOS Solaris" returns SOLARIS. Each call compiles its patterns again, and the
	 * method returns null when none match.
	 */
	private static OS parseOs(String operatingSystem) {
		s_logger.debug("Try to determine OS by regex evaluation");
		Pattern osPattern = Pattern.compile(".*(win).*", Pattern.CASE_INSENSITIVE);
		if (osPattern.matcher(operatingSystem).matches()) {
			return OS.WINDOWS;
		}
		osPattern = Pattern.compile(".*(linux|unix|debian|ubuntu).*", Pattern.CASE_INSENSITIVE);
		if (osPattern.matcher(operatingSystem).matches()) {
			return OS.LINUX;
		}
		osPattern = Pattern.compile(".*(hp-ux|hpux|hp_ux).*", Pattern.CASE_INSENSITIVE);
		if (osPattern.matcher(operatingSystem).matches()) {
			return OS.HP_UX;
		}
		osPattern = Pattern.compile(".*(solaris).*", Pattern.CASE_INSENSITIVE);
		if (osPattern.matcher(operatingSystem).matches()) {
			return OS.SOLARIS;
		}
		osPattern = Pattern.compile(".*(sunos).*", Pattern.CASE_INSENSITIVE);
		if (osPattern.matcher(operatingSystem).matches()) {
			return OS.SUNOS;
		}
		osPattern = Pattern.compile(".*(irix).*", Pattern.CASE_INSENSITIVE);
		if (osPattern.matcher(operatingSystem).matches()) {
			return OS.IRIX;
		}
		return null;
	}
	
	/**
	 * The clone carries only id, version and customer id; every server field, including name and
	 * credentials, stays null in it.
	 */
	@Override
    public PersistentObject cloneForSerialization() {
    	PersistentCustomerObject clone = new ConnectedServer(getId());
    	clone.setVersion(getVersion());
    	clone.setCustomerId(getCustomerId());
    	return clone;
    }
	
}
