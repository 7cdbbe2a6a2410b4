package com.hp.opr.common.sync;

import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.util.api.logger.Logger;

import java.util.Collection;

/**
 * Extends a Collection<ForwardingInfo> by specific functions
 */
public interface ForwardingInfoCollection extends Collection<ForwardingInfo> {

    /**
     * Subtracts the incoming list and returns the result list.
     * If incoming is null, then nothing to subtract is done.
     */
    ForwardingInfoCollection subtractToNewCollection(ForwardingInfoCollection fwdList);

    /**
     * Subtracts the given list of the current
     */
    void subtract(ForwardingInfoCollection fwdList);

    /**
     * Merges the incoming list into a copy of the current and returns the copy.
     * if incoming is null, then nothing is merged.
     */
    ForwardingInfoCollection mergeToNewCollection(ForwardingInfoCollection fwdList);

    /**
     * Merges the incoming list and adds the result to the current
     */
    void merge(ForwardingInfoCollection fwdList);

    /**
     * logs the entries
     */
    void trace(String text);

    /**
     * logs the entries
     */
    void trace(String string, Logger log);

    /**
     * replaces the old server's DNS name and IP address by the new ones in all matching entries
     */
    void switchServer(String oldServerDnsName, String oldServerIpAddress, String newServerDnsName, String newServerIpAddress);

}
