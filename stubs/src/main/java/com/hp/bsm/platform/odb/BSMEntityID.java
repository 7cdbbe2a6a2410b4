// Stand-in for the platform's id of a CI as its downtime and health services know it; two ids are
// equal when they name the same CI.
package com.hp.bsm.platform.odb;

public final class BSMEntityID {

    private final String m_id;

    private BSMEntityID(String id) {
        m_id = id;
    }

    public static BSMEntityID getID(String ciId) {
        if (ciId == null) {
            throw new IllegalArgumentException("CI id is null");
        }
        return new BSMEntityID(ciId);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BSMEntityID && m_id.equals(((BSMEntityID) other).m_id);
    }

    @Override
    public int hashCode() {
        return m_id.hashCode();
    }

    /** The CI id. */
    @Override
    public String toString() {
        return m_id;
    }
}
