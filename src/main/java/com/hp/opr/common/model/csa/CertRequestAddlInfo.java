package com.hp.opr.common.model.csa;

import com.hp.opr.common.model.PersistentObject;

import java.util.Date;

/**
 * Additional Info and requesting host for a request.
 */

public class CertRequestAddlInfo extends PersistentObject {
    private static final long serialVersionUID = -7140611390668556540L;
    private String m_addlInfo;
    private Date m_timeAdded;
    private String m_host;
    /**
     * SEPARATOR joins time and host. REGEXP is the same text escaped, because '$' is an end anchor
     * in the pattern String.split uses.
     */
    private static final String SEPARATOR = "$$$";
    private static final String REGEXP = "\\$\\$\\$";

    /**
     * Default constructor.
     */
    public CertRequestAddlInfo() {
        super();
        m_addlInfo = null;
        m_timeAdded = null;
        m_host = null;
    }

    /**
     * Constructor.
     *
     * @param addlInfo Additional Info
     * @param timeAdded Time added
     * @param host Host adding the information
     */
    public CertRequestAddlInfo(final String addlInfo, final Date timeAdded, final String host) {
        super();
        m_addlInfo = addlInfo;
        m_timeAdded = timeAdded;
        m_host = host;
    }

    /**
     * private constructor used by clone.
     * @param o cert request additional info
     */
    private CertRequestAddlInfo(final CertRequestAddlInfo o) {
        super(o.getId());
        setVersion(o.getVersion());
        m_addlInfo = o.getAddlInfo();
        m_timeAdded = o.getTimeAdded();
        m_host = o.getHost();
    }

    /**
     * Get additional info.
     * @return additional info
     */
    public String getAddlInfo() {
        return m_addlInfo;
    }
    /**
     * Set additional info.
     * @param addlInfo additional info
     */
    public void setAddlInfo(final String addlInfo) {
        m_addlInfo = addlInfo;
    }

    /**
     * Get time added.
     * @return time added
     */
    public Date getTimeAdded() {
        return m_timeAdded;
    }

    /**
     * Set time added.
     * @param timeAdded added time
     */
    public void setTimeAdded(final Date timeAdded) {
        m_timeAdded = timeAdded;
    }

    /**
     * Get host.
     * @return host
     */
    public String getHost() {
        return m_host;
    }

    /**
     * Set host.
     * @param host host
     */
    public void setHost(final String host) {
        m_host = host;
    }

    /**
     * Get string representation of time added and host.
     * @return time added and host
     */
    public String getTimeAddedAndHost() {
        // A missing time is written as 0 and a missing host as "<invalidHost>". For example, 42 ms
        // and host "node1" give "42$$$node1", and nothing set gives "0$$$<invalidHost>".
        long time = 0;
        String host = "<invalidHost>";
        if (m_timeAdded != null) {
            time = m_timeAdded.getTime();
        }
        if (m_host != null) {
            host = m_host;
        }
        return time + SEPARATOR + host;
    }

    /**
     * Set string representation of time added and host.
     * @param timeAddedAndHost time added and host
     */
    public void setTimeAddedAndHost(final String timeAddedAndHost) {
        // Null, empty or separator-less input clears both fields. Otherwise the text before the
        // separator must parse as a long: "42$$$node1" gives Date(42) and host "node1".
        // "0$$$<invalidHost>" reads back as Date(0) and that literal host, not as nulls.
        if (timeAddedAndHost == null || timeAddedAndHost.isEmpty() || !timeAddedAndHost.contains(SEPARATOR)) {
            m_timeAdded = null;
            m_host = null;
        } else {
            String[] parts = timeAddedAndHost.split(REGEXP, -1);
            long time = Long.parseLong(parts[0]);
            m_timeAdded = new Date(time);
            m_host = parts[1];
        }
    }

    @Override
    public PersistentObject cloneForSerialization() {
        return new CertRequestAddlInfo(this);
    }
}
