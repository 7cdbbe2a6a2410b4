package com.hp.opr.common.util;

public final class BooleanUtil
{
    private BooleanUtil()
    {

    }

    /**
     * Parse a boolean value from string. This methods is case insensitive.
     * 
     * @throws IllegalArgumentException
     *             Thrown if string is not one of <code>true</code> or <code>false</code>.
     */
    public static Boolean parseBoolean(String string)
    {
        Boolean value;

        if (string.equalsIgnoreCase("true"))
        {
            value = Boolean.TRUE;
        }
        else if (string.equalsIgnoreCase("false"))
        {
            value = Boolean.FALSE;
        }
        else
        {
            throw new IllegalArgumentException(string + " is not a legal boolean value!");
        }

        return value;
    }
}
