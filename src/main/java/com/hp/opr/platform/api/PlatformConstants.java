package com.hp.opr.platform.api;

/**
 * Constants shared with the hosting platform.
 */
public final class PlatformConstants
{
    /**
     * The customer of a host that serves one customer only.
     */
    public static final int DEFAULT_CUSTOMER_ID = 1;

    private PlatformConstants()
    {
    }
}
