/*
 * Converts stored event history lines into web-service model objects, either an OprHistoryLine or
 * an OprEventChange, including a typed change object for each changed property. Both public
 * converters copy ids, component details, timestamps and the modifying user, then pass each
 * EventPropertyChange through a switch on its property-name enum to a builder for that type. Two
 * optional caches turn ids into names: the operators/workgroups cache for users and groups, and
 * the connected-server cache for control transfers. When a cache is null, the matching names stay
 * null and control-transfer changes are left out. The class holds no state besides its logger.
 */
package com.hp.opr.common.ws.util;

import com.hp.opr.api.ws.model.event.OprControlTransferInfo;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprEventReference;
import com.hp.opr.api.ws.model.event.OprHistoryLine;
import com.hp.opr.api.ws.model.event.property.OprAnnotationPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprControlTransferredToPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprCorrelationRulePropChange;
import com.hp.opr.api.ws.model.event.property.OprCustomAttributePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprEventPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprEventPropertyNameEnum;
import com.hp.opr.api.ws.model.event.property.OprForwardingInfoPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprGroupPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprIntegerPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprPriorityPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprSeverityPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprStatePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprStringPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprTimePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprUserPropertyChange;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.historyline.AnnotationPropChange;
import com.hp.opr.common.model.historyline.CMAPropChange;
import com.hp.opr.common.model.historyline.CoRuleRefPropChange;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.ControlTransferredToPropChange;
import com.hp.opr.common.model.historyline.DatePropChange;
import com.hp.opr.common.model.historyline.EventPropertyChange;
import com.hp.opr.common.model.historyline.EventRefPropChange;
import com.hp.opr.common.model.historyline.ForwardingInfoPropChange;
import com.hp.opr.common.model.historyline.HistoryLine;
import com.hp.opr.common.model.historyline.IntegerPropChange;
import com.hp.opr.common.model.historyline.LifecycleStatePropChange;
import com.hp.opr.common.model.historyline.LongPropChange;
import com.hp.opr.common.model.historyline.PriorityPropChange;
import com.hp.opr.common.model.historyline.PropChangeConverterUtil;
import com.hp.opr.common.model.historyline.SeverityPropChange;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.sync.ConnectedServerCache;
import com.hp.opr.util.api.i18n.MessageBundle;
import com.hp.opr.util.api.i18n.MessageKey;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class OprEventChangeConverter {
	private final static Logger s_log = Logger.get(OprEventChangeConverter.class);

	/**
	 * Private constructor so the class can only be used through its static methods.
	 */
	private OprEventChangeConverter() {
	}
	
	/**
	 * Overload without caches: modifiedBy stays null, user and group names stay null, and any
	 * control-transfer change is dropped from the result.
	 */
	public static OprHistoryLine toOprHistoryLine(HistoryLine historyLine) {
		return toOprHistoryLine(historyLine, null, null);
	}

	/**
	 * historyLine, its id, its event reference and its property-change collection must be
	 * non-null, since each is dereferenced or iterated without a check. The method fills in an
	 * OprHistoryLine and returns it.
	 */
	public static OprHistoryLine toOprHistoryLine(HistoryLine historyLine, OperatorsWorkgroupsCache operstorsWorkgroupCache, ConnectedServerCache connectedServerCache) {
		OprHistoryLine oprHistoryLine = new OprHistoryLine();
		
        oprHistoryLine.setId(historyLine.getId().toString());
        oprHistoryLine.setEventRef(new OprEventReference(historyLine.getEventRef().getId().toString()));
        if (historyLine.getComponentDetails() != null) {
        	ComponentDetails details = historyLine.getComponentDetails();
            if (details.getComponentType() != null) {
            	// The component type's enum constant name is stored in lower case.
            	oprHistoryLine.setComponentType(details.getComponentType().name().toLowerCase());
            }
            if (details.getComponentId() != null) {
            	oprHistoryLine.setComponentId(details.getComponentId().toString());
            }
            String messageKey = details.getMessageKey();
            if (messageKey != null) {
            	oprHistoryLine.setMessageKey(messageKey);
            	// A headline is attempted only when a message key exists, but it can still come
            	// back null, for example when the first property change is a control transfer.
            	oprHistoryLine.setHeadline(getHeadlineMessage(historyLine));
            }
        }
        oprHistoryLine.setTimeChanged(historyLine.getTimeChanged());
        // The creation time is filled from the change time too, so both fields carry the same
        // value.
        oprHistoryLine.setTimeCreated(historyLine.getTimeChanged());
        
        Integer userId = historyLine.getUserId();
        // The result is null when either the user id or the cache is missing. Ids below 1 (such as
        // 0 or -1) become "system". Any other id, such as 7, is resolved to that operator's login
        // name through the cache.
        String modifiedBy = userId != null && operstorsWorkgroupCache != null ?
        		(userId.intValue() < 1 ? "system" : operstorsWorkgroupCache.getOperatorLoginName(historyLine.getUserId()) ) : null;
        oprHistoryLine.setModifiedBy(modifiedBy);
        
        // A HashSet keeps no order, and changes that compare equal collapse into one entry.
        Set<OprEventPropertyChange> changedProps = new HashSet<OprEventPropertyChange>();
        for (EventPropertyChange prop : historyLine.getPropertyChanges()) {
        	OprEventPropertyChange oprPropChange = toOprEventPropertyChange(prop, prop.getPropertyName(), operstorsWorkgroupCache, connectedServerCache);
        	// Among the builders, only the control-transfer one can return null (when
        	// connectedServerCache is null), and such changes are skipped here instead of stored.
        	if (oprPropChange != null) {
        	    changedProps.add(oprPropChange);
        	}
        }
        oprHistoryLine.setChangedProperties(changedProps);

        return oprHistoryLine;
    }

	/**
	 * Resolves the headline text for the line's message key from CommonBundle in the JVM default
	 * locale. It returns null when there is no key or when the change is treated as a control
	 * transfer.
	 */
	private static String getHeadlineMessage(HistoryLine historyLine) {
		boolean isControlTransferChange = false; 
		if (historyLine.getPropertyChanges()!= null && !historyLine.getPropertyChanges().isEmpty()) {
				// Only the first element in the collection's iteration order decides whether the
				// line counts as a control transfer.
				EventPropertyChange change = (EventPropertyChange) historyLine.getPropertyChanges().iterator().next();
				isControlTransferChange = change.getPropertyName().equals("controlTransferredTo");
		}
        String headlineMsgKey = null, compName = null ;
        
        if (historyLine.getComponentDetails() != null){
        	headlineMsgKey = historyLine.getComponentDetails().getMessageKey() ;
        	compName = null ;
        }
        String message = null;
        if (StringUtils.isNotEmpty(compName) && StringUtils.isNotEmpty(headlineMsgKey) && !isControlTransferChange) {
            MessageBundle bundle = CommonBundle.theBundle();
            MessageKey key = bundle.lookupMessageKey(headlineMsgKey);
            message = key.getMessage(Locale.getDefault(), compName);

        } else if (StringUtils.isNotEmpty(headlineMsgKey) && !isControlTransferChange) {
            MessageBundle bundle = CommonBundle.theBundle();
            // Plain lookup by key, with no arguments substituted into the message.
            message = bundle.getMessage(headlineMsgKey, Locale.getDefault());
        }
		return message;
	}
	
	/**
	 * Overload without caches, with the same effects on names and control-transfer changes as the
	 * history-line overload.
	 */
	public static OprEventChange toOprEventChange(HistoryLine historyLine) {
		return toOprEventChange(historyLine, null, null);
	}

    /**
     * Builds an OprEventChange with exactly the same field mapping as toOprHistoryLine, including
     * the "system" rule for user ids below 1 and the skipping of null property changes.
     */
    public static OprEventChange toOprEventChange(HistoryLine historyLine, OperatorsWorkgroupsCache operstorsWorkgroupCache, ConnectedServerCache connectedServerCache) {
        OprEventChange result = new OprEventChange();

        result.setId(historyLine.getId().toString());
        result.setEventRef(new OprEventReference(historyLine.getEventRef().getId().toString()));
        if (historyLine.getComponentDetails() != null) {
            ComponentDetails details = historyLine.getComponentDetails();
            if (details.getComponentType() != null) {
                result.setComponentType(details.getComponentType().name().toLowerCase());
            }
            if (details.getComponentId() != null) {
                result.setComponentId(details.getComponentId().toString());
            }
            String messageKey = details.getMessageKey();
            if (messageKey != null) {
                result.setMessageKey(messageKey);
                result.setHeadline(getHeadlineMessage(historyLine));
            }
        }
        result.setTimeChanged(historyLine.getTimeChanged());
        result.setTimeCreated(historyLine.getTimeChanged());

        Integer userId = historyLine.getUserId();
        String modifiedBy = userId != null && operstorsWorkgroupCache != null ?
                (userId.intValue() < 1 ? "system" : operstorsWorkgroupCache.getOperatorLoginName(historyLine.getUserId())) : null;
        result.setModifiedBy(modifiedBy);

        Set<OprEventPropertyChange> changedProps = new HashSet<OprEventPropertyChange>();
        for (EventPropertyChange prop : historyLine.getPropertyChanges()) {
            OprEventPropertyChange oprPropChange = toOprEventPropertyChange(prop, prop.getPropertyName(), operstorsWorkgroupCache, connectedServerCache);
            if (oprPropChange != null) {
                changedProps.add(oprPropChange);
            }
        }
        result.setChangedProperties(changedProps);

        return result;
    }
	
	/**
	 * The raw name is mapped to an enum by PropChangeConverterUtil. An unrecognised name throws
	 * IllegalArgumentException, which escapes the public converters and aborts the conversion of
	 * the whole line. Each case casts prop to the subclass it expects, so a mismatched instance
	 * fails with ClassCastException.
	 */
	private static OprEventPropertyChange toOprEventPropertyChange(EventPropertyChange prop, String propName, OperatorsWorkgroupsCache operstorsWorkgroupCache, ConnectedServerCache connectedServerCache) {
		OprEventPropertyNameEnum oprPropName = PropChangeConverterUtil.getPropertyNameEnum(propName);
		if (oprPropName == null) {
			throw new IllegalArgumentException("Unknown property change name: " + propName);
		}
		
		OprEventPropertyChange result;
		switch (oprPropName) {
			case title:
			case description:
			case category:
			case sub_category:
			case type:
			case related_ci_hint:
			case om_service_id:
			case om_user:
			case eti_hint:
			case application:
			case object:
			case key:
			case close_key_pattern:
			case original_data:
			case original_id:
			case node_hint:
			case source_ci_hint:
            case solution:
				// All plain text properties share one change type, named by the enum constant's
				// toString, with both values cast to String.
				result = new OprStringPropertyChange(oprPropName.toString(), (String)prop.getPreviousValue(), (String)prop.getCurrentValue());
				break;
				
			case state:
				result = createStateChange((LifecycleStatePropChange)prop);
				break;
				
			case custom_attribute:
				result = createCustomAttributeChange((CMAPropChange)prop);
				break;
								
			case severity:
				result = createSeverityChange((SeverityPropChange)prop);
				break;
				
			case priority:
				result = createPriorityChange((PriorityPropChange)prop);
				break;
				
			case assigned_user:
				result = createAssignedUserChange((IntegerPropChange)prop, operstorsWorkgroupCache);
				break;

			case assigned_group:
				result = createAssignedGroupChange((LongPropChange)prop, operstorsWorkgroupCache);
				break;

			case cause:
				result = createCauseChange((EventRefPropChange)prop);
				break;

			case time_created:
				result = createTimeCreatedChange((DatePropChange)prop);
				break;

			case time_received:
				result = createTimeReceivedChange((DatePropChange)prop);
				break;

			case duplicate_count:
				result = createDuplicateCountChange((IntegerPropChange)prop);
				break;

			case correlation_rule:
				result = createCorrelationRuleChange((CoRuleRefPropChange)prop);
				break;

			case annotation:
				result = createAnnotationChange((AnnotationPropChange)prop);
				break;

			case forwarding_info:
				result = createFwdInfoChange((ForwardingInfoPropChange)prop);
				break;

			case control_transferred_to:
				result = createControlTransferInfoChange((ControlTransferredToPropChange)prop, connectedServerCache, operstorsWorkgroupCache);
				break;

			// Reached by any enum constant not listed above; it fails the same way as an unknown
			// name.
			default:
				throw new IllegalArgumentException("Unknown property change name: " + propName);
		}
		
		return result;
	}

	/**
	 * The lifecycle state values are rendered in lower case; a null side stays null.
	 */
	private static OprStatePropertyChange createStateChange(LifecycleStatePropChange prop) {
		String previous = prop.getPreviousValue() == null ? null : prop.getPreviousValue().toString().toLowerCase();
		String current = prop.getCurrentValue() == null ? null : prop.getCurrentValue().toString().toLowerCase();
		return new OprStatePropertyChange(previous, current);
	}

	private static OprCustomAttributePropertyChange createCustomAttributeChange(CMAPropChange prop) {
		// The operation type is lower-cased and must be non-null, since toString is called on it
		// without a check.
		return new OprCustomAttributePropertyChange(prop.getKey(), (String)prop.getPreviousValue(), (String)prop.getCurrentValue()
				, prop.getCMAOpType().toString().toLowerCase());
	}

	private static OprSeverityPropertyChange createSeverityChange(SeverityPropChange prop) {
		// Same null-preserving lower-casing as for state.
		String previous = prop.getPreviousValue() == null ? null : prop.getPreviousValue().toString().toLowerCase();
		String current = prop.getCurrentValue() == null ? null : prop.getCurrentValue().toString().toLowerCase();
		return new OprSeverityPropertyChange(previous, current);
	}
	
	private static OprPriorityPropertyChange createPriorityChange(PriorityPropChange prop) {
		String previous = prop.getPreviousValue() == null ? null : prop.getPreviousValue().toString().toLowerCase();
		String current = prop.getCurrentValue() == null ? null : prop.getCurrentValue().toString().toLowerCase();
		return new OprPriorityPropertyChange(previous, current);
	}
	
	/**
	 * Without a cache, only the raw previous and current user ids are kept. With a cache, each
	 * non-null id is looked up for both display name and login name. For example, previous null
	 * and current 5 gives null names on the previous side and the cache's names for 5 on the
	 * current side.
	 */
	private static OprUserPropertyChange createAssignedUserChange(IntegerPropChange prop, OperatorsWorkgroupsCache operstorsWorkgroupCache) {
		String previousUserName = null, previousLoginName = null, currentUserName = null, currentLoginName = null ;
		if (operstorsWorkgroupCache != null){
			previousUserName = (prop.getPreviousValue() == null ? null : operstorsWorkgroupCache.getOperatorUserName( ((Integer) prop.getPreviousValue()).intValue() ));
			previousLoginName = (prop.getPreviousValue() == null ? null : operstorsWorkgroupCache.getOperatorLoginName( ((Integer) prop.getPreviousValue()).intValue() ));
			currentUserName = (prop.getCurrentValue() == null ? null : operstorsWorkgroupCache.getOperatorUserName( ((Integer) prop.getCurrentValue()).intValue() ));
			currentLoginName = (prop.getCurrentValue() == null ? null : operstorsWorkgroupCache.getOperatorLoginName( ((Integer) prop.getCurrentValue()).intValue() ));
		}
		return new OprUserPropertyChange( (Integer) prop.getPreviousValue() ,previousLoginName,previousUserName ,(Integer) prop.getCurrentValue(),currentLoginName,currentUserName);
	}
	
	/**
	 * Group ids are handed to the cache as they are, including null. Without a cache, only the ids
	 * are kept.
	 */
	private static OprGroupPropertyChange createAssignedGroupChange(LongPropChange prop, OperatorsWorkgroupsCache operstorsWorkgroupCache) {
		String previousWorkgroup = null, currentWorkgroup = null ;
		if (operstorsWorkgroupCache!=null){
			previousWorkgroup = operstorsWorkgroupCache.getWorkgroupName( (Long) prop.getPreviousValue() );
			currentWorkgroup = operstorsWorkgroupCache.getWorkgroupName( (Long) prop.getCurrentValue() );
		}
		return new OprGroupPropertyChange( (Long) prop.getPreviousValue() ,previousWorkgroup ,(Long) prop.getCurrentValue() ,currentWorkgroup);
	}
	
	/**
	 * The referenced cause event is exposed as its string form under the property name cause.
	 */
	private static OprStringPropertyChange createCauseChange(EventRefPropChange prop) {
        String previous = prop.getPreviousValue() == null ? null : prop.getPreviousValue().toString();
        String current = prop.getCurrentValue() == null ? null : prop.getCurrentValue().toString();
		return new OprStringPropertyChange(OprEventPropertyNameEnum.cause.toString(), previous, current);
	}

	/**
	 * Date values are passed through unchanged.
	 */
	private static OprTimePropertyChange createTimeCreatedChange(DatePropChange prop) {
		return new OprTimePropertyChange(OprEventPropertyNameEnum.time_created.toString(), (Date)prop.getPreviousValue(), (Date)prop.getCurrentValue());
	}

	private static OprTimePropertyChange createTimeReceivedChange(DatePropChange prop) {
		return new OprTimePropertyChange(OprEventPropertyNameEnum.time_received.toString(), (Date)prop.getPreviousValue(), (Date)prop.getCurrentValue());
	}
	
	/**
	 * Duplicate-count values are passed through as Integers, nulls included.
	 */
	private static OprIntegerPropertyChange createDuplicateCountChange(IntegerPropChange prop) {
		return new OprIntegerPropertyChange(OprEventPropertyNameEnum.duplicate_count.toString(), (Integer)prop.getPreviousValue(), (Integer)prop.getCurrentValue());
	}
	
	private static OprCorrelationRulePropChange createCorrelationRuleChange(CoRuleRefPropChange prop) {
		return new OprCorrelationRulePropChange(prop.getPreviousValue(), prop.getCurrentValue());
	}
	
	private static OprAnnotationPropertyChange createAnnotationChange(AnnotationPropChange prop) {
		// The annotation's command is lower-cased and must be non-null.
		return new OprAnnotationPropertyChange(prop.getAnnoId(), prop.getCommand().toString().toLowerCase(), (String)prop.getPreviousValue(), (String)prop.getCurrentValue());
	}
	
	private static OprForwardingInfoPropertyChange createFwdInfoChange(ForwardingInfoPropChange prop) {
		
		// getServer() must be non-null. It is split on ';', and String.split drops trailing empty
		// fields, so the length checks guard every index.
		String[] propValues = prop.getServer().split(";");
		StringBuilder server = new StringBuilder();
	    // The label is built as first field, then "(second)", then " third", skipping empty parts.
	    // For example "srv;host;rule" gives "srv(host) rule", "a;b" gives "a(b)", and
	    // "srv;;__manual__" gives "srv".
	    server.append(propValues.length>0? (checkForNull(propValues[0])==null ? "" : propValues[0])   : "");
	    server.append(propValues.length>1? (checkForNull(propValues[1])==null ? "" : ("("+propValues[1]+")")) : "");
            // A third field equal to "__manual__" adds nothing to the label.
            server.append(propValues.length>2? (propValues[2].equals("__manual__")? "" : (checkForNull(propValues[2])==null ? "" : (" "+propValues[2])))     : "");
	    
		
		// Forwarding values are lower-cased on both sides, with null kept as null.
		String previous = prop.getPreviousValue() == null ? null : prop.getPreviousValue().toString().toLowerCase();
		String current = prop.getCurrentValue() == null ? null : prop.getCurrentValue().toString().toLowerCase();
		return new OprForwardingInfoPropertyChange(previous, current, server.toString());
	}
	
	/**
	 * @return null if connectedServerCache is null
	 */
	private static OprControlTransferredToPropertyChange createControlTransferInfoChange(
			ControlTransferredToPropChange prop, ConnectedServerCache connectedServerCache, OperatorsWorkgroupsCache operstorsWorkgroupCache) {
		
		// The caller treats this null as "leave the change out".
		if (connectedServerCache == null) {
			return null;
		}
		
		OprControlTransferInfo oprPrevInfo;
		if (prop.getPreviousValue() == null) {
			oprPrevInfo = null;
		} else {
			// The previous value is a ';'-separated record: field 0 is the display label, then DNS
			// name, external id, rule name, state and initiating user id. Empty fields become
			// null. For example "L;host;;r;s;12" gives DNS host, external id null, rule r, state s
			// and initiatedBy 12.
			String[] propValues = ((String)prop.getPreviousValue()).split(";");
			ControlTransferInfo prevInfo = new ControlTransferInfo();
			prevInfo.setDnsName(propValues.length > 1 ? checkForNull(propValues[1]) : null);
			prevInfo.setExternalId(propValues.length > 2 ? checkForNull(propValues[2]) : null);
			prevInfo.setRuleName(propValues.length > 3 ? checkForNull(propValues[3]) : null);
			prevInfo.setState(propValues.length > 4 ? checkForNull(propValues[4]) : null);

			Integer initiatedBy = null;
			// A non-numeric id is logged and left null rather than failing the whole conversion.
			if (propValues.length > 5 && propValues[5] != null && propValues[5].length() > 0) {
				try {
					initiatedBy = Integer.valueOf(propValues[5]);
				} catch (NumberFormatException e) {
					s_log.error(e,
							"Unexpected initiatedBy value in ControlTransferInfo. Expected an integer, but got '", propValues[5] , "'.");
				}
			}
			prevInfo.setInitiatedById(initiatedBy);
			// The connected server is resolved from the cache and handed, together with the
			// operator cache, to OprEventConverter, which builds the web-service info object.
			ReadOnlyConnectedServer server = connectedServerCache.getServerById(prevInfo.getConnectedServerId());
			oprPrevInfo = OprEventConverter.createControlTransferInfo(prevInfo, server, operstorsWorkgroupCache);
			// The label is set after building and does not go through checkForNull, so an empty
			// first field stays an empty string instead of null.
			oprPrevInfo.setDisplayLabel(propValues.length > 0? propValues[0] : null);
		}

		OprControlTransferInfo oprCurrInfo;
		if (prop.getCurrentValue() == null) {
			oprCurrInfo = null;
		} else {
			// The current value is parsed with the same field layout and rules as the previous
			// value above.
			String[] propValues = ((String)prop.getCurrentValue()).split(";");
			ControlTransferInfo currInfo = new ControlTransferInfo();
			currInfo.setDnsName(propValues.length > 1 ? checkForNull(propValues[1]) : null);
			currInfo.setExternalId(propValues.length > 2 ? checkForNull(propValues[2]) : null);
			currInfo.setRuleName(propValues.length > 3 ? checkForNull(propValues[3]) : null);
			currInfo.setState(propValues.length > 4 ? checkForNull(propValues[4]) : null);

			Integer initiatedBy = null;
			if (propValues.length > 5 && propValues[5] != null && propValues[5].length() > 0) {
				try {
					// Same handling as above: a bad number is logged and the id is left null.
					initiatedBy = Integer.valueOf(propValues[5]);
				} catch (NumberFormatException e) {
					s_log.error(e,
							"Unexpected initiatedBy value in ControlTransferInfo. Expected an integer, but got '", propValues[5] , "'.");
				}
			}
			currInfo.setInitiatedById(initiatedBy);
			ReadOnlyConnectedServer server = connectedServerCache.getServerById(currInfo.getConnectedServerId());
			oprCurrInfo = OprEventConverter.createControlTransferInfo(currInfo, server, operstorsWorkgroupCache);
			oprCurrInfo.setDisplayLabel(propValues.length > 0? propValues[0] : null);
			
		}

		// Either side can be null when the property had no value before or after the change.
		return new OprControlTransferredToPropertyChange(oprPrevInfo, oprCurrInfo);
	}
	
	/**
	 * Treats null and the empty string alike by returning null for both, so blank fields in the
	 * ';'-separated records read as absent.
	 */
	private static String checkForNull(String input) {
		if (input != null) {
			if (!(input.isEmpty())) {
				return input;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
