/*
 * Holds one user id per thread in a static ThreadLocal. setUserId stores it, getUserId reads it
 * back, and clear resets it to null, which is also each thread's initial value.
 */
package com.hp.opr.common.store;

public final class ThreadLocalUserContext {

    private static final ThreadLocal<Integer> s_userIdThreadLocal = new ThreadLocal<Integer>() {

        @Override
        protected Integer initialValue() {
            return null;
        }
    };

    private ThreadLocalUserContext() {
        // prevents instantiation
    }

    public static void clear() {
        s_userIdThreadLocal.set(null);
    }

    public static void setUserId(Integer userId) {
        s_userIdThreadLocal.set(userId);
    }

    public static Integer getUserId() {
        return s_userIdThreadLocal.get();
    }
}
