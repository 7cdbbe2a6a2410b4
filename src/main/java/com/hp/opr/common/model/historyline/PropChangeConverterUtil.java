package com.hp.opr.common.model.historyline;

import com.hp.opr.api.ws.model.event.property.OprEventPropertyNameEnum;
import com.hp.opr.common.model.Event;
import com.hp.opr.common.util.CaseInsensitiveString;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for converting the differences between two event states into {@link EventPropertyChange} objects.
 */
public final class PropChangeConverterUtil {
	
	// Maps the event properties that are compared between event states to the type of property change created for them.
	// Note that both this map and s_oprPropTypeMap will need updating when properties are added to Event
	private static final Map<String, Class<? extends EventPropertyChange>> s_eventPropTypeMap =
			new HashMap<String, Class<? extends EventPropertyChange>>();

	// Maps property name as in API to method names in Event and it's referenced objects. Set up in static initialiser block
	private static final Map<String, String[]> s_propertyToMethodNames =
			new HashMap<String, String[]>();

	// Maps the history line property names to OprEventPropertyNameEnum
	private static final Map<String, OprEventPropertyNameEnum> s_oprPropTypeMap =
			new HashMap<String, OprEventPropertyNameEnum>();

	static {
		// Each key is also a dotted getter path on Event and must have a matching entry in
		// s_oprPropTypeMap.
		s_eventPropTypeMap.put("title", StringPropChange.class);
		s_eventPropTypeMap.put("description", StringPropChange.class);
		s_eventPropTypeMap.put("state", LifecycleStatePropChange.class);
		// Field customAttributes uses the getCMAPropChanges() method in createPropertyChange()
		s_eventPropTypeMap.put("customAttributes", CMAPropChange.class);
		s_eventPropTypeMap.put("severity", SeverityPropChange.class);
		s_eventPropTypeMap.put("priority", PriorityPropChange.class);
		s_eventPropTypeMap.put("category", StringPropChange.class);
		s_eventPropTypeMap.put("subCategory", StringPropChange.class);
		s_eventPropTypeMap.put("type", StringPropChange.class);
		s_eventPropTypeMap.put("relatedCiHint", StringPropChange.class);
		s_eventPropTypeMap.put("omServiceId", StringPropChange.class);
		s_eventPropTypeMap.put("omUser", StringPropChange.class);
		s_eventPropTypeMap.put("assignedUserId", IntegerPropChange.class);

		s_eventPropTypeMap.put("assignedGroupId", LongPropChange.class);
		s_eventPropTypeMap.put("cause", EventRefPropChange.class);
		s_eventPropTypeMap.put("timeCreated", DatePropChange.class);
		s_eventPropTypeMap.put("timeReceived", DatePropChange.class);
		s_eventPropTypeMap.put("duplicateCount", IntegerPropChange.class);
		s_eventPropTypeMap.put("etiHint", StringPropChange.class);
		s_eventPropTypeMap.put("application", StringPropChange.class);
		s_eventPropTypeMap.put("object", StringPropChange.class);
		s_eventPropTypeMap.put("key", StringPropChange.class);
		s_eventPropTypeMap.put("closeKeyPattern", StringPropChange.class);
		s_eventPropTypeMap.put("originalData", StringPropChange.class);
		s_eventPropTypeMap.put("originalId", StringPropChange.class);
		s_eventPropTypeMap.put("correlatorId", CoRuleRefPropChange.class);

		// Dotted key: getNodeHints() is called, then getHint() on its result; a null intermediate
		// gives null.
		s_eventPropTypeMap.put("nodeHints.hint", StringPropChange.class);
		s_eventPropTypeMap.put("sourceCiHints.hint", StringPropChange.class);

		s_eventPropTypeMap.put("solution", StringPropChange.class);

		s_oprPropTypeMap.put("title", OprEventPropertyNameEnum.title);
		s_oprPropTypeMap.put("description", OprEventPropertyNameEnum.description);
		s_oprPropTypeMap.put("state", OprEventPropertyNameEnum.state);
		s_oprPropTypeMap.put("customAttributes", OprEventPropertyNameEnum.custom_attribute);
		s_oprPropTypeMap.put("severity", OprEventPropertyNameEnum.severity);
		s_oprPropTypeMap.put("priority", OprEventPropertyNameEnum.priority);
		s_oprPropTypeMap.put("category", OprEventPropertyNameEnum.category);
		s_oprPropTypeMap.put("subCategory", OprEventPropertyNameEnum.sub_category);
		s_oprPropTypeMap.put("type", OprEventPropertyNameEnum.type);
		s_oprPropTypeMap.put("relatedCiHint", OprEventPropertyNameEnum.related_ci_hint);
		s_oprPropTypeMap.put("omServiceId", OprEventPropertyNameEnum.om_service_id);
		s_oprPropTypeMap.put("omUser", OprEventPropertyNameEnum.om_user);
		s_oprPropTypeMap.put("assignedUserId", OprEventPropertyNameEnum.assigned_user);
		s_oprPropTypeMap.put("assignedGroupId", OprEventPropertyNameEnum.assigned_group);
		s_oprPropTypeMap.put("cause", OprEventPropertyNameEnum.cause);
		s_oprPropTypeMap.put("timeCreated", OprEventPropertyNameEnum.time_created);
		s_oprPropTypeMap.put("timeReceived", OprEventPropertyNameEnum.time_received);
		s_oprPropTypeMap.put("duplicateCount", OprEventPropertyNameEnum.duplicate_count);
		s_oprPropTypeMap.put("etiHint", OprEventPropertyNameEnum.eti_hint);
		s_oprPropTypeMap.put("application", OprEventPropertyNameEnum.application);
		s_oprPropTypeMap.put("object", OprEventPropertyNameEnum.object);
		s_oprPropTypeMap.put("key", OprEventPropertyNameEnum.key);
		s_oprPropTypeMap.put("closeKeyPattern", OprEventPropertyNameEnum.close_key_pattern);
		s_oprPropTypeMap.put("originalData", OprEventPropertyNameEnum.original_data);
		s_oprPropTypeMap.put("originalId", OprEventPropertyNameEnum.original_id);
		s_oprPropTypeMap.put("correlatorId", OprEventPropertyNameEnum.correlation_rule);
		// Both correlatorId and correlationRule map to correlation_rule
		s_oprPropTypeMap.put("correlationRule", OprEventPropertyNameEnum.correlation_rule);

		s_oprPropTypeMap.put("nodeHints.hint", OprEventPropertyNameEnum.node_hint);
		s_oprPropTypeMap.put("sourceCiHints.hint", OprEventPropertyNameEnum.source_ci_hint);

		s_oprPropTypeMap.put("solution", OprEventPropertyNameEnum.solution);

		// The following properties are only mapped by name and are not compared between event states
		s_oprPropTypeMap.put("annotation", OprEventPropertyNameEnum.annotation);
		s_oprPropTypeMap.put("forwardingInfo", OprEventPropertyNameEnum.forwarding_info);
		s_oprPropTypeMap.put("controlTransferredTo", OprEventPropertyNameEnum.control_transferred_to);

		// Derive the chain of getter names for each compared property, e.g. "nodeHints.hint" -> getNodeHints, getHint.
		// Used later in getPropertyValue()
		for (String propName : s_eventPropTypeMap.keySet()) {
			// The dot is escaped because split takes a regular expression.
			String[] methodNames = propName.split("\\.");

			for (int i = 0; i < methodNames.length; i++) {
				String name = methodNames[i];
				// Only the first character is upper-cased, e.g. "subCategory" -> "getSubCategory";
				// an empty path segment would throw StringIndexOutOfBoundsException.
				methodNames[i] = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
			}

			// Chains exist only for s_eventPropTypeMap keys; getPropertyValue with any other name
			// gets a null array and throws an uncaught NullPointerException.
			s_propertyToMethodNames.put(propName, methodNames);
		}

	}

	private PropChangeConverterUtil() {}

	/**
	 * Compares the new event state to the old state and extracts changes to various property changes. Only the following properties changes to Event are extracted (with the {@link EventPropertyChange} impl class):
	 * <ul>
	 * <li>title (String)</li>
	 * <li>description (String)</li>
	 * <li>state (LifecycleState)</li>
	 * <li>customAttributes (CMAPropChange)</li>
	 * <li>severity (Severity)</li>
	 * <li>priority (Priority)</li>
	 * <li>category (String)</li>
	 * <li>subCategory (String)</li>
	 * <li>type (String)</li>
	 * <li>relatedCiHint (String)</li>
	 * <li>omServiceId (String)</li>
	 * <li>omUser (String)</li>
	 * <li>assignedUserId(Integer)</li>
	 * <li>assignedGroupId (Long)</li>
	 * <li>cause (EventRefPropChange)</li>
	 * <li>timeCreated (DatePropChange)</li>
	 * <li>timeReceived (DatePropChange)</li>
	 * <li>duplicateCount (Integer)</li>
	 * <li>etiHint (String)</li>
	 * <li>application (String)</li>
	 * <li>object (String)</li>
	 * <li>key (String)</li>
	 * <li>closeKeyPattern (String)</li>
	 * <li>originalData (String)</li>
	 * <li>originalId (String)</li>
	 * <li>correlatorId (CoRuleRefPropChange)</li>
	 * <li>nodeHints.hint (String)</li>
	 * <li>sourceCiHints.hint (String)</li>
	 * <li>solution (String)</li>
	 *
	 * </ul>
	 * @param newEventState new state of the event
	 * @param oldEventState old state of the event (null if the before state is not known or is irrelevant)
	 * @param historyLine the history line set on each extracted property change
	 * @param maxLengthAllowed max length of values of String properties like customAttributes, title, etc. values are cropped so that any changes between old and new event is not lost
	 * @return set of changes
	 */
	public static Set<EventPropertyChange> extractEventPropertyChanges(Event newEventState, Event oldEventState, HistoryLine historyLine, int maxLengthAllowed) {
	
		// Never returns null; the set is empty when nothing differs.
		return extractChanges(newEventState, oldEventState, historyLine, maxLengthAllowed, s_eventPropTypeMap);
	}
	

	
	private static Set<EventPropertyChange> extractChanges(Object newState, Object oldState, HistoryLine historyLine, int maxLengthAllowed, Map<String, Class<? extends EventPropertyChange>> map) {
		Set<EventPropertyChange> eventPropertyChanges = new HashSet<EventPropertyChange>();
		
		for (Map.Entry<String, Class<? extends EventPropertyChange>> entry : map.entrySet()) {
			Object newPropValue = getPropertyValue(entry.getKey(), newState);
			// A null oldState yields null for every property, so each non-null new value is
			// reported as a change.
			Object oldPropValue = getPropertyValue(entry.getKey(), oldState);

			if (!isEqual(newPropValue, oldPropValue)) {
				// Offset is -1 unless both values are strings of the same kind, e.g. when one side
				// is null; abbreviate then keeps the start of the string.
				int offset = calculateIndexOfDifference(oldPropValue, newPropValue); // used as offset to crop the values of old and new properties
 				// Example: maxLength 10, old "The quick brown fox jumps", new "The quick brown cat
 				// jumps" differ at 16; the old value becomes "...own fox jumps" (16 chars),
 				// keeping the change.
 				Object resizedNewPropValue = resizeValue(newPropValue, offset, maxLengthAllowed);
				Object resizedOldPropValue = resizeValue(oldPropValue, offset, maxLengthAllowed);
				eventPropertyChanges.addAll(createPropertyChange(resizedNewPropValue, resizedOldPropValue, entry.getKey(), entry.getValue(), historyLine));
			}
		}

		return eventPropertyChanges;
	}
	
	private static int calculateIndexOfDifference(Object oldPropValue, Object newPropValue) {
		int offset = -1;
		if (oldPropValue instanceof String && newPropValue instanceof String) {
			offset = StringUtils.indexOfDifference((String) oldPropValue, (String) newPropValue);
		} else if (oldPropValue instanceof CaseInsensitiveString && newPropValue instanceof CaseInsensitiveString) {
			offset = StringUtils.indexOfDifference(((CaseInsensitiveString)oldPropValue).toString(), ((CaseInsensitiveString)newPropValue).toString());
		}
		return offset;
	}
	
	/**
	 * Non-string values, including null, are returned unchanged. abbreviate throws
	 * IllegalArgumentException when the width is below 7 and the cut lies past the start, so
	 * maxLength must be at least 1.
	 */
	public static Object resizeValue(Object value, int offset, int maxLength) {
		Object newValue = value;
		// 6 extra characters leave room for the leading and trailing "..." markers
		if (value instanceof String) {
			String stringValue = (String)value;
			// maxLength + 6 would overflow to a negative width at Integer.MAX_VALUE; keeping
			// MAX_VALUE leaves every string unshortened.
			newValue = StringUtils.abbreviate(stringValue, offset, maxLength == Integer.MAX_VALUE ? Integer.MAX_VALUE : maxLength + 6);
		} else if (value instanceof CaseInsensitiveString) {
			CaseInsensitiveString stringValue = (CaseInsensitiveString)value;
			String abbreviatedString = StringUtils.abbreviate(stringValue.toString(), offset, maxLength == Integer.MAX_VALUE ? Integer.MAX_VALUE : maxLength + 6);
			newValue = new CaseInsensitiveString(abbreviatedString);
		}
		
		return newValue;
	}
	
	/**
	 * Null-safe equality: two nulls are equal, and one null is never equal to a value.
	 */
	private static boolean isEqual(Object newPropValue, Object oldPropValue) {
		boolean isEquals;
		if (newPropValue != null) {
			isEquals = newPropValue.equals(oldPropValue);
		} else if (oldPropValue != null) {
			isEquals = false;
		} else {
			isEquals = true;
		}
		return isEquals;
	}
	
	/**
	 * Returns null, not an empty set, when the ids are equal, so callers must check for null. The
	 * ids are not resized.
	 */
	public static Set<EventPropertyChange> createPropertyChange(UUID newPropValue, UUID oldPropValue, String propertyName, HistoryLine historyLine) {
		if (!isEqual(newPropValue, oldPropValue)) {
			// The copy gives the caller a mutable set, since the inner result may be an immutable
			// singleton.
			return new HashSet<EventPropertyChange>(createPropertyChange(newPropValue, oldPropValue,
																	     propertyName, EventRefPropChange.class, historyLine));
		}
		
		return null;
	}
	
	private static Set<? extends EventPropertyChange> createPropertyChange(Object newPropValue, Object oldPropValue, String propertyName, Class<? extends EventPropertyChange> type, HistoryLine historyLine) {
		try {
			Set<? extends EventPropertyChange> propChanges;
			// For customAttributes the type argument is ignored; one CMAPropChange is produced per
			// changed key, and the unchecked cast relies on the getter returning that map type.
			if (propertyName.equals("customAttributes")) {
				propChanges = getCMAPropChanges((Map<CaseInsensitiveString, String>) newPropValue, (Map<CaseInsensitiveString, String>) oldPropValue, historyLine);
			} else {
				// Needs a public no-arg constructor; instantiation failures surface as
				// IllegalArgumentException.
				EventPropertyChange propChange = type.newInstance();

				propChange.setHistoryLine(historyLine);
				propChange.setCurrentValue(newPropValue);
				propChange.setPreviousValue(oldPropValue);

				propChange.setPropertyName(propertyName);
				propChanges = Collections.singleton(propChange);
			}
			
			return propChanges;
		} catch (InstantiationException e) {
			throw new IllegalArgumentException("Cannot instantiate", e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("Cannot instantiate", e);
		}
	}
	
	/**
	 * Keys missing from one map count as null there, so an added key gives a null old value and a
	 * removed key a null new value.
	 */
	private static Set<? extends EventPropertyChange> getCMAPropChanges(Map<CaseInsensitiveString, String> newCma, Map<CaseInsensitiveString, String> oldCma, HistoryLine historyLine){
		Set<CMAPropChange> cmaPropChanges = new HashSet<CMAPropChange>();
		
		Map<CaseInsensitiveString, String> newCmaNullSafe = newCma == null ? Collections.<CaseInsensitiveString, String>emptyMap() : newCma;
		Map<CaseInsensitiveString, String> oldCmaNullSafe = oldCma == null ? Collections.<CaseInsensitiveString, String>emptyMap() : oldCma;
		
		// iterate over the union of the keys of both maps
		for(CaseInsensitiveString key : (java.util.Collection<CaseInsensitiveString>) CollectionUtils.union(newCmaNullSafe.keySet(), 
				                                              oldCmaNullSafe.keySet())) {
			// get the CMA values. If a map doesn't have the key, null will be returned, so
			// no need to call containsKey()
			String oldCmaValue = oldCmaNullSafe.get(key);
			// A key mapped to null is treated the same as an absent key.
			String newCmaValue = newCmaNullSafe.get(key);
			
			// do the equality check here, as we want to add the propChange even if the new value
			// is null
			if((newCmaValue != null && !newCmaValue.equals(oldCmaValue)) ||
			   (oldCmaValue != null && !oldCmaValue.equals(newCmaValue))) {
				
				CMAPropChange cmaPropChange = new CMAPropChange(key.toString(), oldCmaValue, newCmaValue, historyLine);
				cmaPropChanges.add(cmaPropChange);
			}
		}
		
		return cmaPropChanges;
	}

	/**
	 * Note that the property can be multi-level. For example: "nodeHints.hint" means call Event.getNodeHints() and then call getHint() on the result.
	 * 
	 * @param property name from {@link Event}
	 * @param o the event
	 * @return the value of <code>property</code> or null if the property does not exist on <code>o</code> or some error occurred
	 */
	private static Object getPropertyValue(String property, Object o) {
		// Each getter in the chain is applied to the previous result, starting from the object
		// itself.
		Object value = o;
		try {
			for (String methodName : s_propertyToMethodNames.get(property)) {
				// current is the object we are currently working with
				Object current = value;
				// A null object or null intermediate stops the walk and yields null.
				if (current == null) {
					break;
				}

				// getMethod finds only public methods, looked up on the runtime class.
				Method m = current.getClass().getMethod(methodName);
				value = m.invoke(current);

			}
		} catch (SecurityException e) {

			// Every reflection failure yields null, so a getter failing on both states reports no
			// change.
			value = null;
		} catch (IllegalArgumentException e) {

			value = null;
		} catch (IllegalAccessException e) {

			value = null;
		} catch (InvocationTargetException e) {

			value = null;
		} catch (NoSuchMethodException e) {

			value = null;
		}

		return value;
	}
	
	/**
	 * Returns OprEventPropertyNameEnum type corresponding to the property in question.
	 * This must return null if the propety name is not a known property name (e.g. for custom attributes), hence we did not reuse EnumUtils.getEnum 
	 * @param name the property name
	 * @return corresponding OprEventPropertyNameEnum. Null if the name is not a known property name
	 */
	public static OprEventPropertyNameEnum getPropertyNameEnum(String name) {
		return s_oprPropTypeMap.get(name);
	}
	
	/**
	 * @param name event property name type
	 * @return the name of the property as named in historyline API if it matches <code>name</code>. Otherwise, returns null.
	 */
	public static String getPropertyName(String name) {
		// Reverse lookup by enum constant name, e.g. "sub_category" -> "subCategory"; linear in
		// the map size.
		String oprName = null;
		for (Map.Entry<String, OprEventPropertyNameEnum> entry : s_oprPropTypeMap.entrySet()) {
			if (entry.getValue().name().equals(name)) {
				oprName = entry.getKey();
				break;
			}
		}
		
		return oprName;
	}
}
