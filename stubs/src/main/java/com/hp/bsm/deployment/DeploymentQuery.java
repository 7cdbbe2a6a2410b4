// Stand-in for the platform's query of which applications are deployed on this installation. The
// deployed names are read from the system property "platform.deployment.active" (separated by
// commas); with the property unset nothing is deployed.
package com.hp.bsm.deployment;

public final class DeploymentQuery {

    public static final String ACTIVE_PROPERTY = "platform.deployment.active";

    private static final DeploymentQuery s_instance = new DeploymentQuery();

    private DeploymentQuery() {
    }

    public static DeploymentQuery getInstance() {
        return s_instance;
    }

    public boolean isActive(String deploymentName) {
        String active = System.getProperty(ACTIVE_PROPERTY, "");
        for (String name : active.split(",")) {
            if (name.trim().equalsIgnoreCase(deploymentName)) {
                return true;
            }
        }
        return false;
    }
}
