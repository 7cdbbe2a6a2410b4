/*
 * Turns a REST history line and its property changes into the persistence-side HistoryLine.
 * toHistoryLine copies the id, event reference, component details, change time and modifier, then
 * sends each changed property through toEventPropertyChange. That method picks a create helper by
 * the property-name enum. The helpers upper-case enum text with Locale.ROOT, parse id strings as
 * UUIDs, and turn user and group names into ids through the OperatorsWorkgroupsCache when one is
 * given. Every built change is linked back to the same HistoryLine. Bad input surfaces as an
 * IllegalArgumentException from valueOf, UUID.fromString or an unknown property name, or as a
 * ClassCastException when a value has the wrong type.
 */
package com.hp.opr.common.ws.util;

import com.hp.opr.api.ws.model.event.OprControlTransferInfo;
import com.hp.opr.api.ws.model.event.OprHistoryLine;
import com.hp.opr.api.ws.model.event.correlation.OprCorrelationRuleReference;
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
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.historyline.AnnoPropChangeCommand;
import com.hp.opr.common.model.historyline.AnnotationPropChange;
import com.hp.opr.common.model.historyline.CMAPropChange;
import com.hp.opr.common.model.historyline.CoRuleRefPropChange;
import com.hp.opr.common.model.historyline.ComponentDetails;
import com.hp.opr.common.model.historyline.ComponentType;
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
import com.hp.opr.common.model.historyline.StringPropChange;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.util.api.logger.Logger;

import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Utility class which converts the REST history line resource OprHistoryLine, including its
 * property changes, to the DAO object HistoryLine.
 */
public final class EventChangeConverter
{
    private static final Logger s_log = Logger.get(EventChangeConverter.class);
    /**
     * Matched against the trimmed headline to set the PROCESSINGRULE component type when no
     * component fields are present.
     */
    private static final String PROCESSING_RULE_HLINE_MSG_KEY = "historylines.component.event.processingrule";

    /**
     * Matched against the trimmed headline to set the SBECRULE component type when no component
     * fields are present.
     */
    private static final String HISTORYLINES_EVENT_CORRELATION_SBECRULE = "historylines.component.event.correlation.sbecrule";

    /**
     * Private, so the class is used only through its static methods.
     */
    private EventChangeConverter()
    {
        s_log.debug("Initialized.");
    }


    /**
     * Requires a non-null history line with a non-null event reference and a non-null
     * changed-properties collection, since all three are dereferenced. The cache may be null; then
     * user and group names are not mapped to ids.
     */
    public static HistoryLine toHistoryLine(OprHistoryLine oprHistoryLine,
            OperatorsWorkgroupsCache operstorsWorkgroupsCache)
    {
        // A null or blank id gets a fresh random UUID rather than failing.
        HistoryLine historyLine = new HistoryLine(getID(oprHistoryLine.getId()));
        historyLine.setEventRef(new EventReference(getID(oprHistoryLine.getEventRef()
                .getTargetId())));
        // Component details come from these three fields when any of them is non-null, even if
        // blank. The headline is consulted only when all three are null.
        if ((oprHistoryLine.getComponentId() != null || oprHistoryLine.getComponentType() != null || oprHistoryLine
                .getMessageKey() != null))
        {
            ComponentDetails componentDetails = new ComponentDetails();

            // set the ComponentType if available
            if (oprHistoryLine.getComponentType() != null
                    && !oprHistoryLine.getComponentType().trim().isEmpty())
            {
                // The text is upper-cased before lookup, so "processingrule" resolves to
                // PROCESSINGRULE. A name with no matching constant throws
                // IllegalArgumentException.
                componentDetails.setComponentType(ComponentType.valueOf(oprHistoryLine
                        .getComponentType().toUpperCase(Locale.ROOT)));
            }
            // set component id to the componentId if present
            if (oprHistoryLine.getComponentId() != null
                    && !oprHistoryLine.getComponentId().trim().isEmpty())
            {
                // The id is trimmed before parsing; text that is not a UUID throws
                // IllegalArgumentException.
                componentDetails.setComponentId(UUID.fromString(oprHistoryLine.getComponentId()
                        .trim()));
            }
            // message key
            componentDetails.setMessageKey(oprHistoryLine.getMessageKey());
            // The message key is copied even when null, so the details may hold only a type or
            // only an id.
            historyLine.setComponentDetails(componentDetails);
        }
        else if (oprHistoryLine.getHeadline() != null && !oprHistoryLine.getHeadline().trim().isEmpty())
        {
            // without component details, the message key is taken from the headline
            final String headlineMsgKey = oprHistoryLine.getHeadline().trim();
            ComponentDetails componentDetails = new ComponentDetails();
            // Any other headline leaves the component type unset, but it is still stored as the
            // message key.
            if (EventChangeConverter.PROCESSING_RULE_HLINE_MSG_KEY.equals(headlineMsgKey))
            {
                componentDetails.setComponentType(ComponentType.PROCESSINGRULE);
            }
            else if (EventChangeConverter.HISTORYLINES_EVENT_CORRELATION_SBECRULE.equals(headlineMsgKey))
            {
                componentDetails.setComponentType(ComponentType.SBECRULE);
            }
            componentDetails.setMessageKey(headlineMsgKey);
            historyLine.setComponentDetails(componentDetails);
        }

        // Copied as given; no null check is made.
        historyLine.setTimeChanged(oprHistoryLine.getTimeChanged());

        // set userId; the value '-1' marks changes made by the 'system' user
        String modifier = oprHistoryLine.getModifiedBy();
        // A null or empty modifier leaves the user id unset.
        if (modifier != null && !modifier.isEmpty())
        {
            if ("system".equals(modifier))
            {
                historyLine.setUserId(-1);
            }
            else if (operstorsWorkgroupsCache != null)
            {
                // Without a cache, a modifier other than "system" leaves the user id unset.
                Integer operatorId = operstorsWorkgroupsCache.getOperatorIdFromLogin(modifier);
                historyLine.setUserId(operatorId);
            }
        }

        // convert all the property changes
        Set<EventPropertyChange> changedProps =
                new HashSet<EventPropertyChange>();
        // Each property is converted independently; the first one that fails aborts the whole
        // conversion with its exception.
        for (OprEventPropertyChange prop : oprHistoryLine.getChangedProperties())
        {
            EventPropertyChange propChange =
                    toEventPropertyChange(prop, historyLine, operstorsWorkgroupsCache);
            if (propChange != null)
            {
                changedProps.add(propChange);
            }
        }

        // Built as a HashSet, so changes that compare equal are stored only once.
        historyLine.setPropertyChanges(changedProps);

        return historyLine;
    }


    /**
     * Null, empty or whitespace-only ids yield a random UUID. Any other value is parsed exactly as
     * given, without trimming.
     */
    private static UUID getID(final String id)
    {
        return id != null && !id.trim().isEmpty() ? UUID.fromString(id) : UUID.randomUUID();
    }


    /**
     * The name is resolved twice: lower-cased into the enum that drives the switch, and through
     * PropChangeConverterUtil into the model property name. A failure in either lookup throws
     * IllegalArgumentException. Each case casts the change to the subtype matching its name, so a
     * mismatched object throws ClassCastException.
     */
    private static EventPropertyChange toEventPropertyChange(
            OprEventPropertyChange oprPropChange, HistoryLine historyLine,
            OperatorsWorkgroupsCache operstorsWorkgroupsCache)
    {

        final OprEventPropertyNameEnum oprPropName =
                OprEventPropertyNameEnum.valueOf(oprPropChange.getPropertyName().toLowerCase());
        final String propName;
        // The mapped name is used by the plain-string cases below and in the default error
        // message.
        if ((propName = PropChangeConverterUtil.getPropertyName(oprPropChange.getPropertyName())) == null)
        {
            throw new IllegalArgumentException("Unknown property change name: "
                    + oprPropChange.getPropertyName());
        }
        final EventPropertyChange propChange;
        switch (oprPropName)
        {
        case state:
            propChange =
                    createStateChange((OprStatePropertyChange) oprPropChange, historyLine);
            break;
        case custom_attribute:
            propChange =
                    createCustomAttributeChange((OprCustomAttributePropertyChange) oprPropChange, historyLine);
            break;
        case severity:
            propChange =
                    createSeverityChange((OprSeverityPropertyChange) oprPropChange, historyLine);
            break;
        case priority:
            propChange =
                    createPriorityChange((OprPriorityPropertyChange) oprPropChange, historyLine);
            break;
        // The user and group cases also receive the cache so names can become ids.
        case assigned_user:
            propChange =
                    createAssignedUserChange((OprUserPropertyChange) oprPropChange, historyLine,
                            operstorsWorkgroupsCache);
            break;
        case assigned_group:
            propChange =
                    createAssignedGroupChange((OprGroupPropertyChange) oprPropChange, historyLine,
                            operstorsWorkgroupsCache);
            break;
        case cause:
            propChange =
                    createCauseChange((OprStringPropertyChange) oprPropChange, historyLine);
            break;
        case time_created:
            propChange =
                    createTimeCreatedChange((OprTimePropertyChange) oprPropChange, historyLine);
            break;
        case time_received:
            propChange =
                    createTimeReceivedChange((OprTimePropertyChange) oprPropChange, historyLine);
            break;
        case duplicate_count:
            propChange =
                    createDuplicateCountChange((OprIntegerPropertyChange) oprPropChange,
                            historyLine);
            break;
        case correlation_rule:
            propChange =
                    createCorrelationRuleChange((OprCorrelationRulePropChange) oprPropChange,
                            historyLine);
            break;
        // All these properties share one conversion: both values are cast to String and stored
        // under the mapped name from PropChangeConverterUtil.
        case title:
        case description:
        case category:
        case sub_category:
        case type:
        case solution:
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
            propChange =
                    new StringPropChange(propName,
                            (String) oprPropChange.getPreviousValue(),
                            (String) oprPropChange.getCurrentValue(), historyLine);
            break;
        case annotation:
            propChange =
                    createAnnotationChange((OprAnnotationPropertyChange) oprPropChange, historyLine);
            break;
        case forwarding_info:
            propChange =
                    createFwdInfoChange((OprForwardingInfoPropertyChange) oprPropChange, historyLine);
            break;
        case control_transferred_to:
            propChange =
                    createControlTransferInfoChange((OprControlTransferredToPropertyChange) oprPropChange, historyLine);
            break;
        // Reached for enum constants not listed above, such as a newly added property name.
        default:
            throw new IllegalArgumentException("Unknown property change name: " + propName);
        }

        return propChange;
    }


    /**
     * A null side stays null. Any other value is passed through toString and upper-cased, so its
     * text must equal a LifecycleState constant name or valueOf throws IllegalArgumentException.
     */
    private static LifecycleStatePropChange createStateChange(
            OprStatePropertyChange oprStateChange, HistoryLine historyLine)
    {
        LifecycleState previousValue =
                oprStateChange.getPreviousValue() == null ? null : LifecycleState
                        .valueOf(oprStateChange.getPreviousValue().toString().toUpperCase(Locale.ROOT));
        LifecycleState currentValue =
                oprStateChange.getCurrentValue() == null ? null : LifecycleState
                        .valueOf(oprStateChange.getCurrentValue().toString().toUpperCase(Locale.ROOT));

        return new LifecycleStatePropChange("state", previousValue, currentValue, historyLine);
    }


    /**
     * Both values must be Strings, or the casts throw ClassCastException.
     */
    private static CMAPropChange createCustomAttributeChange(
            OprCustomAttributePropertyChange oprCustomAttributePropertyChange,
            HistoryLine historyLine)
    {
        return new CMAPropChange("customAttributes",
                (String) oprCustomAttributePropertyChange.getPreviousValue(),
                (String) oprCustomAttributePropertyChange.getCurrentValue(), historyLine);
    }


    /**
     * A null or whitespace-only value becomes null. Otherwise the untrimmed text is upper-cased
     * and must name a Severity constant, so " major" with a leading space would fail even though
     * the blank check trims.
     */
    private static SeverityPropChange createSeverityChange(
            OprSeverityPropertyChange oprSeverityChange, HistoryLine historyLine)
    {
        Severity previousValue = null;
        if (oprSeverityChange.getPreviousValue() != null
                && !oprSeverityChange.getPreviousValue().toString().trim().isEmpty())
        {
            previousValue =
                    Severity.valueOf(oprSeverityChange.getPreviousValue().toString().toUpperCase(Locale.ROOT));
        }
        Severity currentValue = null;
        if (oprSeverityChange.getCurrentValue() != null
                && !oprSeverityChange.getCurrentValue().toString().trim().isEmpty())
        {
            currentValue =
                    Severity.valueOf(oprSeverityChange.getCurrentValue().toString().toUpperCase(Locale.ROOT));
        }
        return new SeverityPropChange("severity", previousValue, currentValue, historyLine);
    }


    /**
     * Same rules as severity: a blank side becomes null, and any other text must name a Priority
     * constant once upper-cased.
     */
    private static PriorityPropChange createPriorityChange(
            OprPriorityPropertyChange oprPriorityChange, HistoryLine historyLine)
    {
        Priority previousValue = null;
        if (oprPriorityChange.getPreviousValue() != null
                && !oprPriorityChange.getPreviousValue().toString().trim().isEmpty())
        {
            previousValue =
                    Priority.valueOf(oprPriorityChange.getPreviousValue().toString().toUpperCase(Locale.ROOT));
        }
        Priority currentValue = null;
        if (oprPriorityChange.getCurrentValue() != null
                && !oprPriorityChange.getCurrentValue().toString().trim().isEmpty())
        {
            currentValue =
                    Priority.valueOf(oprPriorityChange.getCurrentValue().toString().toUpperCase(Locale.ROOT));
        }
        return new PriorityPropChange("priority", previousValue, currentValue, historyLine);
    }


    /**
     * With a cache, the ids come from looking up the previous and current user names, and the raw
     * values are ignored. Without one, the raw values must already be Integer ids.
     */
    private static IntegerPropChange createAssignedUserChange(
            OprUserPropertyChange oprAssignedUserChange, HistoryLine historyLine,
            OperatorsWorkgroupsCache operstorsWorkgroupsCache)
    {
        Integer previousId;
        Integer currentId;
        if (operstorsWorkgroupsCache != null)
        {
            previousId =
                    operstorsWorkgroupsCache.getOperatorIdFromLogin(oprAssignedUserChange
                            .getPreviousUserName());
            currentId =
                    operstorsWorkgroupsCache.getOperatorIdFromLogin(oprAssignedUserChange
                            .getCurrentUserName());
        }
        else
        {
            previousId = (Integer) oprAssignedUserChange.getPreviousValue();
            currentId = (Integer) oprAssignedUserChange.getCurrentValue();
        }
        return new IntegerPropChange("assignedUserId", previousId, currentId, historyLine);
    }


    /**
     * Mirrors the user case with workgroup names and Long ids. Without a cache, the raw values
     * must be Longs.
     */
    private static LongPropChange createAssignedGroupChange(
            OprGroupPropertyChange oprAssignedGroupChange, HistoryLine historyLine,
            OperatorsWorkgroupsCache operstorsWorkgroupsCache)
    {
        Long previousGroupId;
        Long currentGroupId;
        if (operstorsWorkgroupsCache != null)
        {
            previousGroupId =
                    operstorsWorkgroupsCache.getWorkgroupIdFromGroupName(oprAssignedGroupChange
                            .getPreviousGroupName());
            currentGroupId =
                    operstorsWorkgroupsCache.getWorkgroupIdFromGroupName(oprAssignedGroupChange
                            .getCurrentGroupName());
        }
        else
        {
            previousGroupId = (Long) oprAssignedGroupChange.getPreviousValue();
            currentGroupId = (Long) oprAssignedGroupChange.getCurrentValue();
        }
        return new LongPropChange("assignedGroupId", previousGroupId,
                currentGroupId, historyLine);
    }


    /**
     * Each side is either null or a String holding a UUID of the cause event. An empty string is
     * not treated as null and fails in UUID.fromString.
     */
    private static EventRefPropChange createCauseChange(
            OprStringPropertyChange oprStringPropertyChange, HistoryLine historyLine)
    {
        UUID previousId =
                oprStringPropertyChange.getPreviousValue() == null ? null : UUID
                        .fromString((String) oprStringPropertyChange.getPreviousValue());
        UUID currentId =
                oprStringPropertyChange.getCurrentValue() == null ? null : UUID
                        .fromString((String) oprStringPropertyChange.getCurrentValue());
        return new EventRefPropChange("cause", previousId, currentId,
                historyLine);
    }


    /**
     * Both values must already be Date instances; no text parsing is done.
     */
    private static DatePropChange createTimeCreatedChange(
            OprTimePropertyChange oprTimePropertyChange, HistoryLine historyLine)
    {
        return new DatePropChange("timeCreated",
                (Date) oprTimePropertyChange.getPreviousValue(),
                (Date) oprTimePropertyChange.getCurrentValue(), historyLine);
    }


    /**
     * Same as time created, stored under "timeReceived".
     */
    private static DatePropChange createTimeReceivedChange(
            OprTimePropertyChange oprTimePropertyChange, HistoryLine historyLine)
    {
        return new DatePropChange("timeReceived",
                (Date) oprTimePropertyChange.getPreviousValue(),
                (Date) oprTimePropertyChange.getCurrentValue(), historyLine);
    }


    /**
     * Both values must be Integers; a value of another numeric type throws ClassCastException.
     */
    private static IntegerPropChange createDuplicateCountChange(
            OprIntegerPropertyChange oprIntegerPropertyChange, HistoryLine historyLine)
    {
        return new IntegerPropChange("duplicateCount",
                (Integer) oprIntegerPropertyChange.getPreviousValue(),
                (Integer) oprIntegerPropertyChange.getCurrentValue(), historyLine);
    }


    /**
     * A side that is not an OprCorrelationRuleReference, null included, is treated as absent. A
     * reference with a null target id also gives null. Otherwise the target id is parsed as a
     * UUID.
     */
    private static CoRuleRefPropChange createCorrelationRuleChange(
            OprCorrelationRulePropChange correlationRuleChange, HistoryLine historyLine)
    {
        OprCorrelationRuleReference prevValue = null;
        OprCorrelationRuleReference currValue = null;
        if (correlationRuleChange.getPreviousValue() instanceof OprCorrelationRuleReference)
        {
            prevValue =
                    (OprCorrelationRuleReference) correlationRuleChange.getPreviousValue();
        }
        if (correlationRuleChange.getCurrentValue() instanceof OprCorrelationRuleReference)
        {
            currValue =
                    (OprCorrelationRuleReference) correlationRuleChange.getCurrentValue();
        }
        UUID previousRuleId =
                prevValue == null || prevValue.getTargetId() == null ? null
                        : UUID.fromString(prevValue.getTargetId());
        UUID currentRuleId =
                currValue == null || currValue.getTargetId() == null ? null : UUID
                        .fromString(currValue.getTargetId());

        return new CoRuleRefPropChange("correlationRule",
                previousRuleId, currentRuleId, historyLine);
    }


    /**
     * The change operation is trimmed and upper-cased and must name an AnnoPropChangeCommand
     * constant. A null operation throws NullPointerException. The annotation id and the String
     * values are passed through unchanged.
     */
    private static AnnotationPropChange createAnnotationChange(
            OprAnnotationPropertyChange oprAnnotationPropertyChange, HistoryLine historyLine)
    {
        return new AnnotationPropChange("annotation", oprAnnotationPropertyChange
                .getAnnotationId(), AnnoPropChangeCommand.valueOf(oprAnnotationPropertyChange.getChangeOperation().trim()
                .toUpperCase(Locale.ROOT)), (String) oprAnnotationPropertyChange.getPreviousValue(),
                (String) oprAnnotationPropertyChange.getCurrentValue(), historyLine);
    }

    /**
     * Values are stored as upper-cased text of their toString form, with nulls kept. The server
     * name is copied as is.
     */
    private static ForwardingInfoPropChange createFwdInfoChange(
    		OprForwardingInfoPropertyChange oprFwdInfoPropertyChange, HistoryLine historyLine)
    {
    	String previousValue = oprFwdInfoPropertyChange.getPreviousValue() == null ? null : oprFwdInfoPropertyChange.getPreviousValue().toString().toUpperCase(Locale.ROOT);
        String currentValue = oprFwdInfoPropertyChange.getCurrentValue() == null ? null : oprFwdInfoPropertyChange.getCurrentValue().toString().toUpperCase(Locale.ROOT);
        String server = oprFwdInfoPropertyChange.getServer();

        return new ForwardingInfoPropChange("forwardingInfo", previousValue, currentValue, server, historyLine);
    }

    /**
     * A side that is not an OprControlTransferInfo becomes null. Otherwise its five fields are
     * joined as displayLabel;dnsName;externalId;ruleName;state, with null fields left empty. For
     * example, label "L", DNS name null, external id "E", rule null and state "S" give "L;;E;;S".
     */
    private static ControlTransferredToPropChange createControlTransferInfoChange(
            OprControlTransferredToPropertyChange prop, HistoryLine historyLine)
    {
        OprControlTransferInfo prevInfo = null;
        OprControlTransferInfo currInfo = null;
        if (prop.getPreviousValue() instanceof OprControlTransferInfo)
        {
            prevInfo =
                    (OprControlTransferInfo) prop.getPreviousValue();
        }
        if (prop.getCurrentValue() instanceof OprControlTransferInfo)
        {
            currInfo =
                    (OprControlTransferInfo) prop.getCurrentValue();
        }
        String previousValue;
        if (prevInfo == null)
        {
            previousValue = null;
        }
        else
        {
            final StringBuilder builder = new StringBuilder();
            builder.append(prevInfo.getDisplayLabel() == null ? "" : prevInfo.getDisplayLabel()).append(";")
                    .append(prevInfo.getDnsName() == null ? "" : prevInfo.getDnsName()).append(";")
                    .append(prevInfo.getExternalId() == null ? "" : prevInfo.getExternalId()).append(";")
                    .append(prevInfo.getRuleName() == null ? "" : prevInfo.getRuleName()).append(";")
                    .append(prevInfo.getState() == null ? "" : prevInfo.getState());
            previousValue = builder.toString();
        }
        String currentValue;
        if (currInfo == null)
        {
            currentValue = null;
        }
        else
        {
            final StringBuilder builder = new StringBuilder();
            // Built in the same field order as the previous value, so the two strings can be
            // compared position by position.
            builder.append(currInfo.getDisplayLabel() == null ? "" : currInfo.getDisplayLabel()).append(";")
                    .append(currInfo.getDnsName() == null ? "" : currInfo.getDnsName()).append(";")
                    .append(currInfo.getExternalId() == null ? "" : currInfo.getExternalId()).append(";")
                    .append(currInfo.getRuleName() == null ? "" : currInfo.getRuleName()).append(";")
                    .append(currInfo.getState() == null ? "" : currInfo.getState());
            currentValue = builder.toString();
        }

        return new ControlTransferredToPropChange("controlTransferredTo", previousValue, currentValue, historyLine);
    }

}
