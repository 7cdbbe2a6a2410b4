package com.hp.opr.common.runbooks;

import com.hp.bsm.platform.oo.integration.RunBookInfo;
import com.mercury.topaz.util.session.BasicUserData;

import java.util.Collection;

/**
 * Interface for retrieving runbooks.
 */
public interface IRunbookRetriever {
    
    /**
     * Get all Run Books and Tool Runs that have been applied to CIs of the requested
     * CI Type.
     *
     * @return a collection of RunBookInfo objects
     */
    Collection<RunBookInfo> getAllFlowsForCiType(String ciType, BasicUserData userData, int flowType);

    /**
     * Get all Run Books and Tool Runs that will be run automatically when
     * events match the requested CI Type.
     *
     * @return a collection of RunBookInfo objects
     */
    Collection<RunBookInfo> getAutomaticFlowsForCiType(String ciType, BasicUserData userData, int flowType);

    /**
     * Get all Run Books and Tool Runs that match the parameters of an event with a specific CI Type.
     *
     * @param ciType the CI Type that an event would be attached to, e.g. "infra.layer.network"
     * @param userData BasicUserData for the requesting user
     * @param flowType flag for Runbook type retrieval
     * @param bIncludeInactive include runbooks that were deemed to be inactive, set this to false if you want
     *                                  only the active ones
     * @return a collection of RunBookInfo objects
     */
    Collection<RunBookInfo> getFlowsForCiType(String ciType, BasicUserData userData, int flowType, boolean bIncludeInactive);

    /**
     * Get all managed Runbooks and RunTools of the requested type
     *
     * @param userData BasicUserData for the requesting user
     * @param flowType flag for Runbook type retrieval
     * @param bIncludeInactive include runbooks that were deemed to be inactive, set this to false if you want
     *                                  only the active ones
     * @return a collection of RunBookInfo objects
     */
    Collection<RunBookInfo> getAllFlows(BasicUserData userData, int flowType, boolean bIncludeInactive);


    /**
     * Retrieves the name of a managed Runbook ID
     * 
     * @param flowId the ID of the Runbook to find
     * @return Flow Name
     */
    String getFlowTitle(String flowId, BasicUserData userData);
}
