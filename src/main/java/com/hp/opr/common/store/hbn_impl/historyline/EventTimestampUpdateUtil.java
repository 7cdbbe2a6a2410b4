/*
 * Stamps Event entities with the current time when their persistent state array is handed in. The
 * new timeChanged is written to both the entity and the state array so the two match. The array
 * position of "timeChanged" is found once and cached in a static field for all later calls, so
 * every caller must pass the property names in the same order. Returns true only for Event
 * entities.
 */
package com.hp.opr.common.store.hbn_impl.historyline;

import com.hp.opr.common.model.Event;

import java.util.Date;

public final class EventTimestampUpdateUtil {

    private static final int NOT_YET_INITIALIZED = -1;
    private static int s_indexOfLastUpdateTimestampProp = NOT_YET_INITIALIZED;

    private EventTimestampUpdateUtil() {
    }

    public static boolean updateLastUpdateTimestamp(Object entity, Object[] state, String[] propertyNames) {
        boolean hasChanged = false;

        if (entity instanceof Event) {
            Event evt = (Event) entity;
            evt.setTimeChanged(new Date());
            int index = getIndexOfLastUpdateTimestampProperty(propertyNames);
            state[index] = evt.getTimeChanged();

            hasChanged = true;
        }

        return hasChanged;
    }

    /**
     * If no name matches, the loop ends with i equal to the array length, and that value is what
     * gets cached.
     */
    private static int getIndexOfLastUpdateTimestampProperty(String[] propertyNames) {
        if (s_indexOfLastUpdateTimestampProp == NOT_YET_INITIALIZED) {
            int i = 0;
            for (i = 0; i < propertyNames.length; i++) {
                if ("timeChanged".equals(propertyNames[i])) {
                    break;
                }
            }

            s_indexOfLastUpdateTimestampProp = i;
        }

        return s_indexOfLastUpdateTimestampProp;
    }
}
