/*
 * Maps textual event attribute names to typed accessor objects that read a value from a
 * ReadOnlyEvent and, where writing is allowed, write it to a ModifiableEvent. Each accessor is an
 * anonymous subclass of GettableEventAttr or SettableEventAttr built by a private factory method.
 * Each one is passed through add(), which registers it under its name in one or both static maps
 * while the public constants are initialized. Lookups by name go through gettableAttr and
 * settableAttr, which first send names starting with "ca." to freshly created accessors backed by
 * the event's custom attribute map. String attributes with a length cap share LimitedStringAttr,
 * which truncates the value before delegating the write to setValue.
 */
package com.hp.opr.common.event;

import com.hp.opr.common.l10n.CommonBundle;
import com.hp.opr.common.model.ConfigurationItemReference;
import com.hp.opr.common.model.EtiInfo;
import com.hp.opr.common.model.EventActionFlag;
import com.hp.opr.common.model.LifecycleState;
import com.hp.opr.common.model.MatchInfoUtil;
import com.hp.opr.common.model.ModifiableEvent;
import com.hp.opr.common.model.PolicyType;
import com.hp.opr.common.model.Priority;
import com.hp.opr.common.model.ResolutionHints;
import com.hp.opr.common.model.Severity;
import com.hp.opr.common.model.SourceInfo;
import com.hp.opr.common.model.readonly.ReadOnlyAction;
import com.hp.opr.common.model.readonly.ReadOnlyCIReference;
import com.hp.opr.common.model.readonly.ReadOnlyCiResolutionInfo;
import com.hp.opr.common.model.readonly.ReadOnlyControlTransferInfo;
import com.hp.opr.common.model.readonly.ReadOnlyEtiInfo;
import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.model.readonly.ReadOnlyMatchInfo;
import com.hp.opr.common.model.readonly.ReadOnlyObjectReference;
import com.hp.opr.common.model.readonly.ReadOnlyResolutionHints;
import com.hp.opr.common.util.CaseInsensitiveString;
import com.hp.opr.util.api.i18n.MessageKey;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The "nls" suppression silences warnings about the many non-externalized string literals used
 * here as attribute and property names; the class itself is a final, non-instantiable holder of
 * static accessors and registries.
 */
@SuppressWarnings("nls")
public final class EventAttr
{
	/**
	 * Marks a full attribute name as a custom attribute; the part after it is the key into the
	 * event's custom attribute map, so "ca.region" resolves to the key "region".
	 */
	public static final String CUSTOM_ATTR_PREFIX = "ca.";
	
	/**
	 * Registry of every readable attribute keyed by its name, holding both read-only and writable
	 * accessors. It is declared before the constants below because static initializers run in
	 * textual order; each constant calls add(), which would find this map still null if the order
	 * were reversed.
	 */
	private static final Map<String, GettableEventAttr<?>> s_gettableAttributes
		= new HashMap<String, GettableEventAttr<?>>();
	
	/**
	 * Registry of the writable attributes only, always a subset of the readable registry. It has
	 * the same initialization-order constraint as the map above. Names absent here, such as "id"
	 * or "timeCreated", resolve to null through settableAttr.
	 */
	private static final Map<String, SettableEventAttr<?>> s_settableAttributes
		= new HashMap<String, SettableEventAttr<?>>();
	
	/**
	 * Private and empty so the class is only used through its static members.
	 */
	private EventAttr() {
		
	}
	
	/**
	 * Base for string attributes whose stored value has a length cap; it owns the truncation in
	 * the final set method and leaves the actual write on the event to setValue in each subclass.
	 */
	private abstract static class LimitedStringAttr extends SettableEventAttr<String> {
		
		/**
		 * Maximum stored length in characters; the constructor guarantees it is at least 32.
		 */
		private final int m_maxLength;
		
		/**
		 * Rejects caps below 32 with IllegalArgumentException; with that floor, maxLength minus 3
		 * is at least 29, so the substring call in set never receives a negative end index.
		 */
		protected LimitedStringAttr(AttrType<String> type, String name, String hibernateProperty, MessageKey msgKey, int maxLength) {
			super(type, name, hibernateProperty, msgKey);
			if (maxLength < 32) {
				throw new IllegalArgumentException("Limit is too restrictrive");
			}
			m_maxLength = maxLength;
		}
		
		/* (non-Javadoc)
		 * @see com.hp.opr.common.event.SettableEventAttr#set(com.hp.opr.common.model.ModifiableEvent, java.lang.Object)
		 */
		@Override
		public final void set(ModifiableEvent event, String value) {
			// Works on a local copy so the truncated form can be built without reassigning the
			// parameter; a null value passes through untouched and is handed to setValue as null.
			String v = value;
			// Only values strictly longer than the cap are shortened. With a cap of 255, a
			// 255-character value is stored as is, while a 300-character value keeps its first 252
			// characters and gains "...", giving exactly 255.
			if (v != null && v.length() > m_maxLength) {
				v = v.substring(0, m_maxLength - 3) + "...";
			}
			// Because set is final, every subclass write goes through the cap; setValue therefore
			// only ever sees null or a string no longer than m_maxLength.
			setValue(event, v);
		}
		
		/**
		 * Implemented by each capped attribute to perform the plain write on the event.
		 */
		protected abstract void setValue(ModifiableEvent event, String value);
	}
	
	/**
	 * Accessor for a single entry of the event's custom attribute map. Instances are not
	 * registered in either map but created anew on each lookup, so equality and hashing are
	 * defined by the key rather than by identity.
	 */
	private static final class CustomEventAttr extends SettableEventAttr<String> {
		
		/**
		 * Key into the custom attribute map, stored without the "ca." prefix; it is never null
		 * because fullCaName throws before the field is assigned.
		 */
		private final CaseInsensitiveString m_name;
		
		/**
		 * Validates the key and builds the prefixed name; it is a static helper called inside the
		 * super(...) argument list because no statement may precede the super call. A null key, or
		 * one whose string form is empty, throws IllegalArgumentException.
		 */
		private static String fullCaName(CaseInsensitiveString name) {
			if (name == null || name.toString().length() == 0) {
				throw new IllegalArgumentException("custom attribute name must not be empty");
			}
			return CUSTOM_ATTR_PREFIX + name.toString();
		}
		
		public CustomEventAttr(
				AttrType<String> type,
				String hibernateProperty,
				MessageKey msgKey,
				CaseInsensitiveString name) {
			// The superclass receives the prefixed name, for example "ca.region", while getName
			// below reports only the key.
			super(type, fullCaName(name), hibernateProperty, msgKey);
			m_name = name;
		}

		@Override
		public boolean isCustom() {
			return true;
		}
		
		/**
		 * Returns the bare key such as "region", not the prefixed name given to the superclass;
		 * passing this result back to settableAttr or gettableAttr would not take the custom
		 * branch, so the prefix has to be added again to re-resolve the attribute.
		 */
		@Override
		public String getName() {
			return m_name.toString();
		}
		
		@Override
		public String get(ReadOnlyEvent event) {
			return event.getCustomAttribute(m_name);
		}
		
		@Override
		public void set(ModifiableEvent event, String value) {
			// Writes straight into the map returned by getCustomAttributes, so the event must hand
			// out a modifiable map; an entry under an equal key is replaced by the new value.
			event.getCustomAttributes().put(m_name, value);
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Hash depends only on the key, matching equals; two separate lookups of "ca.region"
			// therefore give accessors that are equal and hash alike, and can be used
			// interchangeably in sets or as map keys.
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((m_name == null) ? 0 : m_name.hashCode());
			return result;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			// Compares exact class and then the key through CaseInsensitiveString.equals;
			// attribute type, property and message key are not compared, and every instance
			// created by customAttr shares those anyway.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			final CustomEventAttr other = (CustomEventAttr) obj;
			if (m_name == null) {
				if (other.m_name != null)
					return false;
			} else if (!m_name.equals(other.m_name))
				return false;
			return true;
		}
	}
	
	/**
	 * Creates a new string-typed custom accessor for the key, bound to the "customAttributes"
	 * property with no message key; it throws IllegalArgumentException when the key is null or
	 * empty.
	 */
	public static SettableEventAttr<String> customAttr(CaseInsensitiveString name) {
		return new CustomEventAttr(AttrType.STRING, "customAttributes", null, name);
	}
	
	/**
	 * Resolves a full name to a writable accessor. Names starting with "ca." become a custom
	 * accessor for the rest of the name; all others are looked up in the writable registry and
	 * yield null when unknown or read-only. A null name throws NullPointerException from
	 * startsWith, and "ca." alone throws IllegalArgumentException because the remaining key is
	 * empty.
	 */
	public static SettableEventAttr<?> settableAttr(String fullName) {
		if (fullName.startsWith(CUSTOM_ATTR_PREFIX)) {
			// For "ca.region", substring(3) yields "region", which becomes the custom key.
			return customAttr(new CaseInsensitiveString(fullName.substring(CUSTOM_ATTR_PREFIX.length())));
		}
		return s_settableAttributes.get(fullName);
	}

	/**
	 * Same resolution as settableAttr but against the readable registry, so read-only names such
	 * as "id" or "hasSymptoms" resolve here; the custom branch returns a writable accessor, which
	 * is also readable.
	 */
	public static GettableEventAttr<?> gettableAttr(String fullName) {
		if (fullName.startsWith(CUSTOM_ATTR_PREFIX)) {
			return customAttr(new CaseInsensitiveString(fullName.substring(CUSTOM_ATTR_PREFIX.length())));
		}
		return s_gettableAttributes.get(fullName);
	}
	
	/**
	 * Returns the registry's key set, which HashMap provides as a live view backed by the map, so
	 * removing from it also removes the registration; iteration order is unspecified and custom
	 * attribute names never appear.
	 */
	public static Collection<String> settableAttributeNames() {
		return s_settableAttributes.keySet();
	}
	
	/**
	 * Package-private live view of the writable accessors, with the same ordering behaviour as
	 * settableAttributeNames and likewise excluding custom attributes.
	 */
	static Collection<SettableEventAttr<?>> settableAttributes() {
		return s_settableAttributes.values();
	}

	/**
	 * Package-private live view of all readable accessors, writable ones included.
	 */
	static Collection<GettableEventAttr<?>> gettableAttributes() {
		return s_gettableAttributes.values();
	}

	/**
	 * Registers a writable accessor under its name in both registries and returns it, so that a
	 * constant can be created, registered and assigned in one expression. Java picks this overload
	 * whenever the argument's static type is SettableEventAttr. A repeated name silently replaces
	 * the earlier entry in both maps.
	 */
	private static <T> SettableEventAttr<T> add(SettableEventAttr<T> attr) {
		s_gettableAttributes.put(attr.getName(), attr);
		s_settableAttributes.put(attr.getName(), attr);
		return attr;
	}
	
	/**
	 * Registers a read-only accessor in the readable registry only; this overload is chosen when
	 * the argument is statically typed as GettableEventAttr, so an attribute's writability follows
	 * the declared return type of its factory method.
	 */
	protected static <T> GettableEventAttr<T> add(GettableEventAttr<T> attr) {
		s_gettableAttributes.put(attr.getName(), attr);
		return attr;
	}
	
	/**
	 * Constants are initialized in this order when the class loads; each one builds its accessor
	 * and registers it. The registry key is the name passed to the accessor's constructor in the
	 * factory, for example "omService.id" for OM_SERVICE_ID, not the constant's own name.
	 */
	public final static SettableEventAttr<String> TITLE = add(title());
	public final static SettableEventAttr<String> DESCRIPTION = add(description());
	public final static SettableEventAttr<String> SOLUTION = add(solution());
	public final static SettableEventAttr<LifecycleState> STATE = add(state());
	public final static SettableEventAttr<Severity> SEVERITY = add(severity());
	public final static SettableEventAttr<Priority> PRIORITY = add(priority());
	/**
	 * Declared as gettable, so its factory result goes through add(GettableEventAttr) and the
	 * attribute cannot be found through settableAttr.
	 */
	public final static GettableEventAttr<Date> TIME_CREATED = add(timeCreated());
	public final static GettableEventAttr<Date> TIME_STATE_CHANGED = add(timeStateChanged());
	public final static SettableEventAttr<Date> TIME_RECEIVED = add(timeReceived());
	public final static GettableEventAttr<Date> TIME_CHANGED = add(timeChanged());
	/**
	 * The event id and sequence number are read-only here; neither is registered as writable.
	 */
	public final static GettableEventAttr<UUID> ID = add(id());
	public final static GettableEventAttr<Long> SEQUENCE_NUMBER = add(sequenceNumber());
	public final static SettableEventAttr<UUID> CORRELATOR_ID = add(correlatorId());
	public final static SettableEventAttr<Boolean> LOG_ONLY = add(logOnly());
	public final static SettableEventAttr<String> CATEGORY = add(category());
	public final static SettableEventAttr<String> SUB_CATEGORY = add(subCategory());
	public final static SettableEventAttr<String> TYPE = add(type());
	public final static SettableEventAttr<String> OM_SERVICE_ID = add(omServiceId());
	/**
	 * The flags from here to HAS_AUTO_ACTION are derived values computed from other event content,
	 * so they have no setter.
	 */
	public final static GettableEventAttr<Boolean> HAS_SYMPTOMS = add(hasSymptoms());
	public final static GettableEventAttr<UUID> CAUSE_ID = add(causeId());
	public final static GettableEventAttr<Boolean> RECEIVED_ON_CI_DOWNTIME = add(receivedOnCiDowntime());
	public final static GettableEventAttr<Boolean> HAS_ANNOTATIONS = add(hasAnnotations());
	public final static GettableEventAttr<Boolean> HAS_CONTROL_TRANSFERRED = add(hasControlTransferred());
	public final static GettableEventAttr<Boolean> HAS_USER_ACTION = add(hasUserAction());
	public final static GettableEventAttr<Boolean> HAS_AUTO_ACTION = add(hasAutoAction());
	public final static GettableEventAttr<Integer> CI_RESOLUTION_QUALITY_METRIC = add(ciResolutionQualityMetric());
	public final static GettableEventAttr<String> CI_RESOLUTION_STATUS = add(ciResolutionStatus());
	public final static GettableEventAttr<String> OM_USER = add(omUser());
	/**
	 * Writable, unlike most counters and flags in this list.
	 */
	public final static SettableEventAttr<Integer> DUPLICATE_COUNT = add(duplicateCount());
	public final static SettableEventAttr<String> ETI_HINT = add(etiHint());
	public final static SettableEventAttr<Integer> ASSIGNED_USER_ID = add(assignedUserId());
	public final static SettableEventAttr<Long> ASSIGNED_GROUP_ID = add(assignedGroupId());
	public final static SettableEventAttr<String> APPLICATION = add(application());
	public final static SettableEventAttr<String> OBJECT = add(object());
	public final static SettableEventAttr<String> KEY = add(key());
	public final static SettableEventAttr<String> CLOSE_KEY_PATTERN = add(closeKeyPattern());
	/**
	 * The original data is writable, while the original id on the next line is read-only.
	 */
	public final static SettableEventAttr<String> ORIGINAL_DATA = add(originalData());
	public final static GettableEventAttr<String> ORIGINAL_ID = add(originalId());
	public final static SettableEventAttr<Boolean> NO_DEDUP = add(noDedup());
	/**
	 * These id and type attributes only read one nested CI reference; the whole reference is
	 * writable through RELATED_CI, NODE and SOURCE_CI near the end of the list.
	 */
	public final static GettableEventAttr<String> RELATED_CI_ID = add(relatedCiId());
	public final static GettableEventAttr<String> RELATED_CI_TYPE = add(relatedCiType());
	public final static GettableEventAttr<String> NODE_ID = add(nodeId());
	public final static GettableEventAttr<String> NODE_TYPE = add(nodeType());
	public final static GettableEventAttr<String> USER_ACTION_CALL = add(userActionCall());
	public final static GettableEventAttr<String> AUTO_ACTION_CALL = add(autoActionCall());
	public final static GettableEventAttr<String> MATCHINFO_POLICY_NAME = add(matchInfoPolicyName());
	public final static GettableEventAttr<String> SOURCE_CI_ID = add(sourceCiId());
	public final static GettableEventAttr<String> SOURCE_CI_TYPE = add(sourceCiType());
	public final static GettableEventAttr<String> ETI_INDICATOR_ID = add(etiIndicatorId());
	public final static GettableEventAttr<EventActionFlag> AUTO_ACTION_STATUS = add(autoActionStatus());
	public final static GettableEventAttr<EventActionFlag> USER_ACTION_STATUS = add(userActionStatus());
	public final static GettableEventAttr<String> ETI_VALUE_ID = add(etiValueId());
	/**
	 * Of the node hints, only the hint itself is writable; the DNS name is exposed read-only.
	 */
	public final static GettableEventAttr<String> NODEHINTS_DNSNAME = add(nodeHintsDnsName());
	public final static SettableEventAttr<String> NODEHINTS_HINT = add(nodeHintsHint());
	public final static SettableEventAttr<String> RELATED_CI_HINT = add(relatedCiHint());
	public final static GettableEventAttr<Boolean> OWNED_IN_OM = add(ownedInOm());
	public final static GettableEventAttr<PolicyType> MATCHINFO_POLICY_TYPE = add(matchInfoPolicyType());
	public final static GettableEventAttr<String> SOURCE_CI_HINTS_DNSNAME = add(sourceCiHintsDnsName());
	public final static SettableEventAttr<String> SOURCE_CI_HINTS_HINT = add(sourceCiHintsHint());
	public final static GettableEventAttr<String> CTRL_TRANS_EXTERNAL_ID = add(ctrlTransferredToExternalId());
	public final static GettableEventAttr<String> CTRL_TRANS_DNSNAME = add(ctrlTransferredToDnsName());
	public final static GettableEventAttr<Integer> CTRL_TRANS_PORT = add(ctrlTransferredToPort());
	public final static GettableEventAttr<String> SOURCED_FROM_EXTERNAL_ID = add(sourcedFromExternalId());
	public final static GettableEventAttr<String> SOURCED_FROM_DNSNAME = add(sourcedFromDnsName());
	public final static SettableEventAttr<String> SUBCOMPONENT_ID = add(subcomponentId());
	public final static GettableEventAttr<String> MATCHINFO_CONDITION_ID = add(matchInfoConditionId());
	/**
	 * These four replace a whole nested object, and their setters build a fresh model object from
	 * the read-only value they receive.
	 */
	public final static SettableEventAttr<ReadOnlyCIReference> NODE = add(node());
	public final static SettableEventAttr<ReadOnlyCIReference> RELATED_CI = add(relatedCi());
	public final static SettableEventAttr<ReadOnlyCIReference> SOURCE_CI = add(sourceCi());
	public final static SettableEventAttr<ReadOnlyEtiInfo> ETI = add(eti());
	
	/**
	 * Each factory builds an anonymous accessor from its value type, registry name, property name
	 * and message key, in that order; for plain fields such as this one the registry name and the
	 * property name are the same.
	 */
	private static SettableEventAttr<String> title() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"title",
				"title",
				CommonBundle.EVENT_TITLE)
		{
			
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getTitle();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setTitle(value);
			}
		};
	}

	private static SettableEventAttr<String> description() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"description",
				"description",
				CommonBundle.EVENT_DESCRIPTION)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getDescription();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setDescription(value);
			}
		};
	}

	/**
	 * Uses the dedicated STATE attribute type rather than STRING, so the value is a LifecycleState
	 * constant.
	 */
	private static SettableEventAttr<LifecycleState> state() {
		return new SettableEventAttr<LifecycleState>(
				AttrType.STATE,
				"state",
				"state",
				CommonBundle.EVENT_STATE)
		{
			@Override
			public LifecycleState get(ReadOnlyEvent event) {
				return event.getState();
			}

			@Override
			public void set(ModifiableEvent event, LifecycleState value) {
				event.setState(value);
			}
		};
	}

	private static SettableEventAttr<Severity> severity() {
		return new SettableEventAttr<Severity>(
				AttrType.SEVERITY,
				"severity",
				"severity",
				CommonBundle.EVENT_SEVERITY)
		{
			@Override
			public Severity get(ReadOnlyEvent event) {
				return event.getSeverity();
			}

			@Override
			public void set(ModifiableEvent event, Severity value) {
				event.setSeverity(value);
			}
		};
	}

	private static SettableEventAttr<Priority> priority() {
		return new SettableEventAttr<Priority>(
				AttrType.PRIORITY,
				"priority",
				"priority",
				CommonBundle.EVENT_PRIORITY)
		{
			@Override
			public Priority get(ReadOnlyEvent event) {
				return event.getPriority();
			}

			@Override
			public void set(ModifiableEvent event, Priority value) {
				event.setPriority(value);
			}
		};
	}

	private static SettableEventAttr<String> solution() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"solution",
				"solution",
				CommonBundle.EVENT_SOLUTION)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getSolution();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setSolution(value);
			}
		};
	}

	/**
	 * Read-only: only get is overridden, so the event's creation time cannot be changed through
	 * this registry.
	 */
	private static GettableEventAttr<Date> timeCreated() {
		return new GettableEventAttr<Date>(
				AttrType.DATE,
				"timeCreated",
				"timeCreated",
				CommonBundle.EVENT_TIMECREATED)
		{
			@Override
			public Date get(ReadOnlyEvent event) {
				return event.getTimeCreated();
			}
		};
	}

	private static GettableEventAttr<Date> timeStateChanged() {
		return new GettableEventAttr<Date>(
				AttrType.DATE,
				"timeStateChanged",
				"timeStateChanged",
				CommonBundle.EVENT_TIMESTATECHANGED)
		{
			@Override
			public Date get(ReadOnlyEvent event) {
				return event.getTimeStateChanged();
			}
		};
	}

	/**
	 * Unlike the other time attributes, the received time is writable.
	 */
	private static SettableEventAttr<Date> timeReceived() {
		return new SettableEventAttr<Date>(
				AttrType.DATE,
				"timeReceived",
				"timeReceived",
				CommonBundle.EVENT_TIMERECEIVED)
		{
			@Override
			public Date get(ReadOnlyEvent event) {
				return event.getTimeReceived();
			}

			@Override
			public void set(ModifiableEvent event, Date value) {
				event.setTimeReceived(value);
			}
		};
	}

	private static GettableEventAttr<Date> timeChanged() {
		return new GettableEventAttr<Date>(
				AttrType.DATE,
				"timeChanged",
				"timeChanged",
				CommonBundle.EVENT_TIMECHANGED)
		{
			@Override
			public Date get(ReadOnlyEvent event) {
				return event.getTimeChanged();
			}
		};
	}

	private static GettableEventAttr<UUID> id() {
		return new GettableEventAttr<UUID>(
				AttrType.UUID_T,
				"id",
				"id",
				CommonBundle.EVENT_ID)
		{
			@Override
			public UUID get(ReadOnlyEvent event) {
				return event.getId();
			}
		};
	}

	private static GettableEventAttr<Long> sequenceNumber() {
		return new GettableEventAttr<Long>(
				AttrType.LONG,
				"sequenceNumber",
				"sequenceNumber",
				CommonBundle.EVENT_SEQUENCE_NUMBER)
		{
			@Override
			public Long get(ReadOnlyEvent event) {
				return event.getSequenceNumber();
			}
		};
	}

	/**
	 * Its message key comes from the history-line entries of the bundle rather than the EVENT_
	 * entries used elsewhere.
	 */
	private static SettableEventAttr<UUID> correlatorId() {
		return new SettableEventAttr<UUID>(
				AttrType.UUID_T,
				"correlatorId",
				"correlatorId",
				CommonBundle.HISTORYLINES_EVENT_CORRELATOR)
		{
			@Override
			public UUID get(ReadOnlyEvent event) {
				return event.getCorrelatorId();
			}

			@Override
			public void set(ModifiableEvent event, UUID value) {
				event.setCorrelatorId(value);
			}
		};
	}

	private static SettableEventAttr<Boolean> logOnly() {
		return new SettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"logOnly",
				"logOnly",
				CommonBundle.EVENT_LOGONLY)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return event.isLogOnly();
			}

			@Override
			public void set(ModifiableEvent event, Boolean value) {
				event.setLogOnly(value);
			}
		};
	}

	/**
	 * The first capped attribute: values over 255 characters are stored as their first 252
	 * characters followed by "...", while reads return whatever the event holds.
	 */
	private static SettableEventAttr<String> category() {
		return new LimitedStringAttr(
				AttrType.STRING,
				"category",
				"category",
				CommonBundle.EVENT_CATEGORY,
				255)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getCategory();
			}

			// Overrides setValue rather than set, because set is final in LimitedStringAttr and
			// performs the truncation first.
			@Override
			protected void setValue(ModifiableEvent event, String value) {
				event.setCategory(value);
			}
		};
	}

	private static SettableEventAttr<String> subCategory() {
		return new LimitedStringAttr(
				AttrType.STRING,
				"subCategory",
				"subCategory",
				CommonBundle.EVENT_SUBCATEGORY,
				255)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getSubCategory();
			}

			@Override
			public void setValue(ModifiableEvent event, String value) {
				event.setSubCategory(value);
			}
		};
	}

	private static SettableEventAttr<String> type() {
		return new LimitedStringAttr(
				AttrType.STRING,
				"type",
				"type",
				CommonBundle.EVENT_TYPE,
				255)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getType();
			}

			@Override
			public void setValue(ModifiableEvent event, String value) {
				event.setType(value);
			}
		};
	}

	/**
	 * The registry name "omService.id" differs from the property "omServiceId"; callers look
	 * attributes up by the dotted form, while the flat form is the property passed to the
	 * superclass.
	 */
	private static SettableEventAttr<String> omServiceId() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"omService.id",
				"omServiceId",
				CommonBundle.EVENT_OMSERVICEID)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getOmServiceId();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setOmServiceId(value);
			}
		};
	}

	/**
	 * Registered as "hasSymptoms" but bound to the "symptoms" property, whose presence this flag
	 * reflects through event.hasSymptoms().
	 */
	private static GettableEventAttr<Boolean> hasSymptoms() {
		return new GettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"hasSymptoms",
				"symptoms",
				CommonBundle.EVENT_HAS_SYMPTOMS)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return event.hasSymptoms();
			}
		};
	}

	/**
	 * Registered as "cause.id" but bound to the whole "cause" property, because the value is taken
	 * from the referenced cause object.
	 */
	private static GettableEventAttr<UUID> causeId() {
		return new GettableEventAttr<UUID>(
				AttrType.UUID_T,
				"cause.id",
				"cause",
				CommonBundle.EVENT_CAUSE_ID)
		{
			@Override
			public UUID get(ReadOnlyEvent event) {
				// Returns null both when there is no cause and when the cause reference has no id,
				// so callers cannot tell those cases apart.
				UUID value = null;
				final ReadOnlyObjectReference ref = event.getCause();
				if (ref != null) {
					value = ref.getId();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<Boolean> receivedOnCiDowntime() {
		return new GettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"receivedOnCiDowntime",
				"receivedOnCiDowntime",
				CommonBundle.EVENT_RECEIVED_ON_CI_DOWNTIME)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return event.getReceivedOnCiDowntime();
			}
		};
	}

	/**
	 * A Boolean view bound to the "numOfAnnotations" property; the value comes from
	 * event.hasAnnotations().
	 */
	private static GettableEventAttr<Boolean> hasAnnotations() {
		return new GettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"hasAnnotations",
				"numOfAnnotations",
				CommonBundle.EVENT_HAS_ANNOTATIONS)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return event.hasAnnotations();
			}
		};
	}

	/**
	 * Derived flag: true exactly when control-transfer info is present, so unlike most getters
	 * here it never returns null.
	 */
	private static GettableEventAttr<Boolean> hasControlTransferred() {
		return new GettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"hasControlTransferred",
				"controlTransferredTo",
				CommonBundle.EVENT_HAS_CONTROL_TRANSFERRED)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return (event.getControlTransferredTo() != null);
			}
		};
	}

	/**
	 * Same presence test as above, applied to the user action; it yields false when the event has
	 * none.
	 */
	private static GettableEventAttr<Boolean> hasUserAction() {
		return new GettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"hasUserAction",
				"userAction",
				CommonBundle.EVENT_HAS_USER_ACTION)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return (event.getUserAction() != null);
			}
		};
	}

	/**
	 * Presence test for the auto action; the action's call and status are exposed separately
	 * further down.
	 */
	private static GettableEventAttr<Boolean> hasAutoAction() {
		return new GettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"hasAutoAction",
				"autoAction",
				CommonBundle.EVENT_HAS_AUTO_ACTION)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return (event.getAutoAction() != null);
			}
		};
	}

	/**
	 * Both CI resolution attributes share the "ciResolutionInfo" property and return null when the
	 * event carries no resolution info.
	 */
	private static GettableEventAttr<Integer> ciResolutionQualityMetric() {
		return new GettableEventAttr<Integer>(
				AttrType.INTEGER,
				"ciResolution.qualityMetric",
				"ciResolutionInfo",
				CommonBundle.EVENT_CI_RESOLUTION_QUALITY_METRIC)
		{
			@Override
			public Integer get(ReadOnlyEvent event) {
				Integer value = null;
				final ReadOnlyCiResolutionInfo info = event.getCiResolutionInfo();
				if (info != null) {
					value = info.getQualityMetric();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> ciResolutionStatus() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"ciResolution.status",
				"ciResolutionInfo",
				CommonBundle.EVENT_CI_RESOLUTION_STATUS)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyCiResolutionInfo info = event.getCiResolutionInfo();
				if (info != null) {
					value = info.getStatus();
				}
				return value;
			}
		};
	}

	/**
	 * Shares the "omUser" property with the ownedInOm flag defined further down.
	 */
	private static GettableEventAttr<String> omUser() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"omUser",
				"omUser",
				CommonBundle.EVENT_OMUSER)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getOmUser();
			}
		};
	}

	private static SettableEventAttr<Integer> duplicateCount() {
		return new SettableEventAttr<Integer>(
				AttrType.INTEGER,
				"duplicateCount",
				"duplicateCount",
				CommonBundle.EVENT_DUPLICATECOUNT)
		{
			@Override
			public Integer get(ReadOnlyEvent event) {
				return event.getDuplicateCount();
			}

			@Override
			public void set(ModifiableEvent event, Integer value) {
				event.setDuplicateCount(value);
			}
		};
	}

	/**
	 * Capped at 255 characters like category, so a longer hint is stored truncated with "...".
	 */
	private static SettableEventAttr<String> etiHint() {
		return new LimitedStringAttr(
				AttrType.STRING,
				"etiHint",
				"etiHint",
				CommonBundle.EVENT_ETIHINT,
				255)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getEtiHint();
			}

			@Override
			public void setValue(ModifiableEvent event, String value) {
				event.setEtiHint(value);
			}
		};
	}

	/**
	 * Registered as "assignedUser.id" over the "assignedUserId" property; the user id is an
	 * Integer, while the group id below is a Long.
	 */
	private static SettableEventAttr<Integer> assignedUserId() {
		return new SettableEventAttr<Integer>(
				AttrType.INTEGER,
				"assignedUser.id",
				"assignedUserId",
				CommonBundle.EVENT_ASSIGNEDUSER_ID)
		{
			@Override
			public Integer get(ReadOnlyEvent event) {
				return event.getAssignedUserId();
			}

			@Override
			public void set(ModifiableEvent event, Integer value) {
				event.setAssignedUserId(value);
			}
		};
	}

	private static SettableEventAttr<Long> assignedGroupId() {
		return new SettableEventAttr<Long>(
				AttrType.LONG,
				"assignedGroup.id",
				"assignedGroupId",
				CommonBundle.EVENT_ASSIGNEDGROUP_ID)
		{
			@Override
			public Long get(ReadOnlyEvent event) {
				return event.getAssignedGroupId();
			}

			@Override
			public void set(ModifiableEvent event, Long value) {
				event.setAssignedGroupId(value);
			}
		};
	}

	private static SettableEventAttr<String> application() {
		return new LimitedStringAttr(
				AttrType.STRING,
				"application",
				"application",
				CommonBundle.EVENT_APPLICATION,
				255)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getApplication();
			}

			@Override
			public void setValue(ModifiableEvent event, String value) {
				event.setApplication(value);
			}
		};
	}

	private static SettableEventAttr<String> object() {
		return new LimitedStringAttr(
				AttrType.STRING,
				"object",
				"object",
				CommonBundle.EVENT_OBJECT,
				255)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getObject();
			}

			@Override
			public void setValue(ModifiableEvent event, String value) {
				event.setObject(value);
			}
		};
	}

	/**
	 * A plain SettableEventAttr, so the key is stored without any length cap, unlike category,
	 * type or application.
	 */
	private static SettableEventAttr<String> key() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"key",
				"key",
				CommonBundle.EVENT_KEY)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getKey();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setKey(value);
			}
		};
	}

	/**
	 * Also uncapped; the pattern is stored exactly as given.
	 */
	private static SettableEventAttr<String> closeKeyPattern() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"closeKeyPattern",
				"closeKeyPattern",
				CommonBundle.EVENT_CLOSEKEYPATTERN)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getCloseKeyPattern();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setCloseKeyPattern(value);
			}
		};
	}

	private static SettableEventAttr<String> originalData() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"originalData",
				"originalData",
				CommonBundle.EVENT_ORIGINALDATA)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getOriginalData();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setOriginalData(value);
			}
		};
	}

	/**
	 * Read-only: the dotted name "original.id" maps to the flat property "originalId", and only a
	 * getter is provided.
	 */
	private static GettableEventAttr<String> originalId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"original.id",
				"originalId",
				CommonBundle.EVENT_ORIGINALID)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getOriginalId();
			}
		};
	}

	private static SettableEventAttr<Boolean> noDedup() {
		return new SettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"noDedup",
				"noDedup",
				CommonBundle.EVENT_NODEDUP)
		{
			@Override
			public Boolean get(ReadOnlyEvent event) {
				return event.getNoDedup();
			}

			@Override
			public void set(ModifiableEvent event, Boolean value) {
				event.setNoDedup(value);
			}
		};
	}

	/**
	 * The id and type getters for each CI reference read the same nested object and return null
	 * when the event has no such reference.
	 */
	private static GettableEventAttr<String> relatedCiId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"relatedCi.id",
				"relatedCi",
				CommonBundle.EVENT_RELATEDCI_ID)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyCIReference ciRef = event.getRelatedCi();
				if (ciRef != null) {
					value = ciRef.getId();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> relatedCiType() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"relatedCi.type",
				"relatedCi",
				CommonBundle.EVENT_RELATEDCI_TYPE)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyCIReference ciRef = event.getRelatedCi();
				if (ciRef != null) {
					value = ciRef.getType();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> nodeId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"node.id",
				"node",
				CommonBundle.EVENT_NODE_ID)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyCIReference ciRef = event.getNode();
				if (ciRef != null) {
					value = ciRef.getId();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> nodeType() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"node.type",
				"node",
				CommonBundle.EVENT_NODE_TYPE)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyCIReference ciRef = event.getNode();
				if (ciRef != null) {
					value = ciRef.getType();
				}
				return value;
			}
		};
	}

	/**
	 * Returns the call of the user action, or null when the event has no user action.
	 */
	private static GettableEventAttr<String> userActionCall() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"userAction.call",
				"userAction",
				CommonBundle.EVENT_USERACTION_CALL)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyAction action = event.getUserAction();
				if (action != null) {
					value = action.getCall();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> autoActionCall() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"autoAction.call",
				"autoAction",
				CommonBundle.EVENT_AUTOACTION_CALL)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyAction action = event.getAutoAction();
				if (action != null) {
					value = action.getCall();
				}
				return value;
			}
		};
	}

	/**
	 * Match-info getters share the "matchInfo" property and return null when the event carries no
	 * match info.
	 */
	private static GettableEventAttr<String> matchInfoPolicyName() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"matchInfo.policyName",
				"matchInfo",
				CommonBundle.EVENT_MATCHINFO_POLICYNAME)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyMatchInfo info = event.getMatchInfo();
				if (info != null) {
					value = info.getPolicyName();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> sourceCiId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"sourceCi.id",
				"sourceCi",
				CommonBundle.EVENT_SOURCECI_ID)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyCIReference ciInfo = event.getSourceCi();
				if (ciInfo != null) {
					value = ciInfo.getId();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> sourceCiType() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"sourceCi.type",
				"sourceCi",
				CommonBundle.EVENT_SOURCECI_TYPE)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyCIReference ciInfo = event.getSourceCi();
				if (ciInfo != null) {
					value = ciInfo.getType();
				}
				return value;
			}
		};
	}

	/**
	 * The name is nested two levels, "eti.indicator.id", but the value is read by a single getter
	 * on the ETI info; it is null when the event has no ETI.
	 */
	private static GettableEventAttr<String> etiIndicatorId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"eti.indicator.id",
				"eti",
				CommonBundle.EVENT_ETI_INDICATOR_ID)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				ReadOnlyEtiInfo etiInfo = event.getEti();
				if (etiInfo != null) {
					value = etiInfo.getIndicatorId();
				}
				return value;
			}
		};
	}

	/**
	 * Typed ACTION_STATE; the status comes from the auto action and is null when there is none.
	 */
	private static GettableEventAttr<EventActionFlag> autoActionStatus() {
		return new GettableEventAttr<EventActionFlag>(
				AttrType.ACTION_STATE,
				"autoAction.status",
				"autoAction",
				CommonBundle.EVENT_AUTOACTION_STATUS)
		{
			@Override
			public EventActionFlag get(ReadOnlyEvent event) {
				EventActionFlag value = null;
				final ReadOnlyAction action = event.getAutoAction();
				if (action != null) {
					value = action.getStatus();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<EventActionFlag> userActionStatus() {
		return new GettableEventAttr<EventActionFlag>(
				AttrType.ACTION_STATE,
				"userAction.status",
				"userAction",
				CommonBundle.EVENT_USERACTION_STATUS)
		{
			@Override
			public EventActionFlag get(ReadOnlyEvent event) {
				EventActionFlag value = null;
				final ReadOnlyAction action = event.getUserAction();
				if (action != null) {
					value = action.getStatus();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> etiValueId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"eti.value.id",
				"eti",
				CommonBundle.EVENT_ETI_VALUE_ID)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				ReadOnlyEtiInfo etiInfo = event.getEti();
				if (etiInfo != null) {
					value = etiInfo.getValueId();
				}
				return value;
			}
		};
	}

	/**
	 * Hint getters share the "nodeHints" property and return null when the event has no node
	 * hints.
	 */
	private static GettableEventAttr<String> nodeHintsDnsName() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"nodeHints.dnsName",
				"nodeHints",
				CommonBundle.EVENT_NODEHINTS_DNSNAME)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				ReadOnlyResolutionHints nodeHints = event.getNodeHints();
				if (nodeHints != null) {
					value = nodeHints.getDnsName();
				}
				return value;
			}
		};
	}

	private static SettableEventAttr<String> nodeHintsHint() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"nodeHints.hint",
				"nodeHints",
				CommonBundle.EVENT_NODEHINTS_HINT)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				ReadOnlyResolutionHints nodeHints = event.getNodeHints();
				if (nodeHints != null) {
					value = nodeHints.getHint();
				}
				return value;
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				// Builds a new ResolutionHints from the event's current hints, which may be null,
				// instead of changing the read-only view returned by getNodeHints. Only the hint
				// is then changed before the new object replaces the old one on the event, so
				// whatever else that constructor carries over, such as a DNS name, is kept.
				ResolutionHints hints = new ResolutionHints(event.getNodeHints());
				hints.setHint(value);
				event.setNodeHints(hints);
			}
		};
	}

	private static SettableEventAttr<String> relatedCiHint() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"relatedCiHint",
				"relatedCiHint",
				CommonBundle.EVENT_RELATEDCIHINT)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getRelatedCiHint();
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				event.setRelatedCiHint(value);
			}
		};
	}

	/**
	 * Bound to the "omUser" property like OM_USER, yet its value comes from event.isOwnedInOm()
	 * rather than from the user string.
	 */
	private static GettableEventAttr<Boolean> ownedInOm() {
		return new GettableEventAttr<Boolean>(
				AttrType.BOOLEAN,
				"ownedInOm",
				"omUser",
				CommonBundle.EVENT_OWNEDINOM)
		{

			@Override
			public Boolean get(ReadOnlyEvent event) {
				return event.isOwnedInOm();
			}
		};
	}

	/**
	 * Typed POLICY_TYPE so the value is the PolicyType of the match info, or null when there is
	 * none.
	 */
	private static GettableEventAttr<PolicyType> matchInfoPolicyType() {
		return new GettableEventAttr<PolicyType>(
				AttrType.POLICY_TYPE,
				"matchInfo.policyType",
				"matchInfo",
				CommonBundle.EVENT_MATCHINFO_POLICYTYPE)
		{

			@Override
			public PolicyType get(ReadOnlyEvent event) {
				PolicyType value = null;
				final ReadOnlyMatchInfo info = event.getMatchInfo();
				if (info != null) {
					value = info.getPolicyType();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> sourceCiHintsDnsName() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"sourceCiHints.dnsName",
				"sourceCiHints",
				CommonBundle.EVENT_SOURCECIHINTS_DNSNAME)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				ReadOnlyResolutionHints hints = event.getSourceCiHints();
				if (hints != null) {
					value = hints.getDnsName();
				}
				return value;
			}
		};
	}

	private static SettableEventAttr<String> sourceCiHintsHint() {
		return new SettableEventAttr<String>(
				AttrType.STRING,
				"sourceCiHints.hint",
				"sourceCiHints",
				CommonBundle.EVENT_SOURCECIHINTS_HINT)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				ReadOnlyResolutionHints hints = event.getSourceCiHints();
				if (hints != null) {
					value = hints.getHint();
				}
				return value;
			}

			@Override
			public void set(ModifiableEvent event, String value) {
				// Same copy, change and replace sequence as the node hint setter, applied to the
				// source CI hints.
				ResolutionHints hints = new ResolutionHints(event.getSourceCiHints());
				hints.setHint(value);
				event.setSourceCiHints(hints);
			}
		};
	}

	/**
	 * Registered as "controlTransferredTo.external.id"; it is null when control has not been
	 * transferred, which is also when HAS_CONTROL_TRANSFERRED is false.
	 */
	private static GettableEventAttr<String> ctrlTransferredToExternalId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"controlTransferredTo.external.id",
				"controlTransferredTo",
				CommonBundle.EVENT_CTRLTRANSTO_EXTERNALID)
		{

			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyControlTransferInfo ctrlTransferInfo = event.getControlTransferredTo();
				if (ctrlTransferInfo != null) {
					value = ctrlTransferInfo.getExternalId();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> ctrlTransferredToDnsName() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"controlTransferredTo.dnsName",
				"controlTransferredTo",
				CommonBundle.EVENT_CTRLTRANSTO_DNSNAME)
		{

			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyControlTransferInfo ctrlTransferInfo = event.getControlTransferredTo();
				if (ctrlTransferInfo != null) {
					value = ctrlTransferInfo.getDnsName();
				}
				return value;
			}
		};
	}

	/**
	 * Reads getConnectionPort from the control-transfer info; the Integer stays null when there is
	 * no transfer.
	 */
	private static GettableEventAttr<Integer> ctrlTransferredToPort() {
		return new GettableEventAttr<Integer>(
				AttrType.INTEGER,
				"controlTransferredTo.port",
				"controlTransferredTo",
				CommonBundle.EVENT_CTRLTRANSTO_PORT)
		{

			@Override
			public Integer get(ReadOnlyEvent event) {
				Integer value = null;
				final ReadOnlyControlTransferInfo ctrlTransferInfo = event.getControlTransferredTo();
				if (ctrlTransferInfo != null) {
					value = ctrlTransferInfo.getConnectionPort();
				}
				return value;
			}
		};
	}

	/**
	 * Sourced-from info is a SourceInfo model object rather than a read-only interface, but it is
	 * still only read here.
	 */
	private static GettableEventAttr<String> sourcedFromExternalId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"sourcedFrom.external.id",
				"sourcedFrom",
				CommonBundle.EVENT_SOURCED_FROM_EXTERNAL_ID)
		{

			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final SourceInfo info = event.getSourcedFrom();
				if (info != null) {
					value = info.getExternalId();
				}
				return value;
			}
		};
	}

	private static GettableEventAttr<String> sourcedFromDnsName() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"sourcedFrom.dnsName",
				"sourcedFrom",
				CommonBundle.EVENT_SOURCED_FROM_DNS_NAME)
		{

			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final SourceInfo info = event.getSourcedFrom();
				if (info != null) {
					value = info.getDnsName();
				}
				return value;
			}
		};
	}

	/**
	 * Capped at 255 characters; registered as "subcomponent.id" over the "subcomponentId"
	 * property.
	 */
	private static SettableEventAttr<String> subcomponentId() {
		return new LimitedStringAttr(
				AttrType.STRING,
				"subcomponent.id",
				"subcomponentId",
				CommonBundle.EVENT_SUBCOMPONENT_ID,
				255)
		{
			@Override
			public String get(ReadOnlyEvent event) {
				return event.getSubComponentId();
			}

			@Override
			public void setValue(ModifiableEvent event, String value) {
				event.setSubComponentId(value);
			}
		};
	}

	private static GettableEventAttr<String> matchInfoConditionId() {
		return new GettableEventAttr<String>(
				AttrType.STRING,
				"matchInfo.condition.id",
				"matchInfo",
				CommonBundle.EVENT_MATCHINFO_CONDITIONID)
		{

			@Override
			public String get(ReadOnlyEvent event) {
				String value = null;
				final ReadOnlyMatchInfo info = event.getMatchInfo();
				if (info != null) {
					// The condition id is computed by MatchInfoUtil.getConditionId from the match
					// info rather than read by a direct getter, and is only asked for when match
					// info exists.
					value = MatchInfoUtil.getConditionId(info);
				}
				return value;
			}
		};
	}
	
	/**
	 * Whole-reference attribute typed CI_REF; reading returns the event's reference object itself.
	 */
	private static SettableEventAttr<ReadOnlyCIReference> node() {
		return new SettableEventAttr<ReadOnlyCIReference>(
				AttrType.CI_REF,
				"node",
				"node",
				CommonBundle.EVENT_NODE)
		{
			@Override
			public ReadOnlyCIReference get(ReadOnlyEvent event) {
				return event.getNode();
			}

			@Override
			public void set(ModifiableEvent event, ReadOnlyCIReference value) {
				// A null value clears the node; otherwise a new ConfigurationItemReference is
				// built from the given read-only reference, so the event is given a fresh model
				// object rather than the caller's instance.
				ConfigurationItemReference node = null;
				if (value != null) {
					node = new ConfigurationItemReference(value);
				}
				event.setNode(node);
			}
		};
	}

	private static SettableEventAttr<ReadOnlyCIReference> relatedCi() {
		return new SettableEventAttr<ReadOnlyCIReference>(
				AttrType.CI_REF,
				"relatedCi",
				"relatedCi",
				CommonBundle.EVENT_RELATEDCI)
		{
			@Override
			public ReadOnlyCIReference get(ReadOnlyEvent event) {
				return event.getRelatedCi();
			}

			@Override
			public void set(ModifiableEvent event, ReadOnlyCIReference value) {
				// Same null-clears or build-new-reference handling as for the node, storing the
				// result as the related CI.
				ConfigurationItemReference relatedCi = null;
				if (value != null) {
					relatedCi = new ConfigurationItemReference(value);
				}
				event.setRelatedCi(relatedCi);
			}
		};
	}

	private static SettableEventAttr<ReadOnlyCIReference> sourceCi() {
		return new SettableEventAttr<ReadOnlyCIReference>(
				AttrType.CI_REF,
				"sourceCi",
				"sourceCi",
				CommonBundle.EVENT_SOURCECI)
		{
			@Override
			public ReadOnlyCIReference get(ReadOnlyEvent event) {
				return event.getSourceCi();
			}

			@Override
			public void set(ModifiableEvent event, ReadOnlyCIReference value) {
				// Same handling again; a null value removes the source CI from the event.
				ConfigurationItemReference sourceCi = null;
				if (value != null) {
					sourceCi = new ConfigurationItemReference(value);
				}
				event.setSourceCi(sourceCi);
			}
		};
	}

	private static SettableEventAttr<ReadOnlyEtiInfo> eti() {
		return new SettableEventAttr<ReadOnlyEtiInfo>(
				AttrType.ETI_INFO,
				"eti",
				"eti",
				CommonBundle.EVENT_ETI)
		{
			@Override
			public ReadOnlyEtiInfo get(ReadOnlyEvent event) {
				return event.getEti();
			}

			@Override
			public void set(ModifiableEvent event, ReadOnlyEtiInfo value) {
				// A null value clears the ETI; otherwise a new EtiInfo is built from the read-only
				// value before being set on the event.
				EtiInfo eti = null;
				if (value != null) {
					eti = new EtiInfo(value);
				}
				event.setEti(eti);
			}
		};
	}
}
