/*
 * Converts a web-service OprEvent into the internal Event model, wrapped in an EventWithServerList
 * together with its forwarding entries. The main toEvent overload assigns or parses the event UUID
 * and folds recognized custom attributes into event properties. It then copies plain fields,
 * actions, lifecycle state, priority, severity, originator data, match info, assignment, hints and
 * forwarding info in a fixed order, so a direct field written afterwards replaces a value taken
 * from a custom attribute. Optional ConnectedServerCache and OperatorsWorkgroupsCache lookups
 * attach server and operator ids when supplied. The cloneMode flag, fixed at construction, decides
 * whether ids, receive time, forwarding states and references from the source are kept or
 * regenerated.
 */
package com.hp.opr.common.ws.util;

import com.hp.opr.api.ws.model.event.OprCustomAttribute;
import com.hp.opr.api.ws.model.event.OprEvent;
import com.hp.opr.api.ws.model.event.OprGroup;
import com.hp.opr.api.ws.model.event.OprSourceInfo;
import com.hp.opr.api.ws.model.event.OprUser;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfo;
import com.hp.opr.api.ws.model.event.ci.OprForwardingInfoList;
import com.hp.opr.api.ws.model.event.ci.OprNodeInfo;
import com.hp.opr.common.indicator.EventIndicator;
import com.hp.opr.common.indicator.EventIndicatorValue;
import com.hp.opr.common.model.Action;
import com.hp.opr.common.model.CiResolutionInfo;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.ControlTransferInfo;
import com.hp.opr.common.model.ControlTransferState;
import com.hp.opr.common.model.EtiInfo;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.EventForwardingStateUtil;
import com.hp.opr.common.model.EventReference;
import com.hp.opr.common.model.EventWithServerList;
import com.hp.opr.common.model.ForwardingInfo;
import com.hp.opr.common.model.ForwardingState;
import com.hp.opr.common.model.ForwardingType;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.MatchInfo;
import com.hp.opr.common.model.NodeInfo;
import com.hp.opr.common.model.PolicyType;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.ResolutionHints;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.SourceInfo;
import com.hp.opr.common.model.readonly.ReadOnlyConnectedServer;
import com.hp.opr.common.security.OperatorsWorkgroupsCache;
import com.hp.opr.common.sync.ConnectedServerCache;
import com.hp.opr.common.sync.ForwardingInfoCollection;
import com.hp.opr.common.sync.ForwardingInfoHashSet;
import com.hp.opr.common.sync.SyncKeys;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * This class is for converting OprEvent to Event object.
 */
public final class EventConverter {

	/**
	 * Login or group name that maps an assignment to id -1 instead of being looked up in
	 * OperatorsWorkgroupsCache.
	 */
	private static final String UNKNOWN = "<unknown>";
	
	/**
	 * When true, the converter keeps the source's receive time, forwarding entry ids, states and
	 * connected server ids, CI resolution info and references (sequence number, correlator, ETI,
	 * node and CI links); when false those are regenerated or dropped.
	 */
	private final boolean m_cloneMode;

	/**
	 * Constructor
	 */
	public EventConverter() {
		// Defaults to normal, non-clone conversion.
		this(false);
	}

	/**
	 * Constructor
	 * 
	 * @param cloneMode true if events are being converted for a clone operation.
	 */
	public EventConverter(final boolean cloneMode) {
		m_cloneMode = cloneMode;
	}

	/**
	 * This method converts from OprEvent to Event.
	 * 
	 * @param oprEvent
	 * @return Event object
	 * 
	 */
	public EventWithServerList toEvent(final OprEvent oprEvent) {
		// Converts without caches, so no connected server ids are resolved and assignment from
		// getAssignedUser and getAssignedGroup is skipped.
		return toEvent(oprEvent, null, null);
	}

	/**
	 * This method converts from OprEvent to Event.
	 * 
	 * @param oprEvent
	 * @param serverCache
	 * @param operatorsWorkgroupsCache
	 * @return Event object
	 * 
	 */
	public EventWithServerList toEvent(final OprEvent oprEvent, final ConnectedServerCache serverCache,
			final OperatorsWorkgroupsCache operatorsWorkgroupsCache) {
		// Same as the full overload with no customer id, leaving the Event's customer id at its
		// default.
		return toEvent(oprEvent, null, serverCache, operatorsWorkgroupsCache);
	}

	/**
	 * This method converts from OprEvent to Event.
	 * 
	 * @param oprEvent
	 * @param customerId
	 * @param serverCache
	 * @param operatorsWorkgroupsCache
	 * @return Event object
	 * 
	 */
	public EventWithServerList toEvent(final OprEvent oprEvent, final Integer customerId,
			final ConnectedServerCache serverCache, final OperatorsWorkgroupsCache operatorsWorkgroupsCache) {

		// An absent or empty id gets a random UUID; any other value must be a valid UUID string or
		// UUID.fromString throws IllegalArgumentException.
		final UUID uuid = ((oprEvent.getId() == null) || (oprEvent.getId().length() == 0)) ? UUID.randomUUID()
				: UUID.fromString(oprEvent.getId());
		// Writes the id back into the input so setForwardingInfo, which parses oprEvent.getId()
		// again, sees the same UUID even when one was generated here; the caller's OprEvent is
		// changed by this call.
		oprEvent.setId(uuid.toString());
		final Event event = new Event(uuid);
		if (customerId != null) {
			event.setCustomerId(customerId);
		}
		if (oprEvent.getInstanceVersion() != null) {
			event.setVersion(oprEvent.getInstanceVersion());
		}
		// Runs before the direct field copies, so description, solution, sub-category, priority
		// and state decoded from custom attributes are replaced by the setters below, which write
		// even null values for the text fields.
		setCustomAttributes(oprEvent, event, serverCache);
		event.setTitle(oprEvent.getTitle());
		event.setDescription(oprEvent.getDescription());
		event.setSolution(oprEvent.getSolution());
		event.setApplication(oprEvent.getApplication());
		event.setCategory(oprEvent.getCategory());
		event.setSubCategory(oprEvent.getSubCategory());
		if (oprEvent.getDuplicateCount() != null) {
			event.setDuplicateCount(oprEvent.getDuplicateCount());
		}
		event.setKey(oprEvent.getKey());
		event.setCloseKeyPattern(oprEvent.getCloseKeyPattern());
		event.setObject(oprEvent.getObject());
		event.setOmServiceId(oprEvent.getOmServiceId());
		event.setOmUser(oprEvent.getOmUser());
		event.setOriginalData(oprEvent.getOriginalData());
		event.setOriginalId(oprEvent.getOriginalId());

		setAutoAction(oprEvent, event);
		setUserAction(oprEvent, event);
		
		// Missing creation time defaults to the moment of conversion.
		if (oprEvent.getTimeCreated() != null) {
			event.setTimeCreated(oprEvent.getTimeCreated());
		} else {
			event.setTimeCreated(new Date());
		}

		// The source's receive time is kept only for clones; otherwise receive time is the
		// conversion moment even if the input carries one.
		if (m_cloneMode && (oprEvent.getTimeReceived() != null)) {
			event.setTimeReceived(oprEvent.getTimeReceived());
		} else {
			event.setTimeReceived(new Date());
		}
		
		event.setType(oprEvent.getType());
		// Boxed Boolean flags are copied only when present, leaving the Event defaults, and any
		// no-dedup flag set from custom attributes, in place when null.
		if (oprEvent.isSkipDuplicateSuppression() != null) {
			event.setNoDedup(oprEvent.isSkipDuplicateSuppression());
		}
		if (oprEvent.getDuplicateCount() != null) {
			event.setDuplicateCount(oprEvent.getDuplicateCount());
		}
		if (oprEvent.isInstructionAvailable() != null) {
			event.setInstructionAvailable(oprEvent.isInstructionAvailable());
		}
		if (oprEvent.isReceivedAsNotify() != null) {
			event.setReceivedAsNotify(oprEvent.isReceivedAsNotify());
		}
		if (oprEvent.isLogOnly() != null) {
			event.setLogOnly(oprEvent.isLogOnly());
		}

		// Enum names are matched after upper-casing with Locale.ROOT, so 'open' becomes OPEN
		// regardless of the default locale; null or empty yields OPEN, and an unknown name makes
		// valueOf throw IllegalArgumentException.
		final LifecycleState state = ((oprEvent.getState() == null) || (oprEvent.getState().length() == 0)) ? LifecycleState.OPEN
				: LifecycleState.valueOf(oprEvent.getState().toUpperCase(Locale.ROOT));
		event.setState(state, oprEvent.getTimeStateChanged());
		// Same rule for priority: null or empty becomes NONE, and 'none' also maps to NONE.
		final Priority priority = ((oprEvent.getPriority() == null) || (oprEvent.getPriority().length() == 0)) ? Priority.NONE
				: Priority.valueOf(oprEvent.getPriority().toUpperCase(Locale.ROOT));
		event.setPriority(priority);
		// Severity defaults to NORMAL when absent.
		final Severity severity = ((oprEvent.getSeverity() == null) || (oprEvent.getSeverity().length() == 0)) ? Severity.NORMAL
				: Severity.valueOf(oprEvent.getSeverity().toUpperCase(Locale.ROOT));
		event.setSeverity(severity);

		// Runs after custom attributes, so a sourced-from part in the input replaces the one
		// decoded from attributes.
		setOriginator(oprEvent, event, serverCache);

		// Only the cause's target id is kept, as an EventReference; a malformed id makes
		// UUID.fromString throw.
		if ((oprEvent.getCause() != null) && (oprEvent.getCause().getTargetId() != null)) {
			event.setCause(new EventReference(UUID.fromString(oprEvent.getCause().getTargetId())));
		}

		setMatchInfo(oprEvent, event);

		// Assignment from the explicit user and group objects runs after custom attributes, so
		// when a cache is supplied it overrides any assigned ids decoded from them.
		setAssignedUser(oprEvent, operatorsWorkgroupsCache, event);

		setAssignedGroup(oprEvent, operatorsWorkgroupsCache, event);

		setHints(oprEvent, event);

		// Wrapped before forwarding info is built because setForwardingInfo stores its entries and
		// any control transfer on this wrapper and its event.
		final EventWithServerList eventWithServerList = new EventWithServerList(event, null);
		setForwardingInfo(oprEvent, eventWithServerList, serverCache);

		return eventWithServerList;
	}

	/**
	 * Builds an Action marked AVAILABLE with the node's DNS name, IP address and core id plus the
	 * call; any missing required part leaves the event's auto action unset.
	 */
	private void setAutoAction(final OprEvent oprEvent, final Event event) {
		// Handle the case where somebody has set the auto-action node and call
		// only.
		boolean proceed = true;
		if ((oprEvent.getAutoAction() == null || oprEvent.getAutoAction().getNode() == null
				|| oprEvent.getAutoAction().getNode().getDnsName() == null || oprEvent.getAutoAction().getCall() == null)) {
			proceed = false;
		}

		if (proceed) {
			Action action = new Action();
			action.setStatus(EventActionFlag.AVAILABLE);
			NodeInfo nodeInfo = new NodeInfo();
			nodeInfo.setDnsName(oprEvent.getAutoAction().getNode().getDnsName());
			nodeInfo.setIpAddress(oprEvent.getAutoAction().getNode().getIpAddress());
			nodeInfo.setCoreId(oprEvent.getAutoAction().getNode().getCoreId());
			action.setNode(nodeInfo);
			action.setCall(oprEvent.getAutoAction().getCall());
			event.setAutoAction(action);
		}
	}

	/**
	 * Mirror of setAutoAction for the user action, with the same completeness requirement and
	 * AVAILABLE status.
	 */
	private void setUserAction(final OprEvent oprEvent, final Event event) {
		// Handle the case where somebody has set the user-action node and call
		// only.
		boolean proceed = true;
		if ((oprEvent.getUserAction() == null || oprEvent.getUserAction().getNode() == null
				|| oprEvent.getUserAction().getNode().getDnsName() == null || oprEvent.getUserAction().getCall() == null)) {
			proceed = false;
		}

		if (proceed) {
			Action action = new Action();
			action.setStatus(EventActionFlag.AVAILABLE);
			NodeInfo nodeInfo = new NodeInfo();
			nodeInfo.setDnsName(oprEvent.getUserAction().getNode().getDnsName());
			nodeInfo.setIpAddress(oprEvent.getUserAction().getNode().getIpAddress());
			nodeInfo.setCoreId(oprEvent.getUserAction().getNode().getCoreId());
			action.setNode(nodeInfo);
			action.setCall(oprEvent.getUserAction().getCall());
			event.setUserAction(action);
		}
	}

	/**
	 * Builds MatchInfo only when the input has one; policy type text is upper-cased with
	 * Locale.ROOT before PolicyType.stringToPolicyType maps it, and a null policy type leaves it
	 * unset.
	 */
	private void setMatchInfo(final OprEvent oprEvent, final Event event) {
		if (oprEvent.getMatchInfo() != null) {
			final MatchInfo matchInfo = new MatchInfo();
			matchInfo.setConditionId(oprEvent.getMatchInfo().getConditionId());
			matchInfo.setConditionName(oprEvent.getMatchInfo().getConditionName());
			matchInfo.setPolicyName(oprEvent.getMatchInfo().getPolicyName());
			if (oprEvent.getMatchInfo().getPolicyType() != null) {
				final PolicyType policyType = PolicyType.stringToPolicyType(oprEvent.getMatchInfo().getPolicyType()
						.toUpperCase(Locale.ROOT));
				matchInfo.setPolicyType(policyType);
			}
			event.setMatchInfo(matchInfo);
		}
	}

	/**
	 * Fills originating server, sourced-from and sending server; each is built only when the input
	 * part exists, and for the two NodeInfo objects null or empty DNS name, core id and IP address
	 * are left unset rather than copied.
	 */
	private void setOriginator(final OprEvent oprEvent, final Event event, final ConnectedServerCache serverCache) {
		// originator
		if (oprEvent.getOriginatingServer() != null) {
			final OprNodeInfo originator = oprEvent.getOriginatingServer();
			final NodeInfo originatingServer = new NodeInfo();
			// The NodeInfo is attached before its fields are filled; the setters below update the
			// same object.
			event.setOriginatingServer(originatingServer);
			if ((originator.getDnsName() != null) && (originator.getDnsName().length() > 0)) {
				originatingServer.setDnsName(originator.getDnsName());
			}
			if ((originator.getCoreId() != null) && (originator.getCoreId().length() > 0)) {
				originatingServer.setCoreId(originator.getCoreId());
			}
			if ((originator.getIpAddress() != null) && (originator.getIpAddress().length() > 0)) {
				originatingServer.setIpAddress(originator.getIpAddress());
			}
		}

		// sourcedFrom
		final OprSourceInfo oprSourcedFrom = oprEvent.getSourcedFrom();
		if (oprSourcedFrom != null) {
			final SourceInfo sourcedFrom = new SourceInfo();
			final String dnsName = oprSourcedFrom.getDnsName();
			if (dnsName != null) {
				sourcedFrom.setDnsName(dnsName);
				// With a cache, a DNS name matching a connected server records that server's id;
				// without a cache or a match only the name is stored.
				final ReadOnlyConnectedServer server = (serverCache == null) ? null : serverCache.getServerByDnsName(dnsName);
				if (server != null) {
					sourcedFrom.setConnectedServerId(server.getId());
				}
			}
			sourcedFrom.setExternalId(oprSourcedFrom.getExternalId());
			if(oprSourcedFrom.getExternalUrl() != null) {
				// The external URL object is stored as its string form.
				sourcedFrom.setExternalUrl(oprSourcedFrom.getExternalUrl().toString());
			}
			sourcedFrom.setIaManagementPort(oprSourcedFrom.getIaManagementPort());
			sourcedFrom.setIaManagementProtocol(oprSourcedFrom.getIaManagementProtocol());
			event.setSourcedFrom(sourcedFrom);
		}

		// sender
		if (oprEvent.getSendingServer() != null) {
			final OprNodeInfo sender = oprEvent.getSendingServer();
			final NodeInfo sendingServer = new NodeInfo();
			event.setSendingServer(sendingServer);
			if ((sender.getDnsName() != null) && (sender.getDnsName().length() > 0)) {
				sendingServer.setDnsName(sender.getDnsName());
			}
			if ((sender.getCoreId() != null) && (sender.getCoreId().length() > 0)) {
				sendingServer.setCoreId(sender.getCoreId());
			}
			if ((sender.getIpAddress() != null) && (sender.getIpAddress().length() > 0)) {
				sendingServer.setIpAddress(sender.getIpAddress());
			}
		}
	}

	/**
	 * Only a non-empty attribute list produces a map; otherwise the Event's custom attributes are
	 * not touched here.
	 */
	private void setCustomAttributes(final OprEvent oprEvent, final Event event, final ConnectedServerCache serverCache) {
		if ((oprEvent.getCustomAttributes() != null) && (oprEvent.getCustomAttributes().getCustomAttributes() != null)
				&& !oprEvent.getCustomAttributes().getCustomAttributes().isEmpty()) {
			final Map<CaseInsensitiveString, String> customAttributes = new HashMap<CaseInsensitiveString, String>();
			for (final OprCustomAttribute attr : oprEvent.getCustomAttributes().getCustomAttributes()) {
				final String name = attr.getName();
				final String value = attr.getValue();
				// Keys are wrapped in CaseInsensitiveString; when two attributes give keys that
				// are equal, put keeps the later value.
				customAttributes.put(new CaseInsensitiveString(name), value);
			}

			// Originating server is preferred over sending server as the fallback DNS name for
			// sourced-from data encoded in attributes.
			final OprNodeInfo server = oprEvent.getOriginatingServer() != null ? oprEvent.getOriginatingServer() : oprEvent.getSendingServer();
			setEventCMAs(event, customAttributes, server, serverCache);

			// setEventCMAs has already removed recognized keys from this map, so only the
			// remaining attributes are stored.
			event.setCustomAttributes(customAttributes);
		}
	}

	/**
	 * Resolves the assigned operator only when both an assigned user and a cache are present. A
	 * non-blank login name wins over the numeric id: it is trimmed and looked up, except
	 * '<unknown>', which gives -1. Without a login, a non-negative id is kept only if the cache
	 * has a non-empty login for it, else -1; negative ids pass through unchanged. Example: login '
	 * ops1 ' is looked up as 'ops1'; id 7 with no login in the cache becomes -1.
	 */
	private void setAssignedUser(final OprEvent oprEvent, final OperatorsWorkgroupsCache operatorsWorkgroupsCache,
			final Event event) {
		if ((oprEvent.getAssignedUser() != null) && (operatorsWorkgroupsCache != null)) {
			final OprUser user = oprEvent.getAssignedUser();
			int userId;
			if ((user.getLoginName() != null) && (user.getLoginName().trim().length() > 0)) {
				final String loginName = user.getLoginName().trim();
				if (UNKNOWN.equals(loginName)) {
					userId = -1;
				} else {
					userId = operatorsWorkgroupsCache.getOperatorIdFromLogin(loginName);
				}
			} else {
				userId = user.getId();
				if (userId >= 0) {
					final String loginName = operatorsWorkgroupsCache.getOperatorLoginName(userId);
					if ((loginName == null) || (loginName.length() == 0)) {
						userId = -1;
					}
				}
			}
			event.setAssignedUserId(userId);
		}
	}

	/**
	 * Same rules as setAssignedUser for the workgroup, using the group name first and then the
	 * numeric id, with long ids.
	 */
	private void setAssignedGroup(final OprEvent oprEvent, final OperatorsWorkgroupsCache operatorsWorkgroupsCache,
			final Event event) {
		if ((oprEvent.getAssignedGroup() != null) && (operatorsWorkgroupsCache != null)) {
			final OprGroup group = oprEvent.getAssignedGroup();
			long groupId;
			if ((group.getName() != null) && (group.getName().trim().length() > 0)) {
				final String groupName = group.getName().trim();
				if (UNKNOWN.equals(groupName)) {
					groupId = -1;
				} else {
					groupId = operatorsWorkgroupsCache.getWorkgroupIdFromGroupName(groupName);
				}
			} else {
				groupId = group.getId();
				if (groupId >= 0) {
					final String groupName = operatorsWorkgroupsCache.getWorkgroupName(groupId);
					if ((groupName == null) || (groupName.length() == 0)) {
						groupId = -1;
					}
				}
			}
			event.setAssignedGroupId(groupId);
		}
	}

	private void setForwardingInfo(final OprEvent oprEvent, final EventWithServerList eventWithServerList,
			final ConnectedServerCache serverCache) {

		// Entries are gathered here and copied into a fresh ForwardingInfoHashSet at the end for
		// the wrapper.
		ForwardingInfoCollection fwdInfo = new ForwardingInfoHashSet();
		// Parses the id written back by toEvent, so every forwarding entry points at the converted
		// event.
		final UUID eventId = UUID.fromString(oprEvent.getId());
		final OprForwardingInfoList list = oprEvent.getForwardingInfoList();

		if ((list != null) && (list.getForwardingInfoList() != null)) {
			for (final OprForwardingInfo info : list.getForwardingInfoList()) {
				// Missing state counts as RECEIVED; an unknown name makes valueOf throw.
				final ForwardingState state = ((info.getState() == null) || (info.getState().length() == 0)) ? ForwardingState.RECEIVED
						: ForwardingState.valueOf(info.getState().toUpperCase(Locale.ROOT));
				// Outside clone mode only FORWARDED, ORIGINATED and RECEIVED entries are kept; a
				// clone keeps every entry.
				if (m_cloneMode
						|| state.equals(ForwardingState.FORWARDED)
						|| state.equals(ForwardingState.ORIGINATED)
						|| state.equals(ForwardingState.RECEIVED)) {

					// A clone keeps the entry's id when it is non-blank, otherwise a random UUID;
					// normal conversion always gets a random id.
					final UUID uuid = m_cloneMode ? ((info.getId() == null) || info.getId().trim().isEmpty() ? UUID.randomUUID() : UUID
							.fromString(info.getId())) : UUID.randomUUID();
					final ForwardingInfo fInfo = new ForwardingInfo(uuid, eventId);
					if (info.getInstanceVersion() != null) {
						fInfo.setVersion(info.getInstanceVersion());
					}
					// Kept entries are recorded as RECEIVED in normal mode whatever their incoming
					// state, so FORWARDED becomes RECEIVED; clones keep the parsed state.
					if (m_cloneMode) {
						fInfo.setState(state);
					} else {
						fInfo.setState(ForwardingState.RECEIVED);
					}
					fInfo.setDnsName(info.getDnsName());
					fInfo.setExternalId(info.getExternalId());
					if(info.getExternalUrl() != null) {
						fInfo.setExternalUrlPath(info.getExternalUrl().toString());
					} else if (oprEvent.getSelf() != null) {
						final String path = (oprEvent.getSelf().getRawPath() == null || oprEvent.getSelf().getRawPath().length() == 0) ?
								"/" : oprEvent.getSelf().getRawPath();
						final String urlPath = 	(oprEvent.getSelf().getRawQuery() == null || oprEvent.getSelf().getRawQuery().length() == 0) ?
								path : path + "?" + oprEvent.getSelf().getRawQuery();
						fInfo.setExternalUrlPath(urlPath);
					}
					// Forwarding type is upper-cased and matched by name; absent or empty leaves
					// it unset.
					if ((info.getForwardingType() != null) && (info.getForwardingType().length() > 0)) {
						fInfo.setForwardingType(ForwardingType.valueOf(info.getForwardingType().toUpperCase(Locale.ROOT)));
					}
					fInfo.setCoreId(info.getCoreId());
					fInfo.setIpAddress(info.getIpAddress());

					// server stays null unless the cache finds a connected server for this entry;
					// it drives both the identifier and any control transfer below.
					ReadOnlyConnectedServer server = null;
					if (serverCache != null) {
						server = serverCache.getServer(fInfo);
						if (server != null) {
							fInfo.setConnectedServerId(server.getId());
						} else if (m_cloneMode) {
							// Make sure we keep the connected server id we got set
							fInfo.setConnectedServerId(info.getConnectedServerId() == null ? null : UUID.fromString(info.getConnectedServerId()));
						}
					} else if (m_cloneMode) {
						// Make sure we keep the connected server id we got set
						fInfo.setConnectedServerId(info.getConnectedServerId() == null ? null : UUID.fromString(info.getConnectedServerId()));
					}
					// The identifier depends on the matched server's delivery mode, or on the
					// entry's own address when no server matched.
					fInfo.setForwardingIdentifier(getIdentifier(eventWithServerList, fInfo, server));

					fwdInfo.add(fInfo);

					// A matched server with SYNCHRONIZE_AND_TRANSFER_CONTROL records a control
					// transfer on the event, taking address and port from the server; if several
					// entries qualify, the last one processed wins.
					if (server != null && ForwardingType.SYNCHRONIZE_AND_TRANSFER_CONTROL.equals(fInfo.getForwardingType())) {
						final ControlTransferInfo transfer = new ControlTransferInfo();
						transfer.setDnsName(server.getDnsName());
						transfer.setConnectionPort(server.getConnectionPort());
						transfer.setConnectedServerId(server.getId());
						transfer.setExternalId(fInfo.getExternalId());
						transfer.setExternalUrl(fInfo.getExternalUrlPath());
						transfer.setRuleName(fInfo.getRuleName());
						transfer.setState(EventForwardingStateUtil.transformForwardingState(fInfo.getState()));
						transfer.setInitiatedById(-1);
						eventWithServerList.getEvent().setControlTransferredTo(transfer);
					}
				}
			}
		}

		// The wrapper always receives a collection, empty when there was no forwarding list or no
		// entry qualified.
		final ForwardingInfoCollection fwInfoList = new ForwardingInfoHashSet(fwdInfo);
		eventWithServerList.setFwInfos(fwInfoList);
	}

	/**
	 * With a known delivery mode, PARALLEL and SERIAL use the server's DNS name; any other mode
	 * appends the originating server's DNS name, else core id, else IP address, after a colon.
	 * Without a server or mode, the entry's DNS name, else core id, else IP is used. Null or empty
	 * results become '__default__'. Example: server 'srvA', another mode, and an origin with core
	 * id 'c1' but no DNS name gives 'srvA:c1'.
	 */
	private String getIdentifier(final EventWithServerList eventWithServerList, final ForwardingInfo fInfo, final ReadOnlyConnectedServer server) {
		String identifier;
		// if I know what the BBC is configured to do, use that
		if ((server != null) && (server.getDeliveryMode() != null)) {
			switch (server.getDeliveryMode()) {
			case PARALLEL:
				identifier = server.getDnsName();
				break;
			case SERIAL:
				identifier = server.getDnsName();
				break;
			default:
				if (eventWithServerList.getOriginatingServer() != null) {
					if (eventWithServerList.getOriginatingServer().getDnsName() != null) {
						identifier = server.getDnsName() + ":"
								+ eventWithServerList.getOriginatingServer().getDnsName();
					} else if (eventWithServerList.getOriginatingServer().getCoreId() != null) {
						identifier = server.getDnsName() + ":"
								+ eventWithServerList.getOriginatingServer().getCoreId();
					} else if (eventWithServerList.getOriginatingServer().getIpAddress() != null) {
						identifier = server.getDnsName() + ":"
								+ eventWithServerList.getOriginatingServer().getIpAddress();
					} else {
						identifier = server.getDnsName();
					}
				} else {
					identifier = server.getDnsName();
				}
				break;
			}
		} else {
			identifier = ((fInfo.getDnsName() != null) ? fInfo.getDnsName()
					: ((fInfo.getCoreId() != null) ? fInfo.getCoreId() : fInfo.getIpAddress()));
		}
		if (identifier == null || identifier.length() == 0) {
			identifier = "__default__";
		}
		
		return identifier;
	}

	/**
	 * Copies CI and ETI hints, and the subcomponent only when non-empty; CI resolution info and
	 * references are copied only in clone mode.
	 */
	private void setHints(final OprEvent oprEvent, final Event event) {
		if (oprEvent.getRelatedCiHint() != null) {
			// Only written when present, so a related CI hint decoded from custom attributes
			// survives when the input has none.
			event.setRelatedCiHint(oprEvent.getRelatedCiHint().getHint());
		}
		if ((oprEvent.getRelatedCi() != null) && (oprEvent.getRelatedCi().getSubComponent() != null)
				&& (oprEvent.getRelatedCi().getSubComponent().length() > 0)) {
			event.setSubComponentId(oprEvent.getRelatedCi().getSubComponent());
		}
		// A new ResolutionHints replaces whatever object the event held, including a hint set from
		// custom attributes; the hint text is copied even without a node, while DNS name, IP and
		// core id come only from a node.
		if (oprEvent.getSourceCiHints() != null) {
			final ResolutionHints hints = new ResolutionHints();
			hints.setHint(oprEvent.getSourceCiHints().getHint());
			if (oprEvent.getSourceCiHints().getNode() != null) {
				hints.setDnsName(oprEvent.getSourceCiHints().getNode().getDnsName());
				hints.setIpAddress(oprEvent.getSourceCiHints().getNode().getIpAddress());
				hints.setCoreId(oprEvent.getSourceCiHints().getNode().getCoreId());
			}
			event.setSourceCiHints(hints);
		}
		if (m_cloneMode && (oprEvent.getCiResolutionInfo() != null)) {
			final CiResolutionInfo resolverInfo = new CiResolutionInfo();
			resolverInfo.setHintCount(oprEvent.getCiResolutionInfo().getHintCount());
			resolverInfo.setMatchedHintCount(oprEvent.getCiResolutionInfo().getMatchedHintCount());
			resolverInfo.setQualityMetric(oprEvent.getCiResolutionInfo().getQualityMetric());
			resolverInfo.setStatus(oprEvent.getCiResolutionInfo().getStatus());
			event.setCiResolutionInfo(resolverInfo);
		}
		// Same replacement rule for node hints.
		if (oprEvent.getNodeHints() != null) {
			final ResolutionHints hints = new ResolutionHints();
			hints.setHint(oprEvent.getNodeHints().getHint());
			if (oprEvent.getNodeHints().getNode() != null) {
				hints.setDnsName(oprEvent.getNodeHints().getNode().getDnsName());
				hints.setIpAddress(oprEvent.getNodeHints().getNode().getIpAddress());
				hints.setCoreId(oprEvent.getNodeHints().getNode().getCoreId());
			}
			event.setNodeHints(hints);
		}
		// Written unconditionally, so an ETI hint decoded from custom attributes is replaced, by
		// null when the input has none.
		event.setEtiHint(oprEvent.getEtiHint());

		if (m_cloneMode) {
			setReferences(oprEvent,event);
		}
	}

	/**
	 * Clone-only copy of the sequence number and of target-id links. Each link is used only when
	 * its target id is non-blank; correlator and ETI ids must be valid UUID strings or
	 * UUID.fromString throws.
	 */
	private void setReferences(final OprEvent oprEvent, final Event event) {
		
		event.setSequenceNumber(oprEvent.getSequenceNumber());
		
		if ((oprEvent.getCorrelationRule() != null)
				&& (oprEvent.getCorrelationRule().getTargetId() != null)
				&& !oprEvent.getCorrelationRule().getTargetId().trim().isEmpty()) {
			event.setCorrelatorId(UUID.fromString(oprEvent.getCorrelationRule().getTargetId()));
		}
		
		if ((oprEvent.getEtiValue() != null)
				&& (oprEvent.getEtiValue().getTargetId() != null)
				&& !oprEvent.getEtiValue().getTargetId().trim().isEmpty()
				&& (oprEvent.getEtiValue().getEti() != null)
				&& (oprEvent.getEtiValue().getEti().getTargetId() != null)
				&& !oprEvent.getEtiValue().getEti().getTargetId().trim().isEmpty()) {
			// Both ids are trimmed before parsing.
			final UUID valueId = UUID.fromString(oprEvent.getEtiValue().getTargetId().trim());
			final UUID indicatorId = UUID.fromString(oprEvent.getEtiValue().getEti().getTargetId().trim());
			// The value is linked to its indicator, and both are wrapped in an EtiInfo.
			final EventIndicatorValue value = new EventIndicatorValue(valueId);
			value.setIndicator(new EventIndicator(indicatorId));
			final EtiInfo etiInfo = new EtiInfo(value);
			event.setEti(etiInfo);
		}

		if ((oprEvent.getNode() != null)
				&& (oprEvent.getNode().getTargetId() != null)
				&& !oprEvent.getNode().getTargetId().trim().isEmpty()) {
			// The reference keeps the untrimmed target id together with the CI type of the
			// embedded node.
			final String id = oprEvent.getNode().getTargetId();
			final String type = oprEvent.getNode().getNode().getCiType();
			event.setNode(new ConfigurationItemReference(id, type));
		}
		
		if ((oprEvent.getRelatedCi() != null)
				&& (oprEvent.getRelatedCi().getTargetId() != null)
				&& !oprEvent.getRelatedCi().getTargetId().trim().isEmpty()) {
			final String id = oprEvent.getRelatedCi().getTargetId();
			final String type = oprEvent.getRelatedCi().getConfigurationItem().getCiType();
			event.setRelatedCi(new ConfigurationItemReference(id, type));
		}
		
		if ((oprEvent.getSourceCi() != null)
				&& (oprEvent.getSourceCi().getTargetId() != null)
				&& !oprEvent.getSourceCi().getTargetId().trim().isEmpty()) {
			final String id = oprEvent.getSourceCi().getTargetId();
			final String type = oprEvent.getSourceCi().getConfigurationItem().getCiType();
			event.setSourceCi(new ConfigurationItemReference(id, type));
		}
	}

	/**
	 * Decodes synchronization properties carried as custom attributes. Recognized keys are removed
	 * from the map; some are applied to the event at once, others are collected and resolved after
	 * the loop with fallbacks. Keys not recognized stay in the map and become the event's custom
	 * attributes.
	 */
	private static void setEventCMAs(final Event event, final Map<CaseInsensitiveString, String> cmas, final OprNodeInfo server, final ConnectedServerCache serverCache) {
		final Iterator<Map.Entry<CaseInsensitiveString, String>> iter = cmas.entrySet().iterator();

		// Track properties encoded as CMAs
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
		String sourcedFromDnsName = null;
		String sourcedFromExternalId = null;
		String sourcedFromExternalUrl = null;
		String sourcedFromIaPort = null;
		String sourcedFromIaProtocol = null;
		String transferredToDnsName = null;
		String transferredToExternalId = null;
		String transferredToUrl = null;

		while (iter.hasNext()) {
			final Map.Entry<CaseInsensitiveString, String> entry = iter.next();
			final CaseInsensitiveString key = entry.getKey();
			// Entries with a null key are left in the map untouched.
			if (key != null) {
				final String value = entry.getValue();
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
					// The condition name is applied and removed only when the event already has
					// MatchInfo; otherwise the attribute stays as an ordinary custom attribute.
					final MatchInfo matchInfo = event.getMatchInfo();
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
					event.setState(LifecycleState.stringToLifecycleState(value));
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_ASSIGNED_USER_ID)) {
					// A non-numeric value makes parseInt throw NumberFormatException, which
					// propagates out of toEvent; the group id below behaves the same with
					// parseLong.
					event.setAssignedUserId(Integer.parseInt(value));
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_ASSIGNED_GROUP_ID)) {
					event.setAssignedGroupId(Long.parseLong(value));
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_SOURCED_FROM_DNSNAME)) {
					// Sourced-from values are trimmed here and resolved by setSourcedFrom after
					// the loop.
					sourcedFromDnsName = value.trim();
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_SOURCED_FROM_EXTERNAL_ID)) {
					sourcedFromExternalId = value;
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_SOURCED_FROM_EXTERNAL_URL)) {
					sourcedFromExternalUrl = value.trim();
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_SOURCED_FROM_IA_MANAGEMENT_PORT)) {
					sourcedFromIaPort = value.trim();
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_SOURCED_FROM_IA_MANAGEMENT_PROTOCOL)) {
					sourcedFromIaProtocol = value.trim();
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_CTRL_TRANSFERRED_TO_DNSNAME)) {
					transferredToDnsName = value;
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_CTRL_TRANSFERRED_TO_EXTERNAL_ID)) {
					transferredToExternalId = value;
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_CTRL_TRANSFERRED_TO_EXTERNAL_URL)) {
					transferredToUrl = value;
					iter.remove();
				} else if (key.equals(SyncKeys.CMA_RECEIVED_ON_CI_DOWNTIME)) {
					// Any value other than 'true', ignoring case, stores false.
					event.setReceivedOnCiDowntime("true".equalsIgnoreCase(value));
					iter.remove();
				}
			}
		}

		// Process any property CMAs we may have found

		if (relatedCiHint == null && ciInfo != null) {
			// Related CI hint falls back first to the CI info attribute, then to the OPR CI info
			// attribute.
			relatedCiHint = ciInfo;
		}

		if (relatedCiHint == null && oprCiInfo != null) {
			relatedCiHint = oprCiInfo;
		}

		if (relatedCiHint != null) {
			event.setRelatedCiHint(relatedCiHint);
		}

		if (nodeHint != null) {
			// Applied to the event's current node hints object; setHints later replaces that
			// object when the input carries node hints.
			event.getNodeHints().setHint(nodeHint);
		}

		if(sourceCiHint == null && sourceCiInfo != null) {
			sourceCiHint = sourceCiInfo;
		}
		if (sourceCiHint != null) {
			event.getSourceCiHints().setHint(sourceCiHint);
		}

		// ETI hint falls back to the event type indicator, then to the health indicator name plus
		// ':' and its value when non-empty. Example: name 'CpuLoad' with value 'High' gives
		// 'CpuLoad:High'; with an empty value just 'CpuLoad'.
		if (etiHint == null && eti != null) {
			etiHint = eti;
		}
		if (etiHint == null && hiName != null) {
			etiHint = hiName;
			if (hiValue != null && hiValue.length() > 0) {
				etiHint += (':' + hiValue);
			}
		}
		if (etiHint != null) {
			event.setEtiHint(etiHint);
		}

		// The skip-dedup attribute stands in only when no no-dedup attribute exists; only 'true',
		// ignoring case, sets the flag, and other values leave it as it was.
		if (noDedup == null && skipDedup != null) {
			noDedup = skipDedup;
		}
		if (noDedup != null && noDedup.compareToIgnoreCase("true") == 0) {
			event.setNoDedup(true);
		}

		setControlTransferredTo(event, transferredToDnsName, transferredToExternalId, transferredToUrl, serverCache);

		// Without a sourced-from DNS attribute, the DNS name of the originating or sending server
		// passed in by setCustomAttributes is used.
		if(sourcedFromDnsName == null && server != null) {
			sourcedFromDnsName = server.getDnsName();
		}
		setSourcedFrom(event, sourcedFromExternalId, sourcedFromExternalUrl, sourcedFromDnsName, sourcedFromIaPort, sourcedFromIaProtocol, serverCache);

		// An existing map on the event is refilled in place with the remaining attributes;
		// otherwise this map is attached.
		final Map<CaseInsensitiveString, String> oldCmas = event.getCustomAttributes();
		if (oldCmas != null) {
			oldCmas.clear();
			oldCmas.putAll(cmas);
		} else {
			event.setCustomAttributes(cmas);
		}
	}

	/**
	 * Records a transfer of control only when an external id attribute was present, marking it
	 * TRANSFERRED; the DNS name is stored, and resolved to a connected server id with a cache,
	 * only when non-empty.
	 */
	private static void setControlTransferredTo(final Event event, final String transferredToDnsName,
			final String transferredToExternalId, final String transferredToUrl, final ConnectedServerCache serverCache) {
		if(transferredToExternalId != null) {
			final ControlTransferInfo info = new ControlTransferInfo();
			info.setExternalId(transferredToExternalId);
			info.setExternalUrl(transferredToUrl);
			if (transferredToDnsName != null && transferredToDnsName.length() > 0) {
				info.setDnsName(transferredToDnsName);
				final ReadOnlyConnectedServer server = (serverCache == null) ? null : serverCache.getServerByDnsName(transferredToDnsName);
				if (server != null) {
					info.setConnectedServerId(server.getId());
				}
			}
			info.setState(ControlTransferState.TRANSFERRED.name());
			event.setControlTransferredTo(info);
		}
	}

	/**
	 * Builds sourced-from data only when an external id attribute was present. The port must parse
	 * to a positive int or it is ignored: '8443' is kept, '0' or 'abc' dropped. The protocol
	 * accepts 'http' or 'https' in any case and stores it lowercase, so 'HTTPS' becomes 'https';
	 * anything else is dropped.
	 */
	private static void setSourcedFrom(final Event event, final String sourcedFromExternalId,  final String sourcedFromExternalUrl,
			final String sourcedFromDnsName, final String sourcedFromIaPort, final String sourcedFromIaProtocol, final ConnectedServerCache serverCache) {
		if(sourcedFromExternalId != null) {
			final SourceInfo sourcedFrom = new SourceInfo();
			sourcedFrom.setExternalId(sourcedFromExternalId);
			if (sourcedFromDnsName != null && sourcedFromDnsName.length() > 0) {
				sourcedFrom.setDnsName(sourcedFromDnsName);
				final ReadOnlyConnectedServer server = (serverCache == null) ? null : serverCache.getServerByDnsName(sourcedFromDnsName);
				if (server != null) {
					sourcedFrom.setConnectedServerId(server.getId());
				}
			}

			if (sourcedFromExternalUrl != null && sourcedFromExternalUrl.length() > 0) {
				sourcedFrom.setExternalUrl(sourcedFromExternalUrl);
			}
			if (sourcedFromIaPort != null && sourcedFromIaPort.length() > 0) {
				try {
					// NumberFormatException from valueOf is an IllegalArgumentException, so a
					// non-numeric port is caught below.
					final Integer port = Integer.valueOf(sourcedFromIaPort);
					if (port.intValue() > 0) {
						sourcedFrom.setIaManagementPort(port);
					}
				} catch (IllegalArgumentException iae) {
					// That's okay, we're just looking for an int
				}
			}

			if (sourcedFromIaProtocol != null && sourcedFromIaProtocol.length() > 0) {
				if (sourcedFromIaProtocol.equalsIgnoreCase("https")) {
					sourcedFrom.setIaManagementProtocol("https");
				} else if (sourcedFromIaProtocol.equalsIgnoreCase("http")) {
					sourcedFrom.setIaManagementProtocol("http");
				}
			}
			// Replaces any sourced-from set earlier; in toEvent, setOriginator may replace this in
			// turn when the input has its own sourced-from part.
			event.setSourcedFrom(sourcedFrom);
		}
	}
}
