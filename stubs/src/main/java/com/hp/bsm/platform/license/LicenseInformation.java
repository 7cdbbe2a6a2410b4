// Stand-in for what the platform's licence manager says about one licence of a customer. The
// licence manager stand-in always refuses, so the licence is never valid, has no capacity and was
// never created.
package com.hp.bsm.platform.license;

public final class LicenseInformation {

    private final String m_licenseId;
    private final int m_customerId;

    LicenseInformation(String licenseId, int customerId) {
        m_licenseId = licenseId;
        m_customerId = customerId;
    }

    public boolean isValid() {
        return false;
    }

    public int getCapacity() {
        return 0;
    }

    public long getCreatedTime() {
        return 0L;
    }

    @Override
    public String toString() {
        return "licence " + m_licenseId + " of customer " + m_customerId + ": not installed";
    }
}
