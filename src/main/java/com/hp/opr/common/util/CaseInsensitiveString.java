/*
 * Wraps a String so that equality, hashing and ordering ignore letter case, which lets it serve as
 * a case-insensitive key in hash maps and sorted collections. The hash is built lazily from
 * case-folded characters and cached, and equals compares those hashes before doing the full
 * case-insensitive comparison.
 */
package com.hp.opr.common.util;

import java.io.Serializable;

/**
 * This class wraps a String with hash code and equals functions that are case insensitive.
 * 
 */
public class CaseInsensitiveString implements Comparable<CaseInsensitiveString>, Serializable
{
    private static final long serialVersionUID = -4022185347681688437L;

    private final String m_string;

    /**
     * Cached hash, where zero means not yet computed, so a string whose folded hash really is
     * zero, such as the empty one, is recomputed on each call.
     */
    private int m_hash = 0;

    public static final CaseInsensitiveString EMPTY = new CaseInsensitiveString("");

    public CaseInsensitiveString(final String s)
    {
        m_string = s;
    }

    @Override
    public String toString()
    {
        return m_string;
    }

    @Override
    public int hashCode()
    {
        int h = m_hash;
        if (h == 0)
        {
            char val[] = m_string.toCharArray();
            int len = val.length;

            for (int i = 0; i < len; i++)
            {
                // fold the case so that strings equal ignoring case get the same hash
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(val[i]));
            }
            m_hash = h;
        }
        return h;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }

        CaseInsensitiveString other = (CaseInsensitiveString) obj;

        // performance trick
        if (this.hashCode() != other.hashCode())
        {
            // Strings equal ignoring case fold to the same characters, so different hashes already
            // prove them unequal.
            return false;
        }

        if (this.m_string == null)
        {
            if (other.m_string != null)
            {
                return false;
            }
        }
        else if (!m_string.equalsIgnoreCase(other.m_string))
        {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(CaseInsensitiveString cis)
    {
        return this.m_string.compareToIgnoreCase(cis.m_string);
    }

    public int compareToString(final String s)
    {
        return m_string.compareToIgnoreCase(s);
    }
}
