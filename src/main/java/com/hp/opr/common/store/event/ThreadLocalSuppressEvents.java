/*
 * Keeps a per-thread flag that is false until set. A value set on a thread stays there until
 * changed again, including on pooled threads that are reused.
 */
package com.hp.opr.common.store.event;

public final class ThreadLocalSuppressEvents {
    private static final ThreadLocal<Boolean> s_suppressEvents = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return false;
        }
    };

    private ThreadLocalSuppressEvents() {
    }

    public static boolean suppressEvents() {
        return s_suppressEvents.get();
    }

    public static void setSuppressEvents(boolean suppressEvents) {
        s_suppressEvents.set(suppressEvents);
    }
}
