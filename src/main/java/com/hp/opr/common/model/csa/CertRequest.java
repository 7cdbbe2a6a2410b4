package com.hp.opr.common.model.csa;

import com.hp.opr.common.model.PersistentObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Holds all information about a certificate request.
 */
public class CertRequest extends PersistentObject {
    private static final long serialVersionUID = -8180238688092442185L;

    private String m_dps;

    private String m_cn;

    private String m_context;

    private String m_nodeName;

    private String m_ipAddress;

    private String m_peerAddress;

    private Platform m_platform;

    private Integer m_installation;

    private Integer m_eventType;

    private String m_info;

    private Date m_timeReceived;

    private Integer m_changedBy;


    /**
     * Default constructor.
     */
    public CertRequest() {
        super();
    }

    /**
     * Constructor.
     *
     * @param id request id
     */
    public CertRequest(final UUID id) {
        super(id);
    }

    /**
     * Constructor.
     *
     * @param id request id
     * @param version version
     */
    public CertRequest(final UUID id, final Integer version) {
        super(id);
        this.setVersion(version);
    }

    /**
     * private constructor used by clone.
     * @param o cert request
     */
    private CertRequest(final CertRequest o) {
        // Keeps the source's id, and revertTo then copies the rest.
        super(o.getId());
        this.revertTo(o);
    }

    /**
     * Overrides the existing contents of this object with the values of
     * <code>o</code>. Revert does not change the <code>ID</code>.
     * @param o cert request.
     */
    public void revertTo(final CertRequest o) {
        // Copies the version and every field except changedBy, which keeps this object's value.
        // The source must have a platform, since it is read without a null check.
        this.setVersion(o.getVersion());
        this.setDps(o.getDps());
        this.setCn(o.getCn());
        this.setContext(o.getContext());
        this.setNodeName(o.getNodeName());
        this.setIpAddress(o.getIpAddress());
        this.setPeerAddress(o.getPeerAddress());

        // A new Platform is built field by field, so the two requests do not share one Platform
        // instance.
        Platform p = new Platform();
        p.setCpuType(o.getPlatform().getCpuType());
        p.setOsType(o.getPlatform().getOsType());
        p.setVers1(o.getPlatform().getVers1());
        p.setVers2(o.getPlatform().getVers2());
        p.setVers3(o.getPlatform().getVers3());
        this.setPlatform(p);

        this.setInstallationType(o.getInstallationType());
        this.setEventType(o.getEventType());
        this.setInfo(o.getInfo());
        // The Date is assigned, not copied, so both requests hold the same Date object.
        this.setTimeReceived(o.getTimeReceived());
    }

    @Override
    public PersistentObject cloneForSerialization() {
        // The copy keeps this request's id and version.
        return new CertRequest(this);
    }

    /**
     * Set dps.
     * @param dps dps
     */
    public void setDps(final String dps) {
        m_dps = dps;
    }

    /**
     * Get dps.
     * @return dps
     */
    public String getDps() {
        return m_dps;
    }

    /**
     * Set cn.
     * @param cn cn
     */
    public void setCn(final String cn) {
        m_cn = cn;
    }

    /**
     * Get cn.
     * @return cn
     */
    public String getCn() {
        return m_cn;
    }

    /**
     * Set context.
     * @param context context
     */
    public void setContext(final String context) {
        m_context = context;
    }

    /**
     * Get context.
     * @return context
     */
    public String getContext() {
        return m_context;
    }

    /**
     * Set node name.
     * @param nodeName node name
     */
    public void setNodeName(final String nodeName) {
        m_nodeName = nodeName;
    }

    /**
     * Get node name.
     * @return node name
     */
    public String getNodeName() {
        return m_nodeName;
    }

    /**
     * Set IP address.
     * @param ipAddress IP address
     */
    public void setIpAddress(final String ipAddress) {
        m_ipAddress = ipAddress;
    }

    /**
     * Get IP address.
     * @return IP address
     */
    public String getIpAddress() {
        return m_ipAddress;
    }

    /**
     * Set peer address.
     * @param peerAddress peer address
     */
    public void setPeerAddress(final String peerAddress) {
        m_peerAddress = peerAddress;
    }

    /**
     * Get peer address.
     * @return peer address
     */
    public String getPeerAddress() {
        return m_peerAddress;
    }

    /**
     * Set platform.
     * @param platform platform
     */
    public void setPlatform(final Platform platform) {
        m_platform = platform;
    }

    /**
     * Get platform.
     * @return platform
     */
    public Platform getPlatform() {
        return m_platform;
    }

    /**
     * Set installation type.
     * @param installation installation type
     */
    public void setInstallationType(final InstallationType installation) {
        // Only the numeric code is stored, and installation must not be null. This setter and
        // setInstallation write the same field.
        m_installation = installation.getCode();
    }

    /**
     * Get installation type.
     * @return InstallationType
     */
    public InstallationType getInstallationType() {
        return InstallationType.valueOf(m_installation);
    }

    /**
     * Set installation type.
     * @param installation installation type
     */
    public void setInstallation(final Integer installation) {
        // Raw form of the same field as setInstallationType, with no check on the code.
        m_installation = installation;
    }

    /**
     * Get installation type.
     * @return Integer for installation type
     */
    public Integer getInstallation() {
        return m_installation;
    }

    /**
     * Set time received.
     * @param timeReceived time received
     */
    public void setTimeReceived(final Date timeReceived) {
        m_timeReceived = timeReceived;
    }

    /**
     * Get time received.
     * @return time received
     */
    public Date getTimeReceived() {
        return m_timeReceived;
    }

    /**
     * Get changed by user.
     * @return user id
     */
    public Integer getChangedBy() {
        return m_changedBy;
    }

    /**
     * Set changed by user.
     * @param changedBy user id
     */
    public void setChangedBy(final Integer changedBy) {
        m_changedBy = changedBy;
    }

    /**
     * Get a string representation.
     * @return string representation
     */
    @Override
    public String toString() {
        // Needs a platform, a known eventType code and a timeReceived, otherwise this throws
        // instead of printing.
        StringBuilder str = new StringBuilder(512);
        str.append(str).append("   RequestId   : ").append(getId().toString()).append("\n");
        str.append("   CN          : ").append(m_cn).append("\n");
        str.append("   Context     : ").append(m_context).append("\n");
        str.append("   Nodename    : ").append(m_nodeName).append("\n");
        str.append("   IP Address  : ").append(m_ipAddress).append("\n");
        str.append("   Peer Address: ").append(m_peerAddress).append("\n");
        str.append("   Platform    : ").append(m_platform.toString()).append("\n");
        str.append("   Installation: ").append(getInstallationType().toString()).append("\n");
        str.append("   EventType   : ").append(getEventTypeObj().toString()).append("\n");
        str.append("   Info        : ").append(m_info).append("\n");
        // DateFormat.getInstance formats with the default locale's short date and time style.
        String timeReceived = DateFormat.getInstance().format(m_timeReceived);
        str.append("   TimeReceived: ").append(timeReceived).append("\n");
        str.append("   Related DPS : ").append(getDps());
        return str.toString();
    }

    /**
     * @param eventType the eventType to set
     */
    public void setEventType(final Integer eventType) {
        // Stores the raw code without checking it. Only getEventTypeObj validates it.
        m_eventType = eventType;
    }

    /**
     * @return the eventType
     */
    public Integer getEventType() {
        return m_eventType;
    }

    /**
     * @return the eventType
     */
    public EventType getEventTypeObj() {
        // Throws IllegalArgumentException when the stored code is null or unknown. getEventType
        // returns the raw value.
        return EventType.valueOf(m_eventType);
    }

    /**
     * Set info.
     * @param info info
     */
    public void setInfo(final String info) {
        m_info = info;
    }

    /**
     * Get info.
     * @return info
     */
    public String getInfo() {
        return m_info;
    }
}
