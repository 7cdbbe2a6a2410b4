/*
 * Applies a sync operation's custom-attribute map to an event. The map is walked once: recognised
 * keys either set event fields directly or are saved into locals, and each consumed entry is
 * removed from the map. After the loop, fallbacks choose the related-CI, source-CI, ETI and
 * no-dedup values, and state or assignment changes are propagated to symptoms. The
 * control-transfer keys are handled last and update both the event and a stored ForwardingInfo.
 * Subclasses call updateAttributesFromCMAs first and then work with whatever entries are left in
 * m_cas.
 */
package com.hp.opr.common.model.sync;

import com.hp.opr.common.event.CorrelationFailedException;
import com.hp.opr.common.event.EventHierarchyUtil;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.ControlTransferState;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.store.EventAccess;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.SyncKeys;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.util.api.logger.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public abstract class CaOperation extends EventUpdate {

    private static final long serialVersionUID = 1L;
    private static final Logger s_log = Logger.get(CaOperation.class);

    /**
     * Stored as passed in, not copied. updateAttributesFromCMAs removes consumed entries from this
     * same map, so the caller's map is changed and later reads see only the entries that were not
     * consumed.
     */
    protected final Map<CaseInsensitiveString, String> m_cas;

    protected CaOperation(UUID id, Map<CaseInsensitiveString, String> cas, ForwardingInfoCollection serverList) {
        super(id, serverList);
        m_cas = cas;
    }

    public Map<CaseInsensitiveString, String> getCas() {
        return m_cas;
    }

    /**
     * The order of steps matters: the loop, then the hint fallbacks, then propagation to symptoms,
     * then the control-transfer update. Removal goes through Iterator.remove, so a map whose
     * iterator does not support removal throws UnsupportedOperationException on the first
     * recognised key.
     */
    protected void updateAttributesFromCMAs(Event event, EventAccess access, EventHierarchyUtil eventHierarchyUtil) {
        Iterator<Entry<CaseInsensitiveString, String>> iter = m_cas.entrySet().iterator();
        boolean needPropagation = false;
        boolean needTransferredControlToCheck = false;
        String etiHint = null;
        String eti = null;
        String hiName = null;
        String hiValue = null;
        String relatedCiHint = null;
        String ciInfo = null;
        String oprCiInfo = null;
        String noDedup = null;
        String skipDedup = null;
        String nodeHint = null;
        String sourceCiHint = null;
        String sourceCiInfo = null;
        String transferredToDnsName = null;
        String transferredToExternalId = null;
        String transferredToUrl = null;
        
        while (iter.hasNext()) {
            Entry<CaseInsensitiveString, String> entry = iter.next();
            CaseInsensitiveString key = entry.getKey();            
            // Null keys are skipped and stay in the map.
            if (key == null) {
                continue;
            }
            String value = entry.getValue();
            // Keys that match no branch below are left in the map for the subclass to handle.
            s_log.debug("Update event property with corresponding CMA [", key, "]");
            
            if (key.equals(SyncKeys.CMA_DESCRIPTION)) {                
                event.setDescription(value);
                iter.remove();
            } else if (key.equals(SyncKeys.CMA_SUB_CATEGORY)) {            
                event.setSubCategory(value);
                iter.remove();
            } else if (key.equals(SyncKeys.CMA_PRIORITY)) {            
                event.setPriority(Priority.stringToPriority(value));
                iter.remove();
            } else if (key.equals(SyncKeys.CMA_SOLUTION)) {            
                event.setSolution(value);
                iter.remove();
            } else if (key.equals(SyncKeys.CMA_CONDITION_NAME)) {            
                MatchInfo matchInfo = event.getMatchInfo();
                // Without match info the condition-name entry is not removed, so it stays among
                // the remaining attributes.
                if (matchInfo != null) {
                    matchInfo.setConditionName(value);
                    iter.remove();
                }
            } else if (key.equals(SyncKeys.CMA_RELATED_CI_HINT)) {            

                relatedCiHint = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_CI_INFO)) {            

                ciInfo = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_OPR_CI_INFO)) {            

                oprCiInfo = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_ETI_HINT)) {            

                etiHint = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_EVENT_TYPE_INDICATOR)) {            

                eti = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_HEALTH_INDICATOR)) {            

                hiName = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_HEALTH_INDICATOR_VALUE)) {            

                hiValue = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_NO_DEDUP)) {            

                noDedup = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_SKIP_DEDUP)) {            

                skipDedup = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_NODE_HINT)) {
                
                nodeHint = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_SOURCE_CI_HINT)) {
                
                sourceCiHint = value;
                iter.remove();

            } else if (key.equals(SyncKeys.CMA_SOURCE_CI_INFO)) {
                
                sourceCiInfo = value;
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_LIFECYCLE_STATE)) {
                // The flag is set whatever the parsed state turns out to be, so a lifecycle key
                // always triggers propagation after the loop.
                needPropagation = true;

                // Store status change and propagates to symptoms after loop
                event.setState(LifecycleState.stringToLifecycleState(value));
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_ASSIGNED_USER_ID)) {
                // assigned user id update needs to be propagated
                try {
                    // A value such as "abc" logs a warning and sets no propagation flag, but the
                    // entry is still removed below.
                    event.setAssignedUserId(Integer.parseInt(value));
                    needPropagation = true;
                    
                } catch (NumberFormatException e) {
                    s_log.warn(e, "Omit assigned user update with id ", value);
                }
                iter.remove();
                
            } else if (key.equals(SyncKeys.CMA_ASSIGNED_GROUP_ID)) {
                // assigned group id update needs to be propagated
                try {
                    event.setAssignedGroupId(Long.parseLong(value));
                    needPropagation = true;
                } catch (NumberFormatException e) {
                    s_log.warn(e, "Omit assigned group update with id ", value);
                }
                iter.remove();
            
            } else if (key.equals(SyncKeys.CMA_CAUSE_EVENT_ID)) {

                try {
                    // A null or empty value detaches the event from its cause. The cause,
                    // correlation type and correlator id are all cleared together.
                    if (value == null || value.length() == 0) {
                        
                        s_log.debug("Remove cause from event [", event.getId());
                        event.setCause(null);
                        event.setCorrelationType(null);
                        event.setCorrelatorId(null);
                        
                    } else {
                        // The old relation is removed and flushed before linking to the new cause.
                        // UUID.fromString runs before this, so a malformed value keeps the
                        // existing cause.
                        UUID causeId = UUID.fromString(value);
                        access.unrelate(event.getId());
                        access.flush();
                        eventHierarchyUtil.addSymptom(causeId, event.getId(), null, null, null,
                                access);
                    }
                } catch (IllegalArgumentException e) {
                    // IllegalArgumentException covers a malformed UUID string.
                    s_log.error(e, " SKIP CAUSE UPDATE! Changed cause event id [", value, "] isn't an UUID!");
                } catch (CorrelationFailedException e) {
                    s_log.error(e, " SKIP CAUSE UPDATE!  Correlation failed!");
                } finally {
                    // Runs in finally so the entry is removed even when the cause update is
                    // skipped.
                    iter.remove();
                }

            } else if (key.equals(SyncKeys.CMA_CTRL_TRANSFERRED_TO_DNSNAME)) {
            	// Any of the three transfer keys triggers the check. Only the DNS name then
            	// decides whether the transfer is cleared or recorded.
            	needTransferredControlToCheck = true;
            	transferredToDnsName = value;
                iter.remove();
            } else if (key.equals(SyncKeys.CMA_CTRL_TRANSFERRED_TO_EXTERNAL_ID)) {
            	needTransferredControlToCheck = true;
            	transferredToExternalId = value;
                iter.remove();
            } else if (key.equals(SyncKeys.CMA_CTRL_TRANSFERRED_TO_EXTERNAL_URL)) {
            	needTransferredControlToCheck = true;
            	transferredToUrl = value;
                iter.remove();
            } else if (key.equals(SyncKeys.CMA_RECEIVED_ON_CI_DOWNTIME)) {
                // Only a case-insensitive "true" yields true. Null or any other value sets false.
                event.setReceivedOnCiDowntime("true".equalsIgnoreCase(value));
                iter.remove();
            }
        }
        
        //Defensively check for possible fallback for related ci hint by looking at ci info
        if (relatedCiHint == null && ciInfo != null) {
            relatedCiHint = ciInfo; //if ci info is present, assign it to ci hint
        }
        
        //Defensively check for possible fallback for related ci hint by looking at opr.ci.info
        if (relatedCiHint == null && oprCiInfo != null) {
            relatedCiHint = oprCiInfo; //if opr ci info is present, assign it to ci hint
        }
        
        // Precedence is explicit hint, then ci info, then opr ci info. When all three are null the
        // event's hint is left unchanged.
        if (relatedCiHint != null) {
            event.setRelatedCiHint(relatedCiHint);
        }
        
        if(nodeHint != null) {
            event.getNodeHints().setHint(nodeHint);
        }
        
        // An explicit source CI hint wins over source CI info.
        if (sourceCiHint == null && sourceCiInfo != null) {
        	sourceCiHint = sourceCiInfo;
        }
        
        if (sourceCiHint != null) {
            event.getSourceCiHints().setHint(sourceCiHint);
        }
        
        if (etiHint == null && eti != null) {
            etiHint = eti; //if eti is present, assign it to eti hint
        }
        // Example: with no ETI hint and no eti, hiName "CPU" and hiValue "High" give "CPU:High".
        // An empty or null hiValue gives just "CPU".
        if (etiHint == null && hiName != null) {
            //get indicator name
            etiHint = hiName;
            if (hiValue != null && hiValue.length() > 0) {
                //if indicator value is present, append it to indicator name, to construct
                //and etiHint in the form <ind_name>:<ind_value>
                etiHint += ":" + hiValue;
            }
        }
        if (etiHint != null) {
            event.setEtiHint(etiHint);
        }
        // No-dedup wins over skip-dedup. For example, noDedup "false" with skipDedup "true" leaves
        // the flag untouched. The flag is only ever set to true here, never reset to false.
        if (noDedup == null && skipDedup != null) {
            noDedup = skipDedup;
        }
        if (noDedup != null && noDedup.compareToIgnoreCase("true") == 0) {
            event.setNoDedup(true);
        }
        // Runs after the loop so that the symptoms receive the final state and assignment values,
        // even when several such keys arrive together.
        if (needPropagation) {
            // Propagate status change, assigned users & group id to symptoms
            eventHierarchyUtil.propagateStateAndAssignment(event, access);
        }
        
        if (needTransferredControlToCheck) {
        	checkControlTransferredToUpdate(event, transferredToDnsName, transferredToExternalId, transferredToUrl, access);
        }
    }
    
    /**
     * Update ControlTransferredTo to match the control-transfer Custom Attributes
     * and update the correspondent ForwardingInfo.
     * 
     * ControlTransferredTo is erased when transferredToDnsName is empty, or when an ORIGINATED
     * ForwardingInfo entry exists already for this transferredToDnsName.
     */
    private void checkControlTransferredToUpdate(Event event, String transferredToDnsName, String transferredToExternalId, String transferredToUrl, EventAccess access) {

    	
    	// A null or empty DNS name clears any existing transfer.
    	if (transferredToDnsName == null || transferredToDnsName.length() == 0) {
    		
    		event.setControlTransferredTo(null);
    		return;
    		
    	} 

    	
    	ForwardingInfoCollection serverList = getServerList();
        
    	
    	
    	if ( serverList != null && !serverList.isEmpty() ) {
    		
    		for (ForwardingInfo fInfo : serverList) {
    			
    			// An ORIGINATED entry whose DNS name matches (ignoring case) means control is
    			// being handed back to that server, so the transfer is cleared instead of
    			// recorded.
    			if ( ForwardingState.ORIGINATED.equals(fInfo.getState()) 
    				&&
	    			transferredToDnsName.equalsIgnoreCase(fInfo.getDnsName())
				) {

    				event.setControlTransferredTo(null);
    				return;
    			}
    		}
    	}
    	
    	
    	ControlTransferInfo ctInfo;
    	
    	// An existing ControlTransferInfo is updated in place. Otherwise a new one is created.
    	if (event.isControlTransferred()) {
    		ctInfo = event.getControlTransferredTo();
    	} else {
    		ctInfo = new ControlTransferInfo();
    	}
    	
    	ctInfo.setDnsName(transferredToDnsName);
    	ctInfo.setExternalId(transferredToExternalId);
    	ctInfo.setExternalUrl(transferredToUrl);
    	// A non-empty external id marks the transfer as done (TRANSFERRED). Without one it is only
    	// REQUESTED.
    	if (transferredToExternalId != null && transferredToExternalId.length() > 0) {
    		ctInfo.setState(ControlTransferState.TRANSFERRED.name());
    	} else {
    		ctInfo.setState(ControlTransferState.REQUESTED.name());
    	}
    		
    	event.setControlTransferredTo(ctInfo);

    	
    	ForwardingInfo owner = null;    	
    	if (serverList != null && !serverList.isEmpty()) {
    		
    		// The first entry with a matching DNS name is used, whatever its state.
    		for (ForwardingInfo fInfo: serverList) {
    			
    			if ( transferredToDnsName.equalsIgnoreCase(fInfo.getDnsName())) {
    				owner = fInfo;
    				break;
    			}
    			
    		}
    	}
    	
    	// Without a connected server id no ForwardingInfo is saved, although the event's
    	// ControlTransferInfo is already set.
    	if (owner != null && owner.getConnectedServerId() != null) {
    		// we must know the connectedserverid as it is the identifying field
    		// owner: the connectedserver which identifies the receiving server of the forwarded event 

    		UUID ownerId = owner.getConnectedServerId();
    		ctInfo.setConnectedServerId(ownerId);
        	
        	
        	//Prepare a new ForwardingInfo Object
        	//  as the initiator serverlist, presented in the operation
        	//  may not have this information
        	ForwardingInfo ownerInfoEntry =  new ForwardingInfo(event.getId());
        	ownerInfoEntry.setConnectedServerId(ownerId);

        	
        	//Try to find existing ForwardingInfo for the requested owner
        	ForwardingInfoCollection fInfoList = access.getForwardingInfos(event.getId());
        	if (fInfoList != null && !fInfoList.isEmpty()) {
        		
        		// There is no break, so if several entries share the connected server id, the last
        		// one in the list is updated.
        		for (ForwardingInfo fInfo: fInfoList ) {
        			if ( ownerId.equals(fInfo.getConnectedServerId())) {
        				ownerInfoEntry = fInfo;
        			}
        		}
        	}
        	
        	// fill in the ownerInfoEntry object with the available data
        	ownerInfoEntry.setDnsName(transferredToDnsName);
        	ownerInfoEntry.setExternalId(transferredToExternalId);
        	ownerInfoEntry.setExternalUrlPath(transferredToUrl);
        	
        	// This mirrors the control-transfer state: FORWARDED goes with TRANSFERRED and QUEUED
        	// goes with REQUESTED.
        	if (transferredToExternalId != null && transferredToExternalId.length() > 0) {
        		ownerInfoEntry.setState(ForwardingState.FORWARDED);
        	} else {
        		ownerInfoEntry.setState(ForwardingState.QUEUED);
        	}
        	ownerInfoEntry.setForwardingType(ForwardingType.SYNCHRONIZE_AND_TRANSFER_CONTROL);
        	
        	//Store the forwardinginfo object
        	access.saveOrUpdateForwardingInfo(ownerInfoEntry);        	
    	}
    		
    }
    
   
    
}
