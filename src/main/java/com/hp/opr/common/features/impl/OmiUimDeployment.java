package com.hp.opr.common.features.impl;

import com.hp.bsm.tas.uim.license.DefaultBsmUimDeployment;

/**
 * UIM Deployment class.
 */
public class OmiUimDeployment extends DefaultBsmUimDeployment {

    /**
     * Returns the application deployment name which is used to define the name of the application in UIM system.
     *
     * @return the application deployment name.
     */
    @Override
    public String getApplicationDeploymentName() {
        // Fixed name for this application's deployment in UIM.
        return "OMI";
    }
}
