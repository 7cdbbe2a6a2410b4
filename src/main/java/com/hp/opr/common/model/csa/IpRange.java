/*
 * A persistent range of IP addresses that decides whether a given address falls between its start
 * and end, inclusive. Each address setter stores the text and also resolves it into a cached
 * InetAddress, and all checks use only those cached values. compare orders two addresses byte by
 * byte, isValid uses it to check the range's own bounds, and both isInIpRange overloads use it to
 * place a candidate address against the bounds. cloneForSerialization builds a copy that keeps
 * only the id of the linked AutoGrantConfig.
 */
package com.hp.opr.common.model.csa;

import com.hp.opr.common.model.PersistentObject;
import com.hp.opr.util.api.logger.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

public class IpRange extends PersistentObject
{

    private static final long serialVersionUID = -8180238688092442185L;
    private static final Logger s_log = Logger.get(IpRange.class);

    private Boolean m_active;
    private String m_startIpAddress;
    private String m_endIpAddress;
    /**
     * These two cached addresses are written only by the address setters, so the range behaves as
     * valid only after both setters have run with resolvable input.
     */
    private InetAddress m_startInetAddress;
    private InetAddress m_endInetAddress;
    private AutoGrantConfig m_config;

    public IpRange()
    {

    }

    public IpRange(UUID id)
    {
        super(id);
    }

    public IpRange(UUID id,
                   Integer version)
    {
        super(id);
        setVersion(version);
    }

    /**
     * Copy constructor.
     * 
     * @param original original of the IpRange object to be cloned
     */
    private IpRange(IpRange original)
    {
        super(original.getId());
        setVersion(original.getVersion());
        setActive(original.isActive());
        setStartIpAddress(original.getStartIpAddress());
        setEndIpAddress(original.getEndIpAddress());
        // The copy gets a new AutoGrantConfig that carries only the original's id and none of its
        // other state.
        m_config = original.getConfig() != null ? new AutoGrantConfig(original.getConfig().getId()) : null;
    }

    @Override
    public PersistentObject cloneForSerialization()
    {
        return new IpRange(this);
    }

    public Boolean getActive()
    {
        return m_active;
    }

    public Boolean isActive()
    {
        return m_active;
    }

    public void setActive(Boolean active)
    {
        m_active = active;
    }

    public String getStartIpAddress()
    {
        return m_startIpAddress;
    }

    public void setStartIpAddress(String startIpAddress)
    {
        m_startIpAddress = startIpAddress;

        // actual ip address resolving
        InetAddress ip;
        try
        {
            // If resolution fails, the string is still stored. The cached address is then
            // cleared, and isValid returns false.
            ip = InetAddress.getByName(startIpAddress);
            // at this point, the address is valid.
            m_startInetAddress = ip;
        }
        catch (UnknownHostException e)
        {
            m_startInetAddress = null;
            s_log.warn(e, "Could not resolve start ip address for ", startIpAddress);
        }
    }

    public String getEndIpAddress()
    {
        return m_endIpAddress;
    }

    public void setEndIpAddress(String endIpAddress)
    {
        m_endIpAddress = endIpAddress;

        InetAddress ip;
        try
        {
            ip = InetAddress.getByName(endIpAddress);
            m_endInetAddress = ip;
        }
        catch (UnknownHostException e)
        {
            m_endInetAddress = null;
            s_log.warn(e, "Could not resolve end ip address for ", endIpAddress);
        }
    }

    public AutoGrantConfig getConfig()
    {
        return m_config;
    }

    public void setConfig(AutoGrantConfig config)
    {
        m_config = config;
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        if (m_active != null)
        {
            // Unboxing m_active yields "Enabled: " for true and "Disabled: " for false; a null
            // flag adds no prefix at all.
            b.append(m_active == true ? "Enabled: " : "Disabled: ");
        }
        if (isValid())
        {
            b.append(getStartIpAddress()).append(" - ").append(getEndIpAddress());
        }
        else
        {
            b.append("INVALID ADDRESS");
        }
        return b.toString();
    }

    public boolean isInIpRange(InetAddress ip)
    {
        if (!isValid() || ip == null)
        {
            return false;
        }

        int startCmp = compare(ip, m_startInetAddress);
        int endCmp = compare(ip, m_endInetAddress);

        // A result of -2 arises when the candidate and a bound have different lengths, for example
        // a 4-byte IPv4 address against a 16-byte IPv6 bound. The candidate then counts as outside
        // the range.
        if (startCmp == -2 || endCmp == -2)
        {
            return false;
        }

        return (startCmp >= 0 && endCmp <= 0);

    }

    public boolean isInIpRange(String ipAddress)
    {
        // actual ip address resolving
        InetAddress ip;
        try
        {
            // A string that cannot be resolved is logged at debug level and counts as outside the
            // range, not as an error.
            ip = InetAddress.getByName(ipAddress);
        }
        catch (UnknownHostException e)
        {
            s_log.debug(e, "Could not resolve ip address for ", ipAddress);
            return false;
        }

        return isInIpRange(ip);
    }

    /*
     * Compares two addresses octet by octet.
     * Returns -2 if an address is missing or the address lengths differ,
     * otherwise -1, 0 or 1.
     */
    private static int compare(InetAddress leftIp,
                               InetAddress rightIp)
    {
        int result = -2;
        if (leftIp == null || rightIp == null)
        {
            return result;
        }

        byte[] myOctets = leftIp.getAddress();
        byte[] tbcOctets = rightIp.getAddress();

        int myOctet;
        int tbcOctet;

        int endIndex = myOctets.length;

        if (endIndex != tbcOctets.length)
        {
            return result;
        }

        int index = 0;
        // The loop skips the leading equal bytes; the first byte that differs decides the order,
        // and if there is none the addresses are equal.
        while (index < endIndex && myOctets[index] == tbcOctets[index])
            ++index;
        if (index < endIndex)
        {
            // Java bytes are signed, so masking with 0xFF is needed before comparing. The octet
            // 200 is held as -56, and without the mask it would sort below 100.
            myOctet = myOctets[index] & 0xFF;
            tbcOctet = tbcOctets[index] & 0xFF;
            if (myOctet > tbcOctet)
                result = 1;
            else
                result = -1;
        }
        else
            result = 0;
        return result;
    }

    public boolean isValid()
    {
        // Every call logs an error when the range is bad, including the calls made from toString
        // and from each isInIpRange check. A range whose start equals its end is valid and holds
        // exactly that one address.
        int cmp = compare(m_startInetAddress, m_endInetAddress);
        if (cmp == -2)
        {
            s_log.error("Invalid IP Address Range. Address not valid.");
            return false;
        }
        else if (cmp > 0)
        {
            s_log.error("Invalid IP Address Range. Start address is bigger then end address.");
            return false;
        }
        else
        {
            return true;
        }
    }
}
