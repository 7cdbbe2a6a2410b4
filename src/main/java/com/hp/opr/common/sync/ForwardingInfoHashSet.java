/*
 * A HashSet of ForwardingInfo entries whose membership test goes by ForwardingInfo.matches as well
 * as by equals. As a result, merge skips entries that match an existing one, and subtract removes
 * matching entries rather than only equal ones. The ToNewCollection variants copy this set first
 * and change only the copy. Tracing writes all entries into one debug log line, and switchServer
 * rewrites addresses of entries in place.
 */
package com.hp.opr.common.sync;

import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;
import java.util.HashSet;

/**
 * an extended {@link HashSet} for {@link ForwardingInfo} adding some
 * more functions.
 */
public class ForwardingInfoHashSet extends HashSet<ForwardingInfo> implements ForwardingInfoCollection {

    private static final long serialVersionUID = 6418156270421922465L;

    private static final Logger s_log = Logger.get(ForwardingInfoHashSet.class);


    public ForwardingInfoHashSet() {
        super();
    }

    public ForwardingInfoHashSet(Collection<? extends ForwardingInfo> c) {
        super(c);
    }

    public ForwardingInfoHashSet(int size) {
        super(size);
    }

    @Override
    public ForwardingInfoCollection mergeToNewCollection(ForwardingInfoCollection fwdList) {
        // The copy holds the same ForwardingInfo objects as this set, so later in-place changes to
        // an entry, such as by switchServer, show in both sets.
        ForwardingInfoHashSet result = new ForwardingInfoHashSet(this);
        if (fwdList != null && !fwdList.isEmpty()) {
            result.merge(fwdList);
        }
        return result;
    }

    @Override
    public void merge(ForwardingInfoCollection fwdList) {
        if (fwdList != null && !fwdList.isEmpty()) {
            for (ForwardingInfo fwdInfo : fwdList) {
                // Goes through the match-aware contains, so an incoming entry matching an existing
                // one is dropped; e.g. this {A} merged with {B, C}, where B matches A, gives {A,
                // C}. Null incoming entries are skipped.
                if (fwdInfo != null && !contains(fwdInfo)) {
                    this.add(fwdInfo);
                }
            }
        }
        if (s_log.isTraceEnabled()) {
            trace("Merge result: ");
        }
    }

    @Override
    public boolean contains(Object o) {
        // Tries the hash lookup first and falls back to a scan with matches, so a miss costs one
        // pass over the set; null and non-ForwardingInfo objects give false.
        return (o instanceof ForwardingInfo)
                && ((super.contains(o)) || contains((ForwardingInfo) o));
    }

    private boolean contains(ForwardingInfo fwdInfo) {
        if (fwdInfo == null) {
            return false;
        }
        for (ForwardingInfo fwd : this) {
            if (fwd != null && fwd.matches(fwdInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ForwardingInfoCollection subtractToNewCollection(ForwardingInfoCollection fwdList) {
        ForwardingInfoHashSet result = new ForwardingInfoHashSet(this);
        if (fwdList != null && !fwdList.isEmpty()) {
            result.subtract(fwdList);                
        }
        return result;
    }

    @Override
    public void subtract(ForwardingInfoCollection fwdList) {
        if (fwdList != null && !fwdList.isEmpty()) {
            for (ForwardingInfo fwdInfo : fwdList) {
                // Looks up the stored entry first because remove goes by equals and hash, while
                // the incoming entry may only match a stored one without being equal; each
                // incoming entry removes at most one stored entry.
                ForwardingInfo info = get(fwdInfo);
                if (info != null) {
                    this.remove(info);
                }
            }                
        }
        if (s_log.isTraceEnabled()) {
            trace("Subtract result: ");
        }
    }

    /**
     * returns the {@link ForwardingInfo} matching the given {@link ForwardingInfo}
     */
    protected ForwardingInfo get(ForwardingInfo fwdInfo) {
        // Returns the first match in HashSet iteration order, which is not defined, so when
        // several entries match, which one is returned may vary.
        for (ForwardingInfo info : this) {
            if (info.matches(fwdInfo)) {
                return info;
            }
        }        
        return null;
    }

    @Override
    public void trace(String text) {
        trace(text, s_log);
    }

    @Override
    public void trace(String string, Logger log) {
        // Logs at debug level, while merge and subtract call this only when trace is enabled.
        if ((log != null) && (log.isDebugEnabled())) {
            StringBuilder tempBuffer = new StringBuilder();            
            tempBuffer.append(string);
            // An empty set is logged as a single "<null>" entry.
            if (this.isEmpty()) {
                tempBuffer.append(" ForwardingInfo: <null>");
                log.debug(new Object[] { tempBuffer.toString() });
            } else {
                for (ForwardingInfo host : this) {
                    tempBuffer.append(" ForwardingInfo: ");
                    tempBuffer.append(host);
                }
                log.debug(new Object[] { tempBuffer.toString() });
            }
        }
    }

    /**
     * replaces the old server's DNS name and IP address by the new ones in all matching entries
     */
    @Override
    public void switchServer(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName, String newServerIpAddress) {
        for (ForwardingInfo forwardingInfo : this) {
            String dnsName = forwardingInfo.getDnsName();
            String ipAddress = forwardingInfo.getIpAddress();
            // An entry is switched when either its DNS name or its IP address equals the old
            // value; both fields are then overwritten with the new pair.
            if ((dnsName != null && dnsName.equals(oldServerDnsName)) || (ipAddress != null && ipAddress.equals(oldServerIpAddress))) {
                forwardingInfo.setDnsName(newServerDnsName);
                forwardingInfo.setIpAddress(newServerIpAddress);
            }
        }
    }

}
