// Stand-in for the platform's licence manager factory. It hands out the licence manager that
// refuses every licence (see LicenseManager).
package com.hp.bsm.platform.license;

public final class LicenseManagerFactory {

    private static final LicenseManager s_licenseManager = new LicenseManager();

    private LicenseManagerFactory() {
    }

    public static LicenseManager getLicenseManager() {
        return s_licenseManager;
    }
}
