// Stand-in for the platform's installation settings, reduced to the home directory of the
// installation: the system property "platform.home", else the environment variable TOPAZ_HOME,
// else the working directory.
package com.mercury.infra.config.legacy.utils;

public final class TopazConfiguration {

    public static final String HOME_PROPERTY = "platform.home";

    private TopazConfiguration() {
    }

    public static String getTopazHome() {
        String home = System.getProperty(HOME_PROPERTY);
        if (home == null || home.isEmpty()) {
            home = System.getenv("TOPAZ_HOME");
        }
        if (home == null || home.isEmpty()) {
            home = System.getProperty("user.dir");
        }
        return home;
    }
}
