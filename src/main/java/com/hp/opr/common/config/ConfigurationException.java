package com.hp.opr.common.config;

/**
 * Thrown when the configuration of a part is not usable, for example names an unsupported
 * database type.
 */
public class ConfigurationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message)
    {
        super(message);
    }
}
