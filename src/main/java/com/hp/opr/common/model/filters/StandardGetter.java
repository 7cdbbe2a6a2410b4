/*
 * Resolves a dot-separated property path such as "hostInfo.dnsName" into a chain of reflective
 * getters, built once at construction and then used to read values from objects. The path is split
 * into segments, and each segment is matched to a public getX or isX method on the class returned
 * by the previous segment's getter. Each inner segment becomes an ObjectTypePropertyGetter that
 * wraps the getter for the rest of the path, and the last segment becomes a leaf getter. A path
 * that names one of four top-level event properties gets a dedicated getter. A path that cannot be
 * resolved becomes a getter that reports the property as absent.
 */
package com.hp.opr.common.model.filters;

import com.hp.opr.common.model.readonly.ReadOnlyEvent;
import com.hp.opr.common.util.Assertions;
import com.hp.opr.common.util.StringUtil;
import com.hp.opr.util.api.logger.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class StandardGetter<T> implements PropertyGetter<T> {

	private static final Logger s_log = Logger.get(StandardGetter.class);

	/**
	 * The resolved chain, which is never null: a reflective chain, one of the event getters, or a
	 * NoSuchPropertyGetter.
	 */
	private final PropertyGetter<T> m_getter;

	/**
	 * Resolves against ReadOnlyEvent, e.g. "hostInfo.dnsName" becomes the segments [hostInfo,
	 * dnsName].
	 */
	public StandardGetter(String propertyName) {
		this(ReadOnlyEvent.class, tokenize(propertyName));
	}

	public StandardGetter(Class<?> target, List<String> propertyNames) {
		// The cast is unchecked, so nothing verifies that T matches what the resolved getter
		// actually returns.
		m_getter = (PropertyGetter<T>)getGetterFor(target, propertyNames);
	}

	@Override
	public String getPropertyName() {
		return m_getter.getPropertyName();
	}

	@Override
	public boolean propertyExistsIn(Object event) {
		return m_getter.propertyExistsIn(null);
	}

	@Override
	public final T getPropertyValue(Object event) {
		return m_getter.getPropertyValue(event);
	}

	private static List<String> tokenize(String propertyName) {
		// StringTokenizer skips empty tokens, so "a..b" yields [a, b] and an empty or all-dot
		// string yields an empty list.
		StringTokenizer tokenizer = new StringTokenizer(propertyName, ".");
		final List<String> tokens = new ArrayList<>(tokenizer.countTokens());
		while (tokenizer.hasMoreTokens()) {
			tokens.add(tokenizer.nextToken());
		}
		return tokens;
	}

    private static String nameOfGetter(String propertyName) {
        // "dnsName" becomes "getDnsName". This needs a non-empty name, which tokenize always
        // supplies.
        return "get" + propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
    }

    private static String nameOfBooleanGetter(String propertyName) {
        return "is" + propertyName.substring(0,1).toUpperCase() + propertyName.substring(1);
    }

	private static PropertyGetter<?> getGetterFor(Class<?> targetClass, List<String> propertyNames) {
		PropertyGetter<?> propertyGetter;
		try {
			// Recursion starts with an empty prefix, and each level appends its segment to it.
			propertyGetter = getGetterFor(targetClass, "", propertyNames);
		} catch (NoSuchMethodException e) {
			// A missing segment at any depth ends up here, including one thrown from a nested
			// ObjectTypePropertyGetter constructor. The whole path then becomes a
			// NoSuchPropertyGetter named by the full dotted path, although the log shows only the
			// first segment.
			s_log.error(e, "property does not exist: ", propertyNames.get(0));
			propertyGetter = new NoSuchPropertyGetter(StringUtil.join(propertyNames, '.'));
		}
		return propertyGetter;
	}

	private static PropertyGetter<?> getGetterFor(Class<?> targetClass, String qualifiedPropertyName,
												  List<String> propertyNames) throws NoSuchMethodException
	{
		// An empty list throws IndexOutOfBoundsException here, and neither this method nor its
		// caller catches it.
		final String propertyName = propertyNames.get(0);
		final Method getterMethod = getGetterMethod(targetClass, propertyName);
		// The declared return type is the class the next segment is looked up on, so getters that
		// exist only on a runtime subclass cannot be reached.
		final Class<?> nestedTargetClass = getterMethod.getReturnType();
		final String newQualifiedPropertyName;
		// For [hostInfo, dnsName] the first level makes "hostInfo" and the nested level makes
		// "hostInfo.dnsName".
		if (StringUtils.isEmpty(qualifiedPropertyName)) {
			newQualifiedPropertyName = propertyNames.get(0);
		} else {
			newQualifiedPropertyName = qualifiedPropertyName + "." + propertyNames.get(0);
		}
		PropertyGetter<?> getter;
		if (propertyNames.size() == 1) {
			// The qualified name equals "title" only for a single-segment path, so a nested
			// "x.title" still uses reflection. The reflective lookup above must also have
			// succeeded before any special getter is chosen.
			if (newQualifiedPropertyName.equals("title") &&
					ReadOnlyEvent.class.isAssignableFrom(targetClass))
			{
				getter = new EventTitlePropertyGetter();
			} else if (newQualifiedPropertyName.equals("state") &&
					ReadOnlyEvent.class.isAssignableFrom(targetClass)) {

				getter = new EventLifecyclePropertyGetter();
			} else if (newQualifiedPropertyName.equals("severity") &&
					ReadOnlyEvent.class.isAssignableFrom(targetClass)) {

				getter = new EventSeverityPropertyGetter();
			} else if (newQualifiedPropertyName.equals("category") &&
					ReadOnlyEvent.class.isAssignableFrom(targetClass)) {

				getter = new EventCategoryPropertyGetter();
			} else {
				getter = new PrimitiveTypePropertyGetter(getterMethod, newQualifiedPropertyName);
			}
		} else {
			// More segments remain, so this constructor resolves the tail recursively and may
			// throw NoSuchMethodException.
			getter = new ObjectTypePropertyGetter(nestedTargetClass, getterMethod,
												  newQualifiedPropertyName, propertyNames);
		}
		return getter;
	}

	private static Method getGetterMethod(Class<?> targetClass, String propertyName) throws NoSuchMethodException {
		Method method;
		try {
			// getMethod finds only public methods, inherited ones included. If neither getX nor
			// isX exists, the exception from the isX lookup propagates.
			method = targetClass.getMethod(nameOfGetter(propertyName));
		} catch (NoSuchMethodException e) {
			method = targetClass.getMethod(nameOfBooleanGetter(propertyName));
		}
		return method;
	}

	/**
	 * Converts the checked reflection exceptions into logged IllegalArgumentExceptions, so callers
	 * of getPropertyValue see only unchecked failures.
	 */
	private static abstract class BasePropertyGetter implements PropertyGetter<Object> {

		protected final Method m_getterMethod;

		protected BasePropertyGetter(Method getterMethod) {
			m_getterMethod = getterMethod;
		}

		@Override
		public final Object getPropertyValue(Object obj) {
			try {
				return doGetPropertyValue(obj);
			} catch (IllegalAccessException e) {
				String msg = "property is not public: " + getPropertyName();
				s_log.error(e, msg);
				throw new IllegalArgumentException(msg, e);
			} catch (InvocationTargetException e) {
				String msg = "getter for property " + getPropertyName() + " threw exception";
				// Logs the exception thrown inside the invoked getter rather than the reflection
				// wrapper.
				s_log.error(e.getTargetException(), msg);
				throw new IllegalArgumentException(msg, e);
			}
		}

		@Override
		public boolean propertyExistsIn(Object event) {
			return true;
		}

		public abstract Object doGetPropertyValue(Object obj)
				throws InvocationTargetException, IllegalAccessException;
	}

	private static class ObjectTypePropertyGetter extends BasePropertyGetter {

        private final PropertyGetter<?> m_getter;
        private final List<String> m_propertyNames;

        public ObjectTypePropertyGetter(Class<?> target, Method getterMethod,
                                        String qualifiedPropertyName, List<String> propertyNames)
				throws NoSuchMethodException {
            super(getterMethod);
            m_propertyNames = propertyNames;
            // subList is a view on the caller's list: the tail of [hostInfo, dnsName] is
            // [dnsName], and an ObjectTypePropertyGetter is only created when at least two
            // segments remain.
            List<String> remainingPropertyNames = m_propertyNames.subList(1, propertyNames.size());
            m_getter = getGetterFor(target, qualifiedPropertyName, remainingPropertyNames);
        }

		@Override
		public String getPropertyName() {
			// Delegates down to the leaf, so a whole chain reports the full dotted path.
			return m_getter.getPropertyName();
		}

		@Override
		public Object doGetPropertyValue(Object obj) throws InvocationTargetException, IllegalAccessException {
			Object result = null;
			Object nestedProperty = m_getterMethod.invoke(obj);
			// A null intermediate value yields null for the whole path instead of invoking the
			// next getter on null.
			if (nestedProperty != null) {
				result = m_getter.getPropertyValue(nestedProperty);
			}
			return result;
		}
	}

	private static final class PrimitiveTypePropertyGetter extends BasePropertyGetter {
        private final String m_qualifiedPropertyName;

		public PrimitiveTypePropertyGetter(Method getterMethd, String qualifiedPropertyName) {
			super(getterMethd);
			m_qualifiedPropertyName = qualifiedPropertyName;
		}

		@Override
		public Object doGetPropertyValue(Object obj) throws InvocationTargetException, IllegalAccessException {
			// A primitive return value comes back boxed, e.g. boolean becomes Boolean.
			return m_getterMethod.invoke(obj);
		}

		@Override
		public String getPropertyName() {
			return m_qualifiedPropertyName;
		}
	}

	//
	// Special getters for the four internal properties of an event,
	// leveraging the known interface of com.hp.opr.common.model.readonly.ReadOnlyEvent
	//

	private static final class EventTitlePropertyGetter implements PropertyGetter<Object> {
		@Override
		public Object getPropertyValue(Object obj) {
			// A non-event argument throws IllegalArgumentException rather than yielding null. The
			// other three event getters follow the same pattern.
			if (obj instanceof ReadOnlyEvent) {
				return ((ReadOnlyEvent)obj).getTitle();
			} else {
				throw new IllegalArgumentException("No event passed for title getter");
			}
		}
		@Override
		public String getPropertyName() {
			return "title";
		}
		@Override
		public boolean propertyExistsIn(Object event) {
			return true;
		}
	}

	private static final class EventCategoryPropertyGetter implements PropertyGetter<Object> {
		@Override
		public Object getPropertyValue(Object obj) {
			if (obj instanceof ReadOnlyEvent) {
				return ((ReadOnlyEvent)obj).getCategory();
			} else {
				throw new IllegalArgumentException("No event passed for category getter");
			}
		}
		@Override
		public String getPropertyName() {
			return "category";
		}
		@Override
		public boolean propertyExistsIn(Object event) {
			return true;
		}
	}

	private static final class EventLifecyclePropertyGetter implements PropertyGetter<Object> {
		@Override
		public Object getPropertyValue(Object obj) {
			if (obj instanceof ReadOnlyEvent) {
				return ((ReadOnlyEvent)obj).getState();
			} else {
				throw new IllegalArgumentException("No event passed for lifecycle state getter");
			}
		}
		@Override
		public String getPropertyName() {
			return "state";
		}
		@Override
		public boolean propertyExistsIn(Object event) {
			return true;
		}
	}

	private static final class EventSeverityPropertyGetter implements PropertyGetter<Object> {
		@Override
		public Object getPropertyValue(Object obj) {
			if (obj instanceof ReadOnlyEvent) {
				return ((ReadOnlyEvent)obj).getSeverity();
			} else {
				throw new IllegalArgumentException("No event passed for severity getter");
			}
		}
		@Override
		public String getPropertyName() {
			return "severity";
		}
		@Override
		public boolean propertyExistsIn(Object event) {
			return true;
		}
	}

	/**
	 * Stands in for an unresolved path: propertyExistsIn answers false, and any attempt to read a
	 * value throws IllegalStateException.
	 */
	private static final class NoSuchPropertyGetter implements PropertyGetter<Object> {

		private final String m_propertyName;

		public NoSuchPropertyGetter(String propertyName) {
			m_propertyName = Assertions.notNull(propertyName, "propertyName cannot be null");
		}

		@Override
		public Object getPropertyValue(Object event) {
			throw new IllegalStateException("No such property: " + m_propertyName);
		}

		@Override
		public String getPropertyName() {
			return m_propertyName;
		}

		@Override
		public boolean propertyExistsIn(Object event) {
			return false;
		}
	}

}
