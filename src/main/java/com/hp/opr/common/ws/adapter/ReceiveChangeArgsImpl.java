/*
 * Gathers one change to an event, received from an external system, into an OprEventChange, and
 * holds the HTTP response details to send back. The constructor takes the local event, the
 * forwarding info for the connected server, the raw external change text, the request headers and
 * a locale. It then starts an empty change set and an EventSyncResult keyed by the event's UUID.
 * Each setter adds one property-change record to the shared m_changes set, and setEventChanges
 * checks an incoming event and calls those setters for each flagged field. Lookups through
 * getEvent(String, boolean), getCauseExternalRefId and getCi need setEventConverter to be called
 * first. isSuccess reads the result's forwarding state, and setResult can replace that result.
 */
package com.hp.opr.common.ws.adapter;

import com.hp.opr.api.ws.adapter.ReceiveChangeArgs;
import com.hp.opr.api.ws.model.OprResourceBase;
import com.hp.opr.api.ws.model.event.OprAnnotation;
import com.hp.opr.api.ws.model.event.OprAnnotationList;
import com.hp.opr.api.ws.model.event.OprControlTransferInfo;
import com.hp.opr.api.ws.model.event.OprCustomAttribute;
import com.hp.opr.api.ws.model.event.OprCustomAttributeList;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprEventChange;
import com.hp.opr.api.ws.model.event.OprEventReference;
import com.hp.opr.api.ws.model.event.OprGroup;
import com.hp.opr.api.ws.model.event.OprPriority;
import com.hp.opr.api.ws.model.event.OprSeverity;
import com.hp.opr.api.ws.model.event.OprState;
import com.hp.opr.api.ws.model.event.OprUser;
import com.hp.opr.api.ws.model.event.ci.OprConfigurationItem;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.property.OprAnnotationPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprControlTransferredToPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprCustomAttributePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprEventPropertyNameEnum;
import com.hp.opr.api.ws.model.event.property.OprGroupPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprPriorityPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprPropertyChangeOperationEnum;
import com.hp.opr.api.ws.model.event.property.OprSeverityPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprStatePropertyChange;
import com.hp.opr.api.ws.model.event.property.OprStringPropertyChange;
import com.hp.opr.api.ws.model.event.property.OprUserPropertyChange;
import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.sync.adapter.EventSyncResult;
import com.hp.opr.common.ws.util.OprEventConverter;
import com.hp.opr.platform.api.PlatformConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ReceiveChangeArgsImpl implements Serializable, ReceiveChangeArgs {

    private static final long serialVersionUID = 8133860704961712456L;
    /**
     * Local event that the incoming change targets; it may be null, in which case the constructor
     * sets no event reference and builds a result with a null UUID.
     */
    private final OprEvent m_event;
    /**
     * Forwarding record for the connected server; its server id and name are matched against event
     * lookups and control-transfer targets.
     */
    private final OprForwardingInfo m_info;
    private final String m_externalEventChange;
    private final Locale m_locale;
    /**
     * Transient, so it is null after deserialization until setEventConverter is called again; the
     * lookup methods dereference it directly.
     */
    private transient OprEventConverter m_eventConverter;
    /**
     * Collects every property change built by the setters; setChanges replaces the whole object.
     */
    private OprEventChange m_changes;
    /**
     * Null until setHttpResponseStatus is called; this field and the next one are kept only to be
     * read back through their getters.
     */
    private Integer m_httpResponseCode = null;
    private String m_httpResponseMessage = null;
    /**
     * Last object passed to setPayload, either directly or through setChanges or setEventChanges.
     */
    private OprResourceBase m_payload = null;
    /**
     * Its forwarding state decides isSuccess; it starts as the constructor-built result and
     * setResult replaces it.
     */
    private EventSyncResult m_result;
    /**
     * Created empty for each instance, so callers can add response headers without a null check.
     */
    private final Map<String, String> m_httpResponseHeaders = new HashMap<String, String>();
    /**
     * Kept as the same map reference passed to the constructor, not a copy.
     */
    private final Map<String, List<String>> m_httpRequestHeaders;

    public ReceiveChangeArgsImpl(final OprEvent event,
            final OprForwardingInfo info, final String externalEventChange,
            final Map<String, List<String>> httpRequestHeaders,
            final Locale locale) {
        m_event = event;
        m_info = info;
        m_externalEventChange = externalEventChange;
        m_httpRequestHeaders = httpRequestHeaders;
        // A null locale falls back to the JVM default, so the localized error messages always have
        // a locale to use.
        m_locale = ((locale == null) ? Locale.getDefault() : locale);

        // The change set starts as an empty HashSet, so each setter can add to
        // getChangedProperties() without checking for null.
        m_changes = new OprEventChange();
        m_changes.setChangedProperties(new HashSet<>());
        // The event reference is set only for a non-empty id; otherwise it stays unset until
        // setEventId or setEventChanges provides one.
        if (event != null && event.getId() != null && event.getId().length() > 0) {
            m_changes.setEventRef(new OprEventReference(event.getId()));
        }
        // UUID.fromString throws IllegalArgumentException for a non-empty id that is not in UUID
        // form, so such an event makes construction fail; a null event or an empty id gives a
        // result with a null UUID.
        if(m_event!=null && m_event.getId() != null && m_event.getId().length() > 0) {
        	m_result = new EventSyncResult(UUID.fromString(event.getId()));
        } else {
        	m_result = new EventSyncResult(null);
        }
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getEvent()
     */
    @Override
    public OprEvent getEvent() {
        return m_event;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getInfo()
     */
    @Override
    public OprForwardingInfo getInfo() {
        return m_info;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getEvent(java.lang.String, boolean)
     */
    @Override
    public OprEvent getEvent(final String id, final boolean includeRefs) {
        // A malformed id makes UUID.fromString throw IllegalArgumentException before the converter
        // is reached.
        final UUID uuid = UUID.fromString(id);
        final OprEvent event = m_eventConverter.getOprEvent(uuid, includeRefs);

        //if there is no forwarding info matching the server we are importing to, then return null
        if (event != null
                && (event.getForwardingInfoList() == null || event
                        .getForwardingInfoList().getInfoByServerId(
                                m_info.getConnectedServerId()) == null)) {
            return null;
        }
        return event;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getCi(java.lang.String)
     */
    @Override
    public OprConfigurationItem getCi(final String id) {
        // Looks the configuration item up under the platform's default customer id rather than a
        // per-event customer.
        return m_eventConverter.getConfigurationItem(id, null,
                PlatformConstants.DEFAULT_CUSTOMER_ID, true, false);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getExternalRefId()
     */
    @Override
    public String getExternalRefId() {
        // External id that the connected server assigned to this event, taken from this server's
        // forwarding record.
        return m_info.getExternalId();
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getCauseExternalRefId()
     */
    @Override
    public String getCauseExternalRefId() {
        // Resolves the cause through getEvent(String, boolean), so the same forwarding filter
        // applies. The method yields an external id only when the cause event has a forwarding
        // record for this same connected server, and null in every other case.
        if (m_event.getCause() != null && m_event.getCause().getTargetId() != null) {
            final OprEvent causeEvent = getEvent(m_event.getCause().getTargetId(),false);
            if (causeEvent != null && causeEvent.getForwardingInfoList() != null) {
                final OprForwardingInfo info = causeEvent.getForwardingInfoList().getInfoByServerId(m_info.getConnectedServerId());
                return (info == null) ? null : info.getExternalId();
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getExternalEventChange()
     */
    @Override
    public String getExternalEventChange() {
        return m_externalEventChange;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getChanges()
     */
    @Override
    public OprEventChange getChanges() {
        return m_changes;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setChanges(com.hp.opr.api.ws.model.event.OprEventChange)
     */
    @Override
    public void setChanges(final OprEventChange changes) {
        // The change object also becomes the payload, so getPayload returns it until another
        // payload is set.
        setPayload(changes);
        m_changes = changes;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getLocale()
     */
    @Override
    public Locale getLocale() {
        return m_locale;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setEventId(java.lang.String)
     */
    @Override
    public void setEventId(String id) {
        // A null or empty id is rejected with a message localized to m_locale.
        if (id == null || id.length() == 0) {
            throw new IllegalArgumentException(
                             CommonBundle.EVENT_SYNC_INVALID_EVENT_ID.getMessage(m_locale));
        }
        else {
            UUID uuid;
            // For an id with this URN prefix, the id is split on colons and the last segment is
            // parsed, because a UUID itself contains only hyphens; a plain id is parsed whole.
            // Either way, uuid.toString() stores the id in canonical lowercase form.
            if (id.startsWith("urn:x-hp:2009:opr:")) {
                final String[] parts = id.split(":");
                uuid = UUID.fromString(parts[parts.length - 1]);
            }
            else {
                uuid = UUID.fromString(id);
            }
            // Replaces any event reference set by the constructor.
            m_changes.setEventRef(new OprEventReference(uuid.toString()));
        }
    }


    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setTitle(java.lang.String)
     */
    @Override
    public void setTitle(final String title) {
        // Only the new value is recorded and the old value is left null. Each call adds a further
        // record to the set, so calling it twice adds two title changes unless the change class
        // treats them as equal.
        final OprStringPropertyChange change = new OprStringPropertyChange(OprEventPropertyNameEnum.title.toString(),
                                                                           null, title);
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setDescription(java.lang.String)
     */
    @Override
    public void setDescription(final String description) {
        final OprStringPropertyChange change = new OprStringPropertyChange(OprEventPropertyNameEnum.description.toString(),
                                                                           null, description);
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setSolution(java.lang.String)
     */
    @Override
    public void setSolution(final String solution) {
        final OprStringPropertyChange change = new OprStringPropertyChange(OprEventPropertyNameEnum.solution.toString(),
                                                                           null, solution);
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setSeverity(com.hp.opr.api.ws.model.event.OprSeverity)
     */
    @Override
    public void setSeverity(final OprSeverity severity) {
        // The severity must be non-null, because toString() is called on it; the enum is recorded
        // by its string name.
        final OprSeverityPropertyChange change = new OprSeverityPropertyChange(null,
                                                                               severity.toString());
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setPriority(com.hp.opr.api.ws.model.event.OprPriority)
     */
    @Override
    public void setPriority(final OprPriority priority) {
        // As with severity, priority must be non-null, and its string name becomes the new value.
        final OprPriorityPropertyChange change = new OprPriorityPropertyChange(null,
                                                                               priority.toString());
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setState(com.hp.opr.api.ws.model.event.OprState)
     */
    @Override
    public void setState(final OprState state) {
        // State must be non-null; the change records only the new state's string name.
        final OprStatePropertyChange change = new OprStatePropertyChange(null,
                                                                         state.toString());
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setAssignedUser(com.hp.opr.api.ws.model.event.OprUser)
     */
    @Override
    public void setAssignedUser(final OprUser assignedUser) {
        // Only the user's id and login name are carried, and every other field is null; an empty
        // OprUser therefore yields a change with null id and name.
        final OprUserPropertyChange change = new OprUserPropertyChange(null, null,
                                                                       null,
                                                                       assignedUser.getId(),
                                                                       assignedUser.getLoginName(),
                                                                       null);

        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setAssignedGroup(com.hp.opr.api.ws.model.event.OprGroup)
     */
    @Override
    public void setAssignedGroup(final OprGroup assignedGroup) {
        // Only the group's id and name are carried into the change, so an empty OprGroup yields
        // null values.
        final OprGroupPropertyChange change = new OprGroupPropertyChange(null, null,
                                                                         assignedGroup.getId(),
                                                                         assignedGroup.getName());

        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setCause(java.lang.String)
     */
    @Override
    public void setCause(final String cause) {
        // An empty string is turned into null, so "" and null both record a change that clears the
        // cause.
        final String causeId = ((cause == null || cause.length() == 0) ? null : cause);
        final OprStringPropertyChange change = new OprStringPropertyChange(OprEventPropertyNameEnum.cause.toString(),
                                                                           null, causeId);
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#requestControl()
     */
    @Override
    public void requestControl() {
        // Requesting control names this connected server's id as the new controller of the event.
        final OprControlTransferInfo newInfo = new OprControlTransferInfo();
        newInfo.setId(m_info.getConnectedServerId());
        final OprControlTransferredToPropertyChange change = new OprControlTransferredToPropertyChange(null, newInfo);
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#returnControl()
     */
    @Override
    public void returnControl() {
        // A null target records that control goes back rather than moving to a named server.
        final OprControlTransferredToPropertyChange change = new OprControlTransferredToPropertyChange(null, null);
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#addAnnotation(java.lang.String, java.lang.String)
     */
    @Override
    public void addAnnotation(final String author, final String text) {
        // A null annotation id together with the insert operation marks this as a new annotation;
        // the author is set afterwards because the constructor call does not take it.
        final OprAnnotationPropertyChange change = new OprAnnotationPropertyChange(null,
                                                                                   OprPropertyChangeOperationEnum.insert.toString(),
                                                                                   null, text);
        change.setAuthor(author);
        m_changes.getChangedProperties().add(change);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#updateAnnotation(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void updateAnnotation(final String id, final String author, final String text) {
        // Updates need the existing annotation's id, which must be non-empty and then parse as a
        // UUID, or UUID.fromString throws.
        if (id == null || id.length() == 0) {
            throw new IllegalArgumentException(CommonBundle.EVENT_SYNC_INVALID_ANNOTATION_ID.getMessage(m_locale));
        }
        else {
            final OprAnnotationPropertyChange change = new OprAnnotationPropertyChange(UUID.fromString(id),
                                                                                       OprPropertyChangeOperationEnum.update.toString(),
                                                                                       null, text);
            change.setAuthor(author);
            m_changes.getChangedProperties().add(change);
        }
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#addCustomAttribute(java.lang.String, java.lang.String)
     */
    @Override
    public void addCustomAttribute(final String name, final String value) {
        // The attribute name must be non-empty, but the value may be null; this records an insert
        // operation.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException(CommonBundle.EVENT_SYNC_INVALID_CA_NAME.getMessage(m_locale));
        }
        else {
            final OprCustomAttributePropertyChange change = new OprCustomAttributePropertyChange(name, null, value, OprPropertyChangeOperationEnum.insert.toString());
            m_changes.getChangedProperties().add(change);
        }
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#updateCustomAttribute(java.lang.String, java.lang.String)
     */
    @Override
    public void updateCustomAttribute(final String name, final String value) {
        // Same name rule as addCustomAttribute, but this records an update operation for an
        // existing attribute.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException(CommonBundle.EVENT_SYNC_INVALID_CA_NAME.getMessage(m_locale));
        }
        else {
            final OprCustomAttributePropertyChange change = new OprCustomAttributePropertyChange(name, null, value, OprPropertyChangeOperationEnum.update.toString());
            m_changes.getChangedProperties().add(change);
        }
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setEventChanges(com.hp.opr.api.ws.model.event.OprEvent)
     */
    @Override
    public void setEventChanges(final OprEvent changedEvent) {

        // Steps run in order: event id, payload, assignments, scalar fields, control, annotations,
        // then custom attributes. A validation exception partway through leaves the changes added
        // so far in m_changes.
        if (changedEvent.getId() != null && changedEvent.getId().length() > 0) {
            setEventId(changedEvent.getId());
        }
        setPayload(changedEvent);
        setAssignmentChanges(changedEvent);

        // A title flagged as updated must be non-empty; a description or solution, by contrast, is
        // accepted when empty or null.
        if (changedEvent.isTitleUpdated()) {
            if (changedEvent.getTitle() == null || changedEvent.getTitle().length() == 0) {
                throw new IllegalArgumentException(CommonBundle.EVENT_SYNC_INVALID_TITLE.getMessage(m_locale));
            }
            setTitle(changedEvent.getTitle());
        }
        if (changedEvent.isDescriptionUpdated()) {
            //set even if empty
            setDescription(changedEvent.getDescription());
        }
        if (changedEvent.isSolutionUpdated()) {
            //set even if null
            setSolution(changedEvent.getSolution());
        }
        // The value is trimmed and lower-cased before valueOf, so " Critical " matches the
        // constant critical. A string that matches no constant still makes valueOf throw
        // IllegalArgumentException.
        if (changedEvent.isSeverityUpdated()) {
            if (changedEvent.getSeverity() == null || changedEvent.getSeverity().trim().length() == 0) {
                throw new IllegalArgumentException(CommonBundle.EVENT_SYNC_INVALID_SEVERITY.getMessage(m_locale));
            }
            setSeverity(OprSeverity.valueOf(changedEvent.getSeverity().trim().toLowerCase()));
        }
        if (changedEvent.isPriorityUpdated()) {
        	// Priority and state follow the same rule: blank values give a localized error, and
        	// other values go through trim, lowercase and valueOf.
        	if (changedEvent.getPriority() == null || changedEvent.getPriority().trim().length() == 0) {
        		throw new IllegalArgumentException(CommonBundle.EVENT_SYNC_INVALID_PRIORITY.getMessage(m_locale));
        	}
            setPriority(OprPriority.valueOf(changedEvent.getPriority().trim().toLowerCase()));
        }
        if (changedEvent.isStateUpdated()) {
        	if (changedEvent.getState() == null || changedEvent.getState().trim().length() == 0) {
        		throw new IllegalArgumentException(CommonBundle.EVENT_SYNC_INVALID_STATE.getMessage(m_locale));
        	}
            setState(OprState.valueOf(changedEvent.getState().trim().toLowerCase()));
        }
        if (changedEvent.isCauseUpdated()) {
            //set even if null
            if (changedEvent.getCause() != null && changedEvent.getCause().getId() != null
                   && changedEvent.getCause().getId().length() > 0) {
                setCause(changedEvent.getCause().getId());
            } else {
                setCause(null);
            }
        }
        if(changedEvent.isControlTransferredUpdated()) {
        	handleControlTransferredTo(changedEvent);
        }
        // Annotations and custom attributes have no update flag and are processed whenever
        // present. Every custom attribute is sent as an insert, never as an update.
        setAnnotationChanges(changedEvent);
        final OprCustomAttributeList cas = changedEvent.getCustomAttributes();
        if (cas != null && cas.getCustomAttributes() != null) {
            for (final OprCustomAttribute ca : cas.getCustomAttributes()) {
                addCustomAttribute(ca.getName(), ca.getValue());
            }
        }
    }

	/**
	 * When a user or group is flagged as updated but null, an empty object is passed instead,
	 * which produces an unassigning change with null id and name.
	 */
	private void setAssignmentChanges(final OprEvent changedEvent) {
		if (changedEvent.isAssignedUserUpdated()) {
            if (changedEvent.getAssignedUser() != null) {
                setAssignedUser(changedEvent.getAssignedUser());
            }
            else {
                setAssignedUser(new OprUser());
            }
        }
        if (changedEvent.isAssignedGroupUpdated()) {
            if (changedEvent.getAssignedGroup() != null) {
                setAssignedGroup(changedEvent.getAssignedGroup());
            }
            else {
                setAssignedGroup(new OprGroup());
            }
        }
	}

	/**
	 * An annotation with a non-empty id becomes an update of that annotation, and one without an
	 * id becomes a new insert.
	 */
	private void setAnnotationChanges(final OprEvent changedEvent) {
		final OprAnnotationList annotations = changedEvent.getAnnotations();
        if (annotations != null && annotations.getAnnotations() != null) {
            for (final OprAnnotation annotation : annotations.getAnnotations()) {
                if (annotation.getId() != null && annotation.getId().length() > 0) {
                    updateAnnotation(annotation.getId(), annotation.getAuthor(), annotation.getText());
                }
                else {
                    addAnnotation(annotation.getAuthor(), annotation.getText());
                }
            }
        }
	}

	/**
	 * A null target, or a target with neither id nor name, returns control. If an id is present it
	 * is checked before the name, and only the id is compared. For example, target id "A" with
	 * connected server "B" throws a localized error that names both values, while a match requests
	 * control.
	 */
	private void handleControlTransferredTo(final OprEvent changedEvent) {
		if(changedEvent.getControlTransferredTo() == null) {
        	returnControl();
        } else {
        	final OprControlTransferInfo target = changedEvent.getControlTransferredTo();
    		final boolean isIdSet = target != null && target.getId() != null && target.getId().length() > 0;
    		final boolean isNameSet = target != null && target.getName() != null && target.getName().length() > 0;
    		final boolean targetNotSet = (target == null || (!isNameSet && !isIdSet));
    		if(targetNotSet) {
        		returnControl();
        	} else {
        		if(isIdSet) {
        			if(!target.getId().equals(m_info.getConnectedServerId())) {
        				final String errMsg = CommonBundle.EVENT_SYNC_CONTROL_INVALID_ID.getMessage(m_locale, new Object[]{target.getId(),m_info.getConnectedServerId()});
        				throw new IllegalArgumentException(errMsg);
        			}
        			requestControl();
        		} else { // otherwise it is by name
        			// Without an id, the target name must equal this forwarding record's name, or
        			// the localized error names both values.
        			if(!target.getName().equals(m_info.getName())) {
        				final String errMsg = CommonBundle.EVENT_SYNC_CONTROL_INVALID_NAME.getMessage(m_locale, new Object[]{target.getName(),m_info.getName()});
        				throw new IllegalArgumentException(errMsg);
        			}
        			requestControl();
        		}
        	}
        }
	}

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setHttpResponseStatus(java.lang.Integer, java.lang.String)
     */
    @Override
    public void setHttpResponseStatus(final Integer httpResponseCode, final String httpResponseMessage) {
        // Both values are stored as given, nulls included, and are only read back through the two
        // getters below.
        m_httpResponseCode = httpResponseCode;
        m_httpResponseMessage = httpResponseMessage;
    }

    @Override
    public Integer getHttpResponseCode() {
        return m_httpResponseCode;
    }

    @Override
    public String getHttpResponseMessage() {
        return m_httpResponseMessage;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setPayload(com.hp.opr.api.ws.model.OprResourceBase)
     */
    @Override
    public void setPayload(final OprResourceBase payload) {
        // Any earlier payload, including one stored by setChanges or setEventChanges, is replaced.
        m_payload = payload;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getPayload()
     */
    @Override
    public OprResourceBase getPayload() {
        return m_payload;
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#setHttpResponseHeader(java.lang.String, java.lang.String)
     */
    @Override
    public void setHttpResponseHeader(final String name, final String value) {
        // A second call with the same header name overwrites the earlier value, because the map
        // holds one value per name.
        m_httpResponseHeaders.put(name, value);
    }

    /* (non-Javadoc)
     * @see com.hp.opr.api.ws.adapter.ReceiveChangeArgs#getHttpResponseHeaders()
     */
    @Override
    public Map<String, String> getHttpResponseHeaders() {
        // Returns the live map, so changes made by the caller show up in later calls.
        return m_httpResponseHeaders;
    }

    @Override
    public List<String> getHttpRequestHeader(final String name) {
        // Name matching, such as case handling, follows whatever map was passed to the
        // constructor.
        return m_httpRequestHeaders.get(name);
    }

    @Override
    public Boolean isSuccess() {
        // Putting the constant first means a null forwarding state gives false instead of
        // throwing; only FORWARDED counts as success.
        return ForwardingState.FORWARDED.equals(m_result.getForwardingState());
    }

    /**
     * @param result the result to set
     */
    public void setResult(final EventSyncResult result) {
        // Replaces the result built by the constructor, so isSuccess reflects the new result's
        // forwarding state from then on.
        m_result = result;
    }

    /**
	 * @param eventConverter the eventConverter to set
	 */
	public void setEventConverter(final OprEventConverter eventConverter) {
		// Must be called before getEvent(String, boolean), getCauseExternalRefId or getCi,
		// including again after deserialization, since the field is transient.
		m_eventConverter = eventConverter;
	}
}
