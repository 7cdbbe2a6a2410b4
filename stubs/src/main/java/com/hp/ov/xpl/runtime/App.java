// Stands in for the agent's process runtime: App.init records the resource group and names the
// process gives; the other agent stand-ins read the resource group and the agent's data directory
// (environment variable OvDataDir, else /var/opt/OV) from here.
package com.hp.ov.xpl.runtime;

import java.io.File;

public final class App
{
    private static volatile Options s_options = new Options();

    private App()
    {
    }

    public static void init(String[] args, Options options)
    {
        s_options = (options == null) ? new Options() : options;
    }

    /**
     * @return The resource group given to init ("" for the default group); used by the other
     *         agent stand-ins.
     */
    public static String getResourceGroup()
    {
        return s_options.m_resourceGroup;
    }

    /**
     * @return The agent's data directory, where its configuration and certificate store live; used
     *         by the other agent stand-ins and shared with the command-line tools in stubs/ov/bin.
     */
    public static File getDataDir()
    {
        String dir = System.getenv("OvDataDir");
        return new File((dir == null || dir.isEmpty()) ? "/var/opt/OV" : dir);
    }

    public static class Options
    {
        private String m_resourceGroup = "";
        private String m_appName;
        private String m_componentId;

        public void setOVResourceGroup(String resourceGroup)
        {
            m_resourceGroup = (resourceGroup == null) ? "" : resourceGroup;
        }

        public void setAppName(String appName)
        {
            m_appName = appName;
        }

        public void setComponentId(String componentId)
        {
            m_componentId = componentId;
        }
    }
}
