// Stand-in for the platform's licence manager. No licence can be had here, so it always refuses:
// every licence it is asked about is not valid and has no capacity. Nothing can install one.
package com.hp.bsm.platform.license;

public final class LicenseManager {

    LicenseManager() {
    }

    public LicenseInformation getLicenseInformation(String licenseId, int customerId) {
        return new LicenseInformation(licenseId, customerId);
    }
}
