// Stand-in for the platform's default description of an application to its licence usage metering:
// an application overrides the name under which it is deployed.
package com.hp.bsm.tas.uim.license;

public class DefaultBsmUimDeployment {

    /** No application of its own: null. */
    public String getApplicationDeploymentName() {
        return null;
    }
}
