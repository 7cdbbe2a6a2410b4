/*
 * Store access contract with a single operation that adds the default steps.
 */
package com.hp.opr.common.store;

public interface StepAccess
{

    public void addDefaultSteps();

}
