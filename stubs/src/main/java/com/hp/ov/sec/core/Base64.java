// Stands in for the agent security library's Base64 helper.
package com.hp.ov.sec.core;

public final class Base64
{
    private Base64()
    {
    }

    public static String encodeBytes(byte[] bytes)
    {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
