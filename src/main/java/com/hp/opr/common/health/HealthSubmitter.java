package com.hp.opr.common.health;

/**
 * The interface of the HealthXXSubmitter classes. They provide a method to obtain a new submittal.
 * 
 */
public interface HealthSubmitter
{
    /** Obtains a new health submittal. */
    HealthSubmittal newSubmittal();
}
