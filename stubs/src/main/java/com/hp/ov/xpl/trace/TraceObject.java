// Stands in for the agent's trace facility: it records the application name that trace output of
// the process is filed under.
package com.hp.ov.xpl.trace;

public final class TraceObject
{
    private static volatile String s_app;

    private TraceObject()
    {
    }

    public static void setApp(String app)
    {
        s_app = app;
    }
}
