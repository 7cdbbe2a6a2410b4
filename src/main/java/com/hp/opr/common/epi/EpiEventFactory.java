/*
 * Copies a ReadOnlyEvent into an EpiEventImpl for the scripting API, either as a read-only copy or
 * as a writable one. Both public methods delegate to one private builder that passes the same
 * readOnly flag into each nested object it creates (actions, node info, resolution hints, match
 * info, correlation rule reference). It calls initFinished on each non-null nested object before
 * attaching it, and maps model enums to their scripting-API counterparts. A null source part
 * yields a null target, and an enum constant with no case throws. The modification flag is reset
 * at the end so the finished copy starts out unmodified.
 */
package com.hp.opr.common.epi;

import com.hp.opr.api.scripting.Action;
import com.hp.opr.api.scripting.LifecycleState;
import com.hp.opr.api.scripting.MatchInfo;
import com.hp.opr.api.scripting.NodeInfo;
import com.hp.opr.api.scripting.PolicyType;
import com.hp.opr.api.scripting.Priority;
import com.hp.opr.api.scripting.ResolutionHints;
import com.hp.opr.api.scripting.Severity;
import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.readonly.ReadOnlyAction;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.readonly.ReadOnlyMatchInfo;
import com.hp.opr.common.model.readonly.ReadOnlyNodeInfo;
import com.hp.opr.common.model.readonly.ReadOnlyResolutionHints;

import java.util.UUID;

public class EpiEventFactory {

    /**
     * Builds the copy with readOnly true. The private builder has already reset the modification
     * flag, and this second reset runs after its initFinished.
     */
    public EpiEventImpl createReadOnlyEvent(ReadOnlyEvent event) {
        EpiEventImpl epiEvent = createEpiEvent(event, true);
        epiEvent.resetModificationFlag();
        return epiEvent;
    }

    /**
     * Writable copy: nested objects get readOnly false. For example, a
     * CorrelationRuleReferenceImpl built here still accepts setId after initFinished.
     */
    public EpiEventImpl createEpiEvent(ReadOnlyEvent event) {
        EpiEventImpl epiEvent = createEpiEvent(event, false);
        epiEvent.resetModificationFlag();
        return epiEvent;
    }

    /**
     * Only id and version go through the constructor. Every other field is copied by a setter, and
     * nested objects are converted by the helpers below using the same readOnly flag.
     */
    private EpiEventImpl createEpiEvent(ReadOnlyEvent event, boolean readOnly) {
        EpiEventImpl epiEvent = new EpiEventImpl(event.getId(), readOnly, event.getVersion());
        epiEvent.setCustomerId(event.getCustomerId());

        epiEvent.setApplication(event.getApplication());
        epiEvent.setAssignedGroupId(event.getAssignedGroupId());
        epiEvent.setAssignedUserId(event.getAssignedUserId());

        // The helper returns null when the event has no auto action, so initFinished runs only on
        // a real object, while setAutoAction still receives the null.
        Action autoAction = createEpiAutoAction(event.getAutoAction(), readOnly);
        if (autoAction != null) {
            autoAction.initFinished();
        }
        epiEvent.setAutoAction(autoAction);
        epiEvent.setCategory(event.getCategory());
        epiEvent.setRelatedCiHint(event.getRelatedCiHint());
        epiEvent.setSubComponentId(event.getSubComponentId());
        // The related CI is copied as its id and type only. When it is absent, setRelatedCiId is
        // not called at all.
        if (event.getRelatedCi() != null) {
            epiEvent.setRelatedCiId(event.getRelatedCi().getId(), event.getRelatedCi().getType());
        }
        epiEvent.setKey(event.getKey());
        epiEvent.setCloseKeyPattern(event.getCloseKeyPattern());
        // A null correlator id yields no reference, so setCorrelationRule receives null.
        CorrelationRuleReferenceImpl coRuleRef = createCorrelationRuleReference(event.getCorrelatorId(),readOnly);
        if (coRuleRef != null) {
            // For a read-only event this locks the id, and any later setId throws
            // UnsupportedOperationException.
            coRuleRef.initFinished();
        }
        epiEvent.setCorrelationRule(coRuleRef);
        epiEvent.setCustomAttributes(event.iterateCustomAttributes());
        epiEvent.setTimeCreated(event.getTimeCreated());
        epiEvent.setTimeReceived(event.getTimeReceived());
        epiEvent.setDescription(event.getDescription());

        epiEvent.setEtiHint(event.getEtiHint());
        // The ETI is passed as an indicator id and value id pair, and only when the event has one.
        if (event.getEti() != null) {
            epiEvent.setEti(event.getEti().getIndicatorId(), event.getEti().getValueId());
        }

        // Source CI hints and node hints each get their own ResolutionHints instance from the same
        // helper.
        ResolutionHints sourceCiHints = createEpiResolutionHints(event.getSourceCiHints(), readOnly);
        if (sourceCiHints != null) {
            sourceCiHints.initFinished();
        }
        epiEvent.setSourceCiHints(sourceCiHints);

        ResolutionHints nodeHints = createEpiResolutionHints(event.getNodeHints(), readOnly);
        if (nodeHints != null) {
            nodeHints.initFinished();
        }
        epiEvent.setNodeHints(nodeHints);

        if (event.getNode() != null) {
            epiEvent.setNode(event.getNode().getId(), event.getNode().getType());
        }

        // Throws IllegalArgumentException for a lifecycle constant that has no case. A null state
        // is passed on as null.
        epiEvent.setState(mapLifecycleState(event.getState()));
        epiEvent.setLogOnly(event.isLogOnly());
        MatchInfo matchInfo = createMatchInfo(event.getMatchInfo(), readOnly);
        if (matchInfo != null) {
            matchInfo.initFinished();
        }
        epiEvent.setMatchInfo(matchInfo);
        epiEvent.setDuplicateCount(event.getDuplicateCount());

        epiEvent.setObject(event.getObject());
        epiEvent.setOmServiceId(event.getOmServiceId());
        epiEvent.setOmUser(event.getOmUser());
        // The originating and sending servers are converted separately, so each gets its own
        // NodeInfo.
        NodeInfo origin = createEpiNodeInfo(event.getOriginatingServer(), readOnly);
        if (origin != null) {
            origin.initFinished();
        }
        epiEvent.setOriginatingServer(origin);
        epiEvent.setOriginalId(event.getOriginalId());
        epiEvent.setOriginalData(event.getOriginalData());
        // An unlisted priority throws IllegalArgumentException, but an unlisted severity on the
        // next mapping throws UnsupportedOperationException, so callers catching one type miss the
        // other.
        epiEvent.setPriority(mapPriority(event.getPriority()));

        NodeInfo sender = createEpiNodeInfo(event.getSendingServer(), readOnly);
        if (sender != null) {
            sender.initFinished();
        }
        epiEvent.setSendingServer(sender);
        epiEvent.setSeverity(mapSeverity(event.getSeverity()));
        epiEvent.setNoDedup(event.getNoDedup());
        if (event.getSourceCi() != null) {
            epiEvent.setSourceCi(event.getSourceCi().getId(), event.getSourceCi().getType());
        }
        epiEvent.setSubCategory(event.getSubCategory());
        epiEvent.setTitle(event.getTitle());
        epiEvent.setType(event.getType());
        // The user action reuses the auto action converter, including its node conversion and
        // status mapping.
        Action userAction = createEpiAutoAction(event.getUserAction(), readOnly);
        if (userAction != null) {
            userAction.initFinished();
        }
        epiEvent.setUserAction(userAction);
        epiEvent.setSymptoms(event.iterateSymptoms());
        epiEvent.setCause(event.getCause());
        epiEvent.setControlTransferredTo(event.getControlTransferredTo());
        epiEvent.setSolution(event.getSolution());
        // Resetting after all setters have run leaves the populated copy marked unmodified.
        epiEvent.resetModificationFlag();
        // Runs last, after every field is populated. This matches the order used for each nested
        // object: build, then initFinished, then attach.
        epiEvent.initFinished();

        return epiEvent;
    }

    /**
     * Maps the six severities by matching name. A null input returns null without reaching the
     * switch, and any other model constant throws UnsupportedOperationException, so a new model
     * severity fails conversion until it has a case here.
     */
    private Severity mapSeverity(com.hp.opr.common.model.Severity severity) {
        Severity sev = null;
        if (severity != null) {
            switch (severity) {
            case CRITICAL:
                sev = Severity.CRITICAL;
                break;
            case MAJOR:
                sev = Severity.MAJOR;
                break;
            case MINOR:
                sev = Severity.MINOR;
                break;
            case NORMAL:
                sev = Severity.NORMAL;
                break;
            case UNKNOWN:
                sev = Severity.UNKNOWN;
                break;
            case WARNING:
                sev = Severity.WARNING;
                break;
            default:
                throw new UnsupportedOperationException();
            }
        }
        return sev;
    }

    /**
     * Copies condition id, condition name, policy name and the mapped policy type into a MatchInfo
     * built with the caller's readOnly flag. A null input gives null.
     */
    private MatchInfo createMatchInfo(ReadOnlyMatchInfo matchInfo, boolean readOnly) {
        MatchInfo epiMatchInfo = null;
        if (matchInfo != null) {
            epiMatchInfo = new MatchInfo(readOnly);
            epiMatchInfo.setConditionId(matchInfo.getConditionId());
            epiMatchInfo.setPolicyName(matchInfo.getPolicyName());
            epiMatchInfo.setPolicyType(mapPolicyType(matchInfo.getPolicyType()));
            epiMatchInfo.setConditionName(matchInfo.getConditionName());
        }
        return epiMatchInfo;
    }

    /**
     * Thirteen policy types map by matching name. An unlisted one throws
     * UnsupportedOperationException with the value in its message, while null returns null.
     */
    private PolicyType mapPolicyType(com.hp.opr.common.model.PolicyType policyType) {
        PolicyType epiPolicyType = null;
        if (policyType != null) {
            switch (policyType) {
            case AGT_MSI:
                epiPolicyType = PolicyType.AGT_MSI;
                break;
            case CONSOLE:
                epiPolicyType = PolicyType.CONSOLE;
                break;
            case EXT_AGT:
                epiPolicyType = PolicyType.EXT_AGT;
                break;
            case GENERIC_SOURCE_INTERCEPTOR:
                epiPolicyType = PolicyType.GENERIC_SOURCE_INTERCEPTOR;
                break;
            case INTERNAL:
                epiPolicyType = PolicyType.INTERNAL;
                break;
            case LOGFILE:
                epiPolicyType = PolicyType.LOGFILE;
                break;
            case MESSAGE:
                epiPolicyType = PolicyType.MESSAGE;
                break;
            case MONITOR:
                epiPolicyType = PolicyType.MONITOR;
                break;
            case SCHEDULED:
                epiPolicyType = PolicyType.SCHEDULED;
                break;
            case SNMP:
                epiPolicyType = PolicyType.SNMP;
                break;
            case SRV_MSI:
                epiPolicyType = PolicyType.SRV_MSI;
                break;
            case UNKNOWN:
                epiPolicyType = PolicyType.UNKNOWN;
                break;
            case WBEM:
                epiPolicyType = PolicyType.WBEM;
                break;
            default:
                throw new UnsupportedOperationException("unknown policy type '" + policyType + "'");
            }
        }
        return epiPolicyType;
    }

    /**
     * Four states map by matching name: CLOSED, IN_PROGRESS, OPEN and RESOLVED. Any other state
     * throws IllegalArgumentException, and null returns null.
     */
    private LifecycleState mapLifecycleState(com.hp.opr.common.model.LifecycleState lifecycleState) {
        LifecycleState lState = null;
        if (lifecycleState != null) {
            switch (lifecycleState) {
            case CLOSED:
                lState = LifecycleState.CLOSED;
                break;
            case IN_PROGRESS:
                lState = LifecycleState.IN_PROGRESS;
                break;
            case OPEN:
                lState = LifecycleState.OPEN;
                break;
            case RESOLVED:
                lState = LifecycleState.RESOLVED;
                break;
            default:
                throw new IllegalArgumentException();
            }
        }
        return lState;
    }

    /**
     * Six levels from NONE to HIGHEST map by matching name. Any other level throws
     * IllegalArgumentException, and null returns null.
     */
    private Priority mapPriority(com.hp.opr.common.model.Priority priority) {
        Priority prio = null;
        if (priority != null) {
            switch (priority) {
            case NONE:
                prio = Priority.NONE;
                break;
            case LOWEST:
                prio = Priority.LOWEST;
                break;
            case LOW:
                prio = Priority.LOW;
                break;
            case MEDIUM:
                prio = Priority.MEDIUM;
                break;
            case HIGH:
                prio = Priority.HIGH;
                break;
            case HIGHEST:
                prio = Priority.HIGHEST;
                break;
            default:
                throw new IllegalArgumentException();
            }
        }
        return prio;
    }

    /**
     * setId runs before the caller's initFinished, so it succeeds even for a read-only reference.
     * Only later changes are rejected.
     */
    private CorrelationRuleReferenceImpl createCorrelationRuleReference(UUID correlatorId, boolean readOnly) {
        CorrelationRuleReferenceImpl epiRuleRef = null;

        if (correlatorId != null) {
            epiRuleRef = new CorrelationRuleReferenceImpl(readOnly);
            epiRuleRef.setId(correlatorId);
        }

        return epiRuleRef;
    }

    /**
     * Converts auto and user actions alike: it copies the call, converts the action's node and
     * maps the status.
     */
    private Action createEpiAutoAction(ReadOnlyAction action, boolean readOnly) {
        Action epiAction = null;
        if (action != null) {
            epiAction = new Action(readOnly);
            epiAction.setCall(action.getCall());
            // The node is finished here because the action only stores the finished object. The
            // action itself is finished by the caller.
            NodeInfo epiNodeInfo = createEpiNodeInfo(action.getNode(), readOnly);
            if (epiNodeInfo != null) {
                epiNodeInfo.initFinished();
            }
            epiAction.setNode(epiNodeInfo);

            EventActionFlag status = action.getStatus();
            // A null status means setStatus is not called. A status with no case throws
            // IllegalArgumentException, so a new model flag needs a case here.
            if (status != null) {
                switch (status) {

                case AVAILABLE:
                    epiAction.setStatus(com.hp.opr.api.scripting.EventActionFlag.AVAILABLE);
                    break;
                case RUNNING:
                    epiAction.setStatus(com.hp.opr.api.scripting.EventActionFlag.RUNNING);
                    break;
                case FAILED:
                    epiAction.setStatus(com.hp.opr.api.scripting.EventActionFlag.FAILED);
                    break;
                case NONE:
                    epiAction.setStatus(com.hp.opr.api.scripting.EventActionFlag.NONE);
                    break;
                case SUCCEEDED:
                    epiAction.setStatus(com.hp.opr.api.scripting.EventActionFlag.SUCCEEDED);
                    break;
                default:
                    throw new IllegalArgumentException("Value was not expected");
                }
            }
        }
        return epiAction;
    }

    /**
     * Copies core id, DNS name and IP address. It is used for the originating server, the sending
     * server and action nodes, and returns null for null.
     */
    private NodeInfo createEpiNodeInfo(ReadOnlyNodeInfo node, boolean readOnly) {
        NodeInfo epiNodeInfo = null;
        if (node != null) {
            epiNodeInfo = new NodeInfo(readOnly);
            epiNodeInfo.setCoreId(node.getCoreId());
            epiNodeInfo.setDnsName(node.getDnsName());
            epiNodeInfo.setIpAddress(node.getIpAddress());
        }
        return epiNodeInfo;
    }

    /**
     * Same copy as createEpiNodeInfo plus the hint text, built with the caller's readOnly flag. A
     * null input gives null.
     */
    private ResolutionHints createEpiResolutionHints(ReadOnlyResolutionHints hints, boolean readOnly) {
        ResolutionHints epiHints = null;
        if (hints != null) {
            epiHints = new ResolutionHints(readOnly);
            epiHints.setHint(hints.getHint());
            epiHints.setCoreId(hints.getCoreId());
            epiHints.setDnsName(hints.getDnsName());
            epiHints.setIpAddress(hints.getIpAddress());
        }
        return epiHints;
    }

}
